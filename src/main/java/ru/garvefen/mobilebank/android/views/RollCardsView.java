/*
 * A card carousel made of a ViewPager backed by CardBalancePagerAdapter, with a dot indicator that
 * tracks the page count and the selected page. Callers pass cards to updateCards, read the
 * selection with getPosition and getCardItem, and are told of changes through
 * RollCardsChangeListener. Swipes, setPosition, updateCards and refresh all go through one
 * onPageSelected handler, which stores the position, moves the dot and calls the listener. A
 * listener must be set before any of these run, because both handlers call it with no null check.
 */
package ru.garvefen.mobilebank.android.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.List;

import ru.garvefen.mobilebank.android.adapter.CardBalancePagerAdapter;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;
import ru.garvefen.mobilebanksdk.ui.views.DotPageIndicator;

public class RollCardsView extends FrameLayout {

    private CardBalancePagerAdapter adapter;
    private View cardRoll;
    private ViewPager pager;
    private DotPageIndicator dotIndicator;
    private ViewPager.OnPageChangeListener pageListener;
    private RollCardsChangeListener changeListener;
    private int position;
    private ProgressBar progressBar;

    /**
     * Each constructor casts the context to FragmentActivity to get its support FragmentManager,
     * so any other context throws a ClassCastException.
     */
    public RollCardsView(Context context) {
        super(context);
        initView(((FragmentActivity) context).getSupportFragmentManager());
    }

    public RollCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(((FragmentActivity) context).getSupportFragmentManager());
    }

    public RollCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(((FragmentActivity) context).getSupportFragmentManager());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RollCardsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(((FragmentActivity) context).getSupportFragmentManager());
    }

    private void initView(FragmentManager fragmentManager) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
        li.inflate(R.layout.view_roll_cards, this);
        cardRoll = findViewById(R.id.card_roll);
        pager = (ViewPager) cardRoll.findViewById(R.id.pager);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Converts 70dp to pixels for the screen density, so at density 2.0 this is 140 px.
        // Setting it as a negative page margin pulls neighbouring pages that far toward each
        // other, making them overlap.
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        int margin = (int) pixels;
        pager.setPageMargin(-margin);
        // ViewPager raises any limit below 1 to 1, so one page on each side is still kept.
        pager.setOffscreenPageLimit(0);
        dotIndicator = (DotPageIndicator) cardRoll.findViewById(R.id.paginator);
        // Starts with no dots; updateCards sets the real count once cards arrive.
        dotIndicator.setSize(0);
        // Card attaching is read from ModuleSettings only here, when the view is built.
        boolean enabled = ModuleSettings.isCardAttachingEnabled();
        dotIndicator.setSettingsDotEnable(enabled);
        adapter = new CardBalancePagerAdapter(fragmentManager);
        pager.setAdapter(adapter);
        position = 0;
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                changeListener.onScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Needs the qualifier because the parameter hides the field. updateCards compares
                // this stored value with the pager's item.
                RollCardsView.this.position = position;
                dotIndicator.setActive(position);
                changeListener.onCardsSelected();
            }
        };
        pager.setOnPageChangeListener(pageListener);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = getWidth();
            }
        });
    }

    public Card getCardItem(int position) {
        return adapter.getCard(position);
    }

    /**
     * Also true when there are no cards.
     */
    public boolean isSingleCard() {
        return adapter.getCount() <= 1;
    }

    /**
     * If currentPosition is in range, setPosition already runs the handler, which stores the
     * pager's item, so the check passes and the handler runs a second time. If it is out of range,
     * say 5 with three cards, the handler runs only when the old stored position still matches the
     * pager's item.
     */
    public void updateCards(List<Card> cards, int currentPosition) {
        adapter.setCards(cards);
        dotIndicator.setSize(adapter.getCount());
        setPosition(currentPosition);
        if (position == pager.getCurrentItem()) {
            pageListener.onPageSelected(pager.getCurrentItem());
        }
    }

    /**
     * Reads the pager, not the stored field, so the result is right even before onPageSelected has
     * run.
     */
    public int getPosition() {
        return pager.getCurrentItem();
    }

    /**
     * Runs the selection handler again for the current page, telling the listener once more
     * without moving the pager.
     */
    public void refresh() {
        pageListener.onPageSelected(pager.getCurrentItem());
    }

    public void setPosition(int position) {
        // Only indices 0 to count-1 are applied. Negatives and out-of-range values leave
        // the pager and listeners untouched.
        if (adapter.getCount() > 0 && position >= 0 && (position < adapter.getCount())) {
            // Calling the handler directly updates the dot and the listener even when the target
            // is already the current page. When the page does change, the pager's own listener
            // also fires, so the handler runs twice.
            pager.setCurrentItem(position);
            pageListener.onPageSelected(pager.getCurrentItem());
        }
    }

    public interface RollCardsChangeListener {
        void onCardsSelected();

        void onScrollStateChanged(int state);
    }

    public void setOnRollCardsChangeListener(RollCardsChangeListener listener) {
        changeListener = listener;
    }

    public void setProgressVisibility(boolean visible) {
        // While loading, the card roll is INVISIBLE and keeps its space in the layout, while a
        // hidden progress bar is GONE and takes no space.
        cardRoll.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
