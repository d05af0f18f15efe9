/*
 * Lists cards, or accounts, in a ListView, with the mode fixed in onViewCreated from the arguments
 * the factory methods write. onResume starts a load each time. In card modes, cards and
 * non-financial cards arrive from two separate calls, and the adapter is built only once both
 * fields are non-null. A skipped or failed source is stored as an empty list so the other can
 * still be shown. Taps in select modes build a PaymentSourceItem, put it in the result Intent and
 * finish the host activity. Other taps open a detail activity.
 */
package ru.garvefen.module.cards.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import accountsdata.AccountListUtils;
import cardsdata.CardsProvider;

import rx.Subscription;

import ru.garvefen.mobilebanksdk.activity.common.CommonActivity;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.LoungeCard;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsNonFinancialResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItemAbs;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.mobilebanksdk.modulity.module.ViewClickListener;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.adapter.TypedValue2;
import ru.garvefen.module.cards.AccountSourceItem;
import ru.garvefen.module.cards.CardStorageSelectorUser;
import ru.garvefen.module.cards.CardWithAccountSourceItem;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.ExternalCardSourceItem;
import ru.garvefen.module.cards.activity.CardDetailActivity;
import ru.garvefen.module.cards.activity.NonFinancialCardDetailActivity;
import ru.garvefen.module.cards.adapters.CardListAdapter;
import ru.garvefen.module.cards.adapters.LinkedAccountAdapter;
import registry.ObjectRegistry;

/**
 * Lists the user's cards, plus non-financial cards on the main list. A tap opens details, or in
 * select mode hands the chosen payment source back to the calling activity as its result. In
 * accounts mode it lists the user's accounts instead, for selection.
 */
public class CardsListFragment extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The Bundle is empty but not null, so onViewCreated takes the arguments branch with every
     * flag false and leaves isMainList false.
     */
    public static CardsListFragment newInstance() {
        CardsListFragment fragment = new CardsListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private static final String IS_LINKED_ACCOUNTS_KEY = "is_linked_accounts";

    /**
     * Select mode in which tapping a card that has linked accounts opens a dialog to pick one. The
     * card and the chosen account are then returned together.
     */
    public static CardsListFragment newLinkedAccountsInstance(MoneyStorageEntry moneyStorageEntry, boolean isNotActiveAllowed) {
        CardsListFragment fragment = new CardsListFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_for_select", true);
        args.putBoolean(IS_LINKED_ACCOUNTS_KEY, true);
        args.putBoolean("is_not_active_allowed", isNotActiveAllowed);
        args.putSerializable("money_storage_entry", moneyStorageEntry);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String IS_ACCOUNTS_KEY = "is_accounts";

    /**
     * Select mode that lists the user's accounts that the entry allows and returns the chosen one.
     */
    public static CardsListFragment newAccountsInstance(MoneyStorageEntry moneyStorageEntry) {
        CardsListFragment fragment = new CardsListFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_for_select", true);
        args.putBoolean(IS_ACCOUNTS_KEY, true);
        args.putSerializable("money_storage_entry", moneyStorageEntry);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String STYLE_KEY = "style";

    /**
     * Plain card select mode. The style and the entry are forwarded to CardListAdapter.
     */
    public static CardsListFragment newSelectInstance(MoneyStorageEntry moneyStorageEntry, boolean isNotActiveAllowed,
                                                      StorageSelector.Style style) {
        CardsListFragment fragment = new CardsListFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_for_select", true);
        args.putBoolean("is_not_active_allowed", isNotActiveAllowed);
        args.putSerializable("money_storage_entry", moneyStorageEntry);
        args.putSerializable(STYLE_KEY, style);
        fragment.setArguments(args);
        return fragment;
    }

    private SwipeRefreshLayout swipeRefresh;
    private ListView listView;
    private TextView emptyView;
    private View loadingView;
    /**
     * Holds only the latest cards or accounts load. Each loadCards call overwrites it, and
     * onDestroyView unsubscribes it.
     */
    private Subscription cardsSubscription;

    private boolean isForSelect;
    /**
     * Stays false unless the arguments carry the key, since onViewCreated uses the current value
     * as the default.
     */
    private boolean isNotActiveAllowed = false;
    private boolean isLinkedAccounts;
    private boolean isAccounts;
    /**
     * True only when the fragment has no arguments at all. It picks full card detail over the mini
     * statement and allows the non-financial request.
     */
    private boolean isMainList;

    private MoneyStorageEntry moneyStorageEntry;
    private StorageSelector.Style style;
    private static final String LINKED_ACCOUNTS_DIALOG_TAG = "LINKED_ACCOUNTS_DIALOG";

    /**
     * Both lists stay null until their first load completes. setCards and setNonFinancialCards
     * build the adapter only once both are non-null.
     */
    private List<Card> cards;
    private List<LoungeCard> nonFinancialCards;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cards_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // Stops the pending load so its callbacks do not touch views that are being destroyed.
        if (cardsSubscription != null) {
            cardsSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Cards are reloaded every time onResume runs, not once per view.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCards();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        Bundle args = getArguments();
        if (args != null) {
            isForSelect = args.getBoolean("is_for_select", false);
            isLinkedAccounts = args.getBoolean(IS_LINKED_ACCOUNTS_KEY, false);
            isAccounts = args.getBoolean(IS_ACCOUNTS_KEY, false);
            isNotActiveAllowed = args.getBoolean("is_not_active_allowed", isNotActiveAllowed);
            moneyStorageEntry = (MoneyStorageEntry) args.getSerializable("money_storage_entry");
            style = (StorageSelector.Style) args.getSerializable(STYLE_KEY);
        } else {
            isMainList = true;
        }

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(
                R.color.refresh_1,
                R.color.refresh_2,
                R.color.refresh_3,
                R.color.refresh_4
        );

        // Row taps are routed to onItemClick, which unwraps the adapter item.
        listView.setOnItemClickListener((parent, view1, position, id) -> CardsListFragment.this.onItemClick(parent, view1, position, id));

        // The empty text depends on the mode, and the list shows this view whenever its adapter
        // has no rows.
        emptyView.setText(isAccounts ? R.string.no_accounts : R.string.no_cards);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        // The cached CardsResponse (AccountsResponse in accounts mode) is evicted first so the
        // reload fetches fresh data. The spinner is cleared later in refreshAdapter,
        // onAccountsLoaded or onCardsError.
        registerCardsResponse();
        loadCards();
    }

    /**
     * Null becomes an empty list before filtering. After the first load both fields stay non-null,
     * so on later reloads each arrival rebuilds the adapter at once, using the other list from the
     * previous load.
     */
    private void setCards(List<Card> cards) {
        this.cards = filterAllowed(cards != null ? cards : new LinkedList<>());
        if (nonFinancialCards != null) {
            refreshAdapter();
        }
    }

    /**
     * Null becomes an empty list, so a skipped or failed request still lets the cards show.
     */
    private void setNonFinancialCards(List<LoungeCard> loungeCards) {
        nonFinancialCards = loungeCards != null ? loungeCards : new LinkedList<>();
        if (cards != null) {
            refreshAdapter();
        }
    }

    private void onItemClick(AdapterView parent, View view, int position, long id) {
        // Items are TypedValue2 wrappers as returned by CardListAdapter.
        TypedValue2<Object> item = ((CardListAdapter) parent.getAdapter()).getItem(position);
        onItemSelected(item);
    }

    /**
     * A null item, or a value that matches none of the branches, is ignored.
     */
    private void onItemSelected(TypedValue2<Object> source) {
        if (source == null) {
            return;
        }
        Object item = source.getValue();
        if (item instanceof Card) {
            onCardSelected((Card) item);
        } else if (item instanceof LoungeCard) {
            openNonFinancialCard((LoungeCard) item);
        } else if (source.getType() == 2354) {
            // entry for an external card
            returnPaymentSource(new ExternalCardSourceItem());
        }
    }

    /**
     * Non-financial cards cannot be chosen as a payment source, so taps on them do nothing in
     * select mode.
     */
    private void openNonFinancialCard(LoungeCard card) {
        if (isForSelect) {
            return;
        }
        NonFinancialCardDetailActivity.start(getContext(), card);
    }

    /**
     * Outside select mode, external cards open nothing. Other cards open the full detail on the
     * main list and the mini statement elsewhere.
     */
    private void onCardSelected(Card card) {
        if (isForSelect) {
            selectCard(card);
        } else if (card.getCategory() != Card.CardCategory.EXTERNAL) {
            if (isMainList) {
                CardDetailActivity.startCardDetail(getContext(), card);
            } else {
                CardDetailActivity.startMiniStatement(getContext(), card);
            }
        }
    }

    /**
     * An inactive card is refused with an error unless the arguments allowed it, and the screen
     * stays open. The host activity must be a CommonActivity for the cast.
     */
    private void selectCard(Card card) {
        if (!card.isStateActive() && !isNotActiveAllowed) {
            ((CommonActivity) getActivity()).showErrorRes(R.string.card_not_active);
        } else {
            // The dialog appears only in linked-accounts mode for a card with at least one linked
            // account. getLinkedAccounts must not return null. Any other card is returned directly
            // as a card source.
            if (isLinkedAccounts && !card.getLinkedAccounts().isEmpty()) {
                LinkedAccountsDialogFragment dialog = LinkedAccountsDialogFragment.newInstance(card, moneyStorageEntry);
                dialog.setListener(account -> onLinkedAccountSelected(card, account));
                dialog.show(getActivity().getSupportFragmentManager(), LINKED_ACCOUNTS_DIALOG_TAG);
            } else {
                returnPaymentSource(CardStorageSelectorUser.createSourceItem(card));
            }
        }
    }

    private void onLinkedAccountSelected(Card card, Account account) {
        returnLinkedAccount(card, account);
    }

    /**
     * Accounts mode takes a separate path that never touches the two card lists or the
     * non-financial request.
     */
    private void loadCards() {
        loadingView.setVisibility(View.VISIBLE);
        if (isAccounts) {
            cardsSubscription = ServiceApi.getAccounts(AccountsResponse.EXPIRE_TIME).subscribe(
                    response -> onAccountsLoaded(response.getAccounts()), error -> onCardsError(error));
            return;
        }
        // Cards come from CardsProvider while non-financial cards are requested at the same time.
        // Whichever finishes second builds the adapter.
        cardsSubscription = CardsProvider.getCards(appComponent).subscribe((cards) -> onCardsLoaded((List) cards)
                , (error) -> onCardsError((Throwable) error));
        requestNonFinancialCards();
    }

    /**
     * Accounts mode: the accounts that the entry allows, a tap returning the account as the source.
     */
    private void onAccountsLoaded(List<Account> accounts) {
        // moneyStorageEntry is used without a null check. Accounts mode gets it from
        // newAccountsInstance, which stores whatever entry it is given.
        swipeRefresh.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        List<Account> allowed = new ArrayList<>();
        for (Account account : AccountListUtils.toList(accounts)) {
            if (moneyStorageEntry.isAllowed(account)) {
                allowed.add(account);
            }
        }
        // When the fragment is detached, getActivity is null, so no adapter is built. The
        // indicators above are cleared either way.
        if (getActivity() != null) {
            LinkedAccountAdapter adapter = new LinkedAccountAdapter(getActivity(), allowed);
            // In this mode the tap is handled through the adapter's listener and returns an
            // AccountSourceItem.
            adapter.setListener(account -> returnPaymentSource(new AccountSourceItem(account)));
            listView.setAdapter(adapter);
        }
    }

    public void onCardsLoaded(List<Card> cards) {
        setCards(cards);
    }

    public void onCardsError(Throwable throwable) {
        // An empty card list is stored, so if the non-financial list has already arrived, the
        // adapter is built with no cards.
        setCards(null);
        this.errorHandler.handleThrowable(throwable);
        swipeRefresh.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The pair travels as one CardWithAccountSourceItem under the shared extra key, and then the
     * host activity finishes.
     */
    private void returnLinkedAccount(Card card, Account account) {
        Intent intent = new Intent();
        intent.putExtra(PaymentSourceItemAbs.EXTRA_KEY, new CardWithAccountSourceItem(card, account));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Both return paths need an attached activity: getActivity is dereferenced without a check.
     */
    private void returnPaymentSource(PaymentSourceItem item) {
        Intent intent = new Intent();
        intent.putExtra(PaymentSourceItemAbs.EXTRA_KEY, item);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.list);
        emptyView = (TextView) view.findViewById(R.id.empty);
        loadingView = view.findViewById(R.id.loading);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
    }

    private void registerCardsResponse() {
        // Only the cache for the list type of the current mode is evicted.
        ServiceApi.evictCache(isAccounts ? AccountsResponse.class : CardsResponse.class);
    }

    private void refreshAdapter() {
        swipeRefresh.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        // When getActivity() returns null no adapter is built, but both indicators have already been
        // cleared.
        if (getActivity() != null) {
            // The adapter also receives the ViewClickListener registered in ObjectRegistry.
            CardListAdapter adapter = new CardListAdapter(getActivity(), cards, nonFinancialCards, isForSelect,
                    style, moneyStorageEntry, ObjectRegistry.get(ViewClickListener.class));
            listView.setAdapter(adapter);
        }
    }

    private void requestNonFinancialCards() {
        // Non-financial cards are fetched only for the main list outside the select modes.
        // Otherwise an empty list is stored right away so the gate opens as soon as cards arrive.
        if(!isForSelect && !isLinkedAccounts && isMainList) {
            ServiceApi.getNonFinancialCards()
                    .subscribe(session -> onNonFinancialLoaded((CardsNonFinancialResponse)session),
                            error -> onNonFinancialError((Throwable) error));
        } else {
            setNonFinancialCards(null);
        }
    }

    /**
     * Returns null for null and the same list when there is no entry. Otherwise it returns a new
     * list of the allowed cards in their original order. For example, three cards with two allowed
     * give a two-card list.
     */
    private List<Card> filterAllowed(List<Card> cards) {
        if (cards == null) {
            return null;
        }
        if (moneyStorageEntry == null) {
            return cards;
        }

        List<Card> allowed = new ArrayList<>(cards.size());
        for (Card card : cards) {
            if (moneyStorageEntry.isAllowed(card)) {
                allowed.add(card);
            }
        }
        return allowed;
    }

    /**
     * The list is stored even for an unsuccessful response, with a null list becoming empty,
     * before the error is reported.
     */
    private void onNonFinancialLoaded(CardsNonFinancialResponse session) {
        setNonFinancialCards(session.cards);
        if(!session.isSuccess()) {
            errorHandler.handleResponse(session);
        }
    }

    /**
     * The error is reported, then an empty list is stored so the cards can still be shown.
     */
    private void onNonFinancialError(Throwable e) {
        errorHandler.handleThrowable(e);
        setNonFinancialCards(null);
    }
}
