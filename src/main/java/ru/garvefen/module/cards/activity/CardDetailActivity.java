/*
 * Shows one card's details in full mode or in mini statement mode, chosen by the intent extras
 * that the static start and intent-builder methods set. In full mode, loadCard fetches the details
 * and handleCardResponse passes a success to showCard, which stores cardDetails and fills the
 * header views. A refresh evicts the cached detail, reloads it and calls resetAndLoad on the
 * visible history fragment. The menu button opens a bottom sheet whose buttons come from module
 * settings, card state and registered ButtonDialogBinders, and the block screens report back
 * through onActivityResult.
 */
package ru.garvefen.module.cards.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import registry.ObjectRegistry;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.CardDetails;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.helpers.AccessHelper;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.mobilebanksdk.modulity.module.ButtonDialogBinder;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.net.cache.ResponseCacheHelper;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;
import ru.garvefen.module.cards.CardSourceItem;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.fragments.CardRenameFragment;
import ru.garvefen.module.cards.fragments.CardTransactionsFragment;

public class CardDetailActivity extends NavigationDrawerActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key; when true, the activity skips loading card details and uses the mini
     * statement title.
     */
    public static final String MINI_STATEMENT_KEY = "mini_statement";

    private ImageView cardIcon;
    private TextView title;
    private TextView lastDigits;
    private TextView status;
    private TextView embossedName;
    private TextView expiry;
    private TextView balance;
    private TextView hold;
    private TextView credit;
    private TextView usedCredit;
    private ImageView menuButton;
    private ImageView renameButton;
    private View content;

    private ViewPager pager;
    private TabLayout tabs;

    private Card card;
    /**
     * Null until the first successful detail response; the actions dialog, the rename dialog and
     * the screens opened from the dialog all read it.
     */
    private CardDetails cardDetails;
    private final String renameTag = "RenameCardDialog";

    private boolean miniStatement;

    /**
     * Shared by the block and status-action launches, so onActivityResult cannot tell them apart
     * and reloads the card after either.
     */
    private final int requestCode = 1;
    /**
     * Set by BlockCardSubscriber after a successful PIN request; while it is true, the PIN button
     * is left out of the actions dialog.
     */
    private boolean blockRequested = false;

    static void setBlockRequested(CardDetailActivity activity, boolean blockRequested) {
        activity.blockRequested = blockRequested;
    }

    /**
     * Keeps an insertion index only while it is below childCount - 1 and otherwise returns 0. With
     * five children, 2 stays 2 while 4 or 7 become 0, so a non-negative index never places a
     * button after the last existing child.
     */
    private int wrapIndex(int index, ViewGroup parent) {
        return (index >= parent.getChildCount() - 1) ? 0 : index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_card_details);
        bindViews();
        Intent intent = getIntent();
        miniStatement = intent.getBooleanExtra(MINI_STATEMENT_KEY, false);
        card = (Card) intent.getSerializableExtra("card");
        setTitle(miniStatement ? R.string.mini_statement
                : R.string.card_details);

        // When the check returns true, one history tab is set up; otherwise the tabs and the pager
        // are both hidden. The tab strip ends hidden in either case.
        if (AccessHelper.lacksAnyCapability("card_history")) {
            setupHistoryTabs();
        } else {
            tabs.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
        }

        // Mini statement mode never fetches details, so showCard never runs and cardDetails stays
        // null in that mode.
        if (!miniStatement) {
            loadCard();
        }

        // Closes the screen only when both the card extra and the accountId extra are absent.
        if (card == null && intent.getStringExtra("accountId") == null) finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from a block-screen launch triggers a reload; other results for that code
        // are ignored, and other request codes go to the superclass.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                loadCard();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clear cache for current card.
     */
    private void clearCachedAccount() {
        // Keyed by the accountId extra, which the start methods fill with the card ID.
        ResponseCacheHelper.CacheInvalidator
                .evictCardDetail(getIntent().getStringExtra("accountId"));
    }

    @Override
    public void onRefresh() {
        // Eviction comes first so that loadCard fetches fresh details rather than the cached
        // response.
        clearCachedAccount();
        loadCard();
        reloadHistory();
    }

    private void setupHistoryTabs() {
        List<Pair<String, String>> list = new ArrayList<>(1);

        // A single tab with an empty title; its second value, all, is what
        // CardTransactionsFragment.newInstance receives.
        list.add(new Pair<>("", "all"));
        tabs.setVisibility(View.GONE);
        pager.setAdapter(new CardPagerAdapter(getSupportFragmentManager(), list));
        pager.setOffscreenPageLimit(1);
        tabs.setupWithViewPager(pager);
    }

    /**
     * Builds one CardTransactionsFragment per tab pair, titled by the pair's first value and
     * created from its second.
     */
    public static class CardPagerAdapter extends FragmentPagerAdapter {
        private final FragmentManager fragmentManager;
        private final List<Pair<String, String>> tabs;
        /**
         * Maps each position to a tag recorded in instantiateItem, because FragmentPagerAdapter
         * assigns fragment tags itself and getFragment needs them to find live fragments.
         */
        private Map<Integer, String> fragmentTags;

        public CardPagerAdapter(FragmentManager fragmentManager, List<Pair<String, String>> tabs) {
            super(fragmentManager);
            this.fragmentManager = fragmentManager;
            this.tabs = tabs;
            this.fragmentTags = new HashMap<>();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object instantiateItem = super.instantiateItem(container, position);
            if (instantiateItem instanceof Fragment) {
                Fragment fragment = (Fragment) instantiateItem;
                String tag = fragment.getTag();
                fragmentTags.put(position, tag);
            }
            return instantiateItem;
        }

        public CardTransactionsFragment getFragment(int position){
            String tag = fragmentTags.get(position);
            // A position that was never instantiated has no recorded tag, so the result is null.
            if (tag == null) {
                return null;
            }
            return (CardTransactionsFragment) fragmentManager.findFragmentByTag(tag);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return CardTransactionsFragment.newInstance(tabs.get(position).second);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).first;
        }
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void openCardLimits(Dialog dialog, View v) {
        dialog.dismiss();
        CardLimitsActivity.start(CardDetailActivity.this, card.getId(),
                displayName(cardDetails), false);
    }

    private void openCardRestrictions(Dialog dialog, View v) {
        Intent intent = new Intent(CardDetailActivity.this, CardRestrictionsActivity.class);
        intent.putExtra("id", card.getId());
        dialog.dismiss();
        startActivity(intent);
    }

    private void openCardFullDetail(Dialog dialog, View v) {
        dialog.dismiss();
        CardFullDetailActivity.launch(CardDetailActivity.this, cardDetails);
    }

    private static void disableButton(final Button button) {
        button.setEnabled(false);
    }

    /**
     * The button is disabled when the request is subscribed; BlockCardSubscriber re-enables it and
     * dismisses the dialog once the response or error is handled.
     */
    private void requestPinSetup(final Button button, final Dialog dialog, View v) {
        addSubscription(ServiceApi.getTemplate(cardDetails.getId())
                .doOnSubscribe(() -> disableButton(button))
                .subscribe(new BlockCardSubscriber(CardDetailActivity.this, button, dialog))
        );
    }

    private void openCardBlock(Dialog dialog, View view) {
        dialog.dismiss();
        CardBlockActivity.launchForResult(CardDetailActivity.this, requestCode, cardDetails);
    }

    private void openCardStatusAction(Dialog dialog, View view) {
        dialog.dismiss();
        CardBlockActivity.launchForResult(CardDetailActivity.this, requestCode, cardDetails);
    }

    private void onMenuButtonClick(View v) {
        showActionsDialog();
    }

    private void onRenameClick(View v) {
        showRenameDialog();
    }

    public void loadCard() {
        // Also guards the calls from onActivityResult and onRefresh, not only the one from
        // onCreate.
        if (miniStatement) return;
        addSubscription(ServiceApi.getCardDetail(card.getId())
                .subscribe(response -> handleCardResponse((CardDetailResponse) response),
                        ServiceApi.errorHandlerFor(errorHandler))
        );
    }

    private void handleCardResponse(CardDetailResponse response) {

        // A failed response goes to the shared error handler and leaves the details already shown
        // in place.
        if (response.isSuccess()) {
            CardDetails cardDetails = response.getCard();
            showCard(cardDetails);
        } else {
            errorHandler.handleResponse(response);
        }
    }

    private void showCard(CardDetails card) {
        content.setVisibility(View.VISIBLE);
        cardDetails = card;

        // Hold is shown only for the SGB flavor, and the credit limit line is always hidden here.
        if (BankFlavor.detectCurrent() != BankFlavor.SGB) {
            hold.setVisibility(View.GONE);
        }

        credit.setVisibility(View.GONE);

        // Used credit is shown only with a non-zero limit and a positive used amount. A limit of
        // 50000 with 0 used stays hidden, and a limit of 0.5 truncates to 0 and hides it too.
        boolean showCredit = card.getCredit().getAmount().longValue() != 0
                && card.getUsedCredit().getAmount().doubleValue() > 0.0;
        usedCredit.setVisibility(showCredit ? View.VISIBLE : View.GONE);

        String number = card.getNumber();
        String name = card.getName();

        if (name != null && !name.isEmpty()) {
            title.setText(name);
            lastDigits.setVisibility(View.VISIBLE);
            // Needs a number at least four characters long; a number ending in 7890 shows *7890.
            lastDigits.setText(String.format("*%s", number.substring(number.length() - 4)));
        } else {
            title.setText(number);
        }
        // displayName repeats the choice made above, so the title ends as the name when present
        // and as the number otherwise.
        title.setText(displayName(card));
        status.setText(CardHelper.getCodeTextRes(card.getStatus()));

        String cardEmbossedName = card.getEmbossedName();
        if (!TextUtils.isEmpty(cardEmbossedName)) {
            embossedName.setText(cardEmbossedName);
            embossedName.setVisibility(View.VISIBLE);
        } else {
            embossedName.setVisibility(View.GONE);
        }

        if (BankFlavor.detectCurrent() == BankFlavor.BOA) {
            // Replaces the attribute list with card_request_otp alone, which the PIN button
            // condition in addActionButtons checks for.
            card.setAccessAttributes(Collections.singletonList("card_request_otp"));
        }

        // Reorders characters 4–5 and 2–3 of the expiry string, so ab12cd becomes cd/12; the
        // string must be at least six characters long.
        expiry.setText(String.format("%s/%s", card.getExpDate().substring(4, 6), card.getExpDate().substring(2, 4)));
        balance.setText(AmountFormatter.amountWithCurrency(this, card.getBalance(), card.getCurrency(), R.style.balance_main, R.style.balance_cents));
        hold.setText(getString(R.string.hold) + ": " + AmountFormatter.amountWithCurrency(this, card.getHold().getAmount(), card.getCurrency(), R.style.amount_main, R.style.amount_cents));
        credit.setText(getString(R.string.credit_limit) + ": " +
                AmountFormatter.spannedAmount(
                        this,
                        card.getCredit().getAmount(),
                        card.getCurrency(),
                        R.style.amount_main,
                        R.style.amount_cents,
                        card.getCredit().getAmount().longValue() < 0
                )
        );
        usedCredit.setText(getString(R.string.used_credit) + ": " +
                AmountFormatter.amountWithCurrency(this, card.getUsedCredit().getAmount(), card.getCurrency(), R.style.amount_main, R.style.amount_cents));

        cardIcon.setImageResource(CardHelper.getCardBrandIconRes(card));
    }

    private void bindViews() {
        content = findViewById(R.id.account_info_content);
        cardIcon = (ImageView) findViewById(R.id.account_info_icon);
        title = (TextView) findViewById(R.id.account_info_title);
        lastDigits = (TextView) findViewById(R.id.account_info_last_digits);
        balance = (TextView) findViewById(R.id.account_info_balance);
        hold = (TextView) findViewById(R.id.account_info_hold);
        credit = (TextView) findViewById(R.id.account_info_credit);
        usedCredit = (TextView) findViewById(R.id.account_info_used_credit);
        status = (TextView) findViewById(R.id.account_info_status);
        embossedName = (TextView) findViewById(R.id.account_info_embossed_name);
        expiry = (TextView) findViewById(R.id.account_info_expiration);
        menuButton = (ImageView) findViewById(R.id.ib_header_menu);
        renameButton = (ImageView) findViewById(R.id.ib_header_rename);
        pager = (ViewPager) findViewById(R.id.vp_staff_list);
        tabs = (TabLayout) findViewById(R.id.tl_staff_tab);

        menuButton.setOnClickListener(this::onMenuButtonClick);
        renameButton.setOnClickListener(this::onRenameClick);
    }

    private String displayName(CardDetails card) {
        // A null name and an empty name both fall back to the card number.
        if (card.getName() != null && !card.getName().isEmpty()) {
            return card.getName();
        }
        return card.getNumber();
    }

    private void reloadHistory() {
        // Without an adapter there is no history to reload; otherwise the current page's fragment
        // is found by the tag recorded when it was instantiated.
        if (pager.getAdapter() == null) return;
        ((CardPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).resetAndLoad();
    }

    private void showActionsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background, full width and bottom gravity make the dialog sit as a sheet
        // along the bottom edge.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.card_actions_dialog);

        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;

        LinearLayout container = (LinearLayout) dialog.findViewById(R.id.actions_container_layout);

        // Module buttons are added after the built-in ones so that wrapIndex counts those, the
        // cancel button included.
        addActionButtons(container, dialog);
        addModuleButtons(container, dialog);

        dialog.show();
    }

    private void addModuleButtons(ViewGroup container, Dialog dialog) {
        LayoutInflater inflater = LayoutInflater.from(this);

        for (ButtonDialogBinder binder : ObjectRegistry.getAll(ButtonDialogBinder.class)) {
            // Inflated without attaching so the button can be inserted at the binder's chosen
            // index rather than appended.
            Button actionButton = (Button) inflater.inflate(R.layout.action_button,
                    container, false);
            // Each binder gets the loaded details and a new CardSourceItem built from the intent's
            // card.
            binder.bindButtonDialog(actionButton, dialog, cardDetails, new CardSourceItem(card));
            int layoutId = binder.getLayoutId();
            container.addView(actionButton, wrapIndex(layoutId, container));
        }
    }

    private void addActionButtons(ViewGroup container, final Dialog dialog) {

        LayoutInflater inflater = LayoutInflater.from(this);
        Button actionButton;

        if (ModuleSettings.isCardLimitsEnabled()) {
            // Inflating into the container attaches the button and returns the container, so the
            // new button is read back as the last child; the same pattern repeats below.
            inflater.inflate(R.layout.action_button, container);
            actionButton = (Button) container.getChildAt(container.getChildCount() - 1);
            actionButton.setText(R.string.card_limits);
            actionButton.setOnClickListener(v -> openCardLimits(dialog, v));
        }

        if (ModuleSettings.isGeorestrictionsEnabled()) {
            inflater.inflate(R.layout.action_button, container);
            actionButton = (Button) container.getChildAt(container.getChildCount() - 1);
            actionButton.setText(R.string.card_restrictions);
            actionButton.setOnClickListener(v -> openCardRestrictions(dialog, v));
        }

        if (ModuleSettings.isFullCardDetailsEnabled()) {
            inflater.inflate(R.layout.action_button, container);
            actionButton = (Button) container.getChildAt(container.getChildCount() - 1);
            actionButton.setText(R.string.card_full_details);
            actionButton.setOnClickListener(v -> openCardFullDetail(dialog, v));
        }

        // The PIN request appears only when no PIN is set, no request has succeeded in this
        // activity instance, and the card lacks the card_request_otp attribute.
        if (cardDetails.isPinNotSet()
                && !blockRequested
                && !AccessHelper.hasAccessAttribute(cardDetails, "card_request_otp")) {
            inflater.inflate(R.layout.action_button, container);
            final Button pinButton = (Button) container.getChildAt(container.getChildCount() - 1);
            pinButton.setText(R.string.request_pin);
            pinButton.setOnClickListener(v -> requestPinSetup(pinButton, dialog, v));
        }

        // Status 0 offers blocking and status 20 offers the status action, and other statuses get
        // neither button. Both open CardBlockActivity for a result with the same request code.
        if (cardDetails.getStatus() == 0) {
            inflater.inflate(R.layout.action_button, container);
            actionButton = (Button) container.getChildAt(container.getChildCount() - 1);
            actionButton.setText(R.string.block_card);
            actionButton.setTextColor(ContextCompat.getColor(this, R.color.text_color_red));
            actionButton.setOnClickListener(v -> openCardBlock(dialog, v));

        } else if (cardDetails.getStatus() == 20) {
            inflater.inflate(R.layout.action_button, container);
            actionButton = (Button) container.getChildAt(container.getChildCount() - 1);
            actionButton.setText(R.string.card_status_action);
            actionButton.setTextColor(ContextCompat.getColor(this, R.color.text_color_red));
            actionButton.setOnClickListener(v -> openCardStatusAction(dialog, v));
        }

        // The dismiss button
        inflater.inflate(R.layout.action_button, container);
        actionButton = (Button) container.getChildAt(container.getChildCount() - 1);
        actionButton.setText(R.string.cancel);
        actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        LinearLayout.MarginLayoutParams marginLayoutParams = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
        // Converts 10 dp to pixels for the top margin, for example 20 px at a display density of
        // 2.
        marginLayoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getResources().getDisplayMetrics()), 0, 0);
        actionButton.setLayoutParams(marginLayoutParams);

        actionButton.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    private void showRenameDialog() {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(renameTag);
        // Avoids stacking a second rename dialog while one with the same tag is visible.
        if (dialog != null && dialog.isVisible()) {
            return;
        }

        // Uses the intent card's ID but the name from the loaded details.
        DialogFragment fragment = CardRenameFragment.newInstance(card.getId(), cardDetails.getName());
        fragment.setCancelable(true);
        fragment.show(getSupportFragmentManager(), renameTag);
    }

    /**
     * Full detail mode: the extras carry the card, its ID as accountId and the mini statement flag
     * set to false.
     */
    public static void startCardDetail(Context context, Card card) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra("card", card);
        intent.putExtra("accountId", card.getId());
        intent.putExtra(MINI_STATEMENT_KEY, false);

        context.startActivity(intent);
    }

    public static void startMiniStatement(Context context, Card card) {
        context.startActivity(createMiniStatementIntent(context, card));
    }

    /**
     * Same extras as startCardDetail except the flag, which is true here.
     */
    public static Intent createMiniStatementIntent(Context context, Card card) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra("accountId", card.getId());
        intent.putExtra("card", card);
        intent.putExtra(MINI_STATEMENT_KEY, true);
        return intent;
    }

    /**
     * Adds a period extra on top of the mini statement extras.
     */
    public static Intent createPeriodMiniStatementIntent(Context context, Card card,
                                                         int period) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra("card", card);
        intent.putExtra("accountId", card.getId());
        intent.putExtra(MINI_STATEMENT_KEY, true);
        intent.putExtra("period", period);
        return intent;
    }
}
