/*
 * Shows bank offers as swipeable pages with a dot indicator, in a vertical layout inflated from
 * view_offers. initView looks up the pager and the indicator, which stay null in the editor
 * preview. setOffers then installs an adapter built from the offer list and binds the indicator to
 * the pager, so the dots follow page selection.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.Offer;
import ru.garvefen.mobilebanksdk.ui.adapter.ItemPagerAdapter;

/**
 * Контейнер с информацией о предложениях от банка, пагинацией и возможностью листания.
 */
public class OffersView extends LinearLayout {
    private ViewPager pager;
    private DotPageIndicator indicator;

    public OffersView(Context context) {
        super(context);
        initView();
    }

    public OffersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OffersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public OffersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_offers, this);

        // The editor preview only paints a background and skips the lookups, so setOffers must not
        // be called there.
        if (isInEditMode()) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.edit_mode_background));
            return;
        }

        pager = (ViewPager) findViewById(R.id.offers_pager);
        indicator = (DotPageIndicator) findViewById(R.id.offers_indicator);
        pager.setOffscreenPageLimit(0);
    }

    /**
     * Задаёт информацию о предложениях от банка
     *
     * @param fragmentManager менеджер фрагментов
     * @param offers          список предложений от банка
     */
    public void setOffers(FragmentManager fragmentManager, List<Offer> offers) {
        // A null list clears the adapter and gives the indicator a null pager, which sets its size
        // to 0 and hides it. An empty list or a one-item list also hides the dots, because the
        // indicator hides itself below two pages.
        if (offers == null) {
            pager.setAdapter(null);
            indicator.setViewPager(null);
        } else {
            pager.setAdapter(new ItemPagerAdapter(fragmentManager, offers));
            // The adapter is set before binding so that the indicator reads its count.
            indicator.setViewPager(pager);
        }
    }
}
