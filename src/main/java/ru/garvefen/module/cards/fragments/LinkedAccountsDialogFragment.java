/*
 * Shows a dialog with a card's summary and the accounts linked to it, and reports the account the
 * user picks. newInstance stores the card and an optional money storage entry in the arguments.
 * onCreateDialog binds the card and starts loadAccounts. That call fetches all accounts, keeps
 * only the card's linked ids and then drops accounts the entry does not allow. The result then
 * shows the empty view, picks the only account at once or fills the list, and every pick goes
 * through onAccountPicked.
 */
package ru.garvefen.module.cards.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import accountsdata.AccountListUtils;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.adapters.LinkedAccountAdapter;

import functions.ResponseMapper;

public class LinkedAccountsDialogFragment extends DialogFragment {

    /**
     * Argument key for the serialized card; the entry is stored under its own literal key in
     * newInstance and requestAccounts.
     */
    private static final String CARD_KEY = "card";

    /**
     * These three views are set only when the card argument is present; the load callbacks use
     * them, and a load only starts in that same case.
     */
    private ProgressBar progressBar;
    private View emptyView;
    private ListView accountsList;

    /**
     * Set from outside and not stored in the arguments; when it is null, a pick only closes the
     * dialog.
     */
    private LinkedAccountsDialogFragment.AccountPickListener listener;

    /**
     * Wraps applyIdFilter as a stream mapping step; entryFilter below does the same for
     * applyEntryFilter.
     */
    private static ResponseMapper<AccountsResponse, AccountsResponse>
    idFilter(final List<String> accountIds) {
        return (@NonNull final AccountsResponse source) -> applyIdFilter(accountIds, source);
    }

    private static ResponseMapper<AccountsResponse, AccountsResponse>
    entryFilter(final MoneyStorageEntry entry) {
        return (@NonNull final AccountsResponse source) -> applyEntryFilter(entry, source);
    }

    public static LinkedAccountsDialogFragment newInstance(final Card card, final MoneyStorageEntry entry){
        final LinkedAccountsDialogFragment fragment = new LinkedAccountsDialogFragment();

        final Bundle args = new Bundle();
        args.putSerializable(CARD_KEY, card);
        args.putSerializable("money_storage_entry", entry);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The card number is used as the title when the name is empty.
     */
    private void bindCard(@NonNull final View parent, @NonNull final Card card){
        final ImageView logo = parent.findViewById(R.id.card_logo);
        final TextView title = parent.findViewById(R.id.card_title);
        final TextView mask = parent.findViewById(R.id.card_mask);
        final TextView balance = parent.findViewById(R.id.card_balance);

        final String maskedCardNumber = card.getNumber();
        final String cardName = card.getName();

        title.setText(cardName.isEmpty() ? maskedCardNumber : cardName);

        // Если названия нет, в заголовке показан номер, а ниже — его последние четыре цифры.
        if (cardName.isEmpty()) {
            mask.setVisibility(View.VISIBLE);
            // Requires at least four characters in the number, or substring throws; for example
            // "1234567812345678" gives "*5678".
            mask.setText("*" + maskedCardNumber.substring(maskedCardNumber.length() - 4));
        }

        final CharSequence balanceText = AmountFormatter.amountWithCurrency(getActivity(),
                card.getBalance(), card.getCurrency(),
                R.string.balance_primary, R.string.balance_secondary);
        balance.setText(balanceText);

        // The brand icon comes from CardHelper, based on the card.
        final int brandIcon = CardHelper.getCardBrandIconRes(card);
        logo.setImageResource(brandIcon);
    }

    /**
     * Returns a new list in the order of linkedAccountIds. Ids with no matching account are
     * skipped, and an id listed twice is looked up and added twice. A null or empty input gives an
     * empty list.
     */
    private static List<Account> filterLinkedAccounts(@Nullable final List<Account> allAccounts,
                                                      @Nullable final List<String> linkedAccountIds) {
        final List<Account> accounts = new ArrayList<>();

        if (allAccounts != null && !allAccounts.isEmpty() &&
                linkedAccountIds != null && !linkedAccountIds.isEmpty()) {
            for (final String id : linkedAccountIds) {
                final Account account = AccountListUtils.findById(id, allAccounts);
                if (account != null) {
                    accounts.add(account);
                }
            }
        }

        return accounts;
    }

    /**
     * Fetches accounts with the response's own expiry time and then applies the id filter and the
     * entry filter in that order. Each step changes the same response object and passes it on.
     */
    public static rx.Observable
    loadAccounts(final List<String> ids, final MoneyStorageEntry entry) {
        return ServiceApi.getAccounts(AccountsResponse.EXPIRE_TIME)
                .map(idFilter(ids))
                .map(entryFilter(entry));
    }

    /**
     * Replaces the response's account list with the linked subset and returns the same object it
     * received.
     */
    private static AccountsResponse
    applyIdFilter(final List ids, final AccountsResponse accountsResponse) {
        final List<Account> allAccounts = accountsResponse.getAccounts();
        final List<Account> linked = filterLinkedAccounts(allAccounts, ids);
        accountsResponse.setAccounts(linked);
        return accountsResponse;
    }

    /**
     * A null entry means no restriction. Otherwise accounts are removed through the iterator while
     * looping, which avoids a ConcurrentModificationException, so the list must support removal.
     */
    private static AccountsResponse
    applyEntryFilter(final MoneyStorageEntry entry, final AccountsResponse response) {
        if (entry == null) {
            return response;
        }

        final List<Account> accounts = response.getAccounts();
        final Iterator<Account> it = accounts.iterator();
        while (it.hasNext()) {
            if (!entry.isAllowed(it.next())) {
                it.remove();
            }
        }

        return response;
    }

    /**
     * isAdded guards against a result that arrives after the dialog was dismissed.
     */
    private void onAccountsLoaded(final AccountsResponse response){
        if (this.isAdded()){
            this.progressBar.setVisibility(View.GONE);
            this.showAccounts(response.getAccounts());
        }
    }

    /**
     * A failure only hides the spinner; no error or empty view is shown, and the list stays blank.
     */
    private void onLoadFailed(final Throwable throwable){
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * The listener is optional. The pick is reported before dismiss runs.
     */
    private void onAccountPicked(final Account account){
        if (this.listener != null) {
            this.listener.onPick(account);
        }
        this.dismiss();
    }

    private void requestAccounts(final List<String> ids){
        loadAccounts(ids, (MoneyStorageEntry) this.getArguments().getSerializable("money_storage_entry"))
                .subscribe(
                        response -> onAccountsLoaded((AccountsResponse) response),
                        error -> onLoadFailed((Throwable) error)
                );
    }

    /**
     * A null or empty list shows the empty view and leaves the list without an adapter.
     */
    private void showAccounts(final List<Account> accounts){
        if (accounts == null || accounts.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // Если у карты только один счёт, выбираем его сразу, без диалога выбора
        if (accounts.size() == 1) {
            // This reports the pick and dismisses the dialog while it is still being shown for the
            // first time.
            this.onAccountPicked(accounts.get(0));
            return;
        }

        LinkedAccountAdapter adapter = new LinkedAccountAdapter(this.getActivity(), accounts);
        // List clicks go through the same path as the single-account case, so the listener and
        // dismiss behave the same way.
        adapter.setListener(account -> onAccountPicked(account));

        this.accountsList.setAdapter(adapter);
    }

    public void setListener(AccountPickListener listener) {
        this.listener = listener;
    }

    /**
     * Without a card argument the dialog shows the bare layout, and no request is made.
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        // Устанавливаем в диалог наш созданный интерфейс
        View v = inflater.inflate(R.layout.dialog_linked_accounts, null);
        builder.setView(v);

        final Bundle args = this.getArguments();
        final Card card = (Card) args.getSerializable(CARD_KEY);
        if (card != null){
            this.bindCard(v, card);
            this.progressBar = v.findViewById(R.id.progress_bar);
            this.emptyView = v.findViewById(R.id.empty_view);
            this.accountsList = v.findViewById(R.id.accounts_list);

            // The spinner stays visible and the empty view hidden until onAccountsLoaded or
            // onLoadFailed runs.
            this.progressBar.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);

            this.requestAccounts(card.getLinkedAccounts());
        }

        return builder.create();
    }

    public interface AccountPickListener {
        void onPick(final Account account);
    }

}
