/*
 * Shows the user's cards in a swipe-refreshable list and lets each one be hidden or activated.
 * Cards load in onStart and on swipe refresh, which first evicts the cached CardsResponse. A
 * successful load builds a new CardActivationAdapter, and its clicks open a dialog chosen by the
 * card's active flag and the bank flavor. Confirmed actions call ServiceApi.getAccountOptions, and
 * the response handlers flip the card's active flag and push the card back into the adapter. Every
 * request opens the shared progress dialog and its handlers close it, while back press saves the
 * active card order and opens MainActivity.
 */
package ru.garvefen.mobilebank.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.List;

import ru.garvefen.mobilebank.android.adapter.CardActivationAdapter;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.errors.ResponseErrors;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

public class CardsOrderActivity extends NavigationDrawerActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * CardsOrderActivity$$ViewBinder.bind assigns these fields and its unbinder nulls them, which
     * is why they are package-visible rather than private.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * This is null until the first successful load and is replaced on every later load. The
     * response handlers and saveCardsOrder read it.
     */
    private CardActivationAdapter adapter;
    /**
     * This is the one progress dialog on screen; showProgress dismisses it before creating a
     * replacement.
     */
    private ProgressDialog progressDialog;

    private void showLoadError(Throwable error) {
        refreshLayout.setRefreshing(false);
        errorHandler.handleThrowable(error);
        showProgress(false);
    }

    /**
     * On success, the card becomes the CARD funding source stored in BaseBankApplication, is
     * marked active with 1 and is redrawn. Any other result goes to errorHandler unless it is 118
     * or 119.
     */
    private void onActivateResponse(final Card card, ActivateCardDialog dialog, MainResponse response) {
        showProgress(false);
        if (response.isSuccess()) {
            BaseBankApplication.setMoneyStorage(new MoneyStorage(card.getId(), FundingSourceType.CARD));
            card.setActive(1);
            adapter.updateCard(card);
            // dialog is null when activation came from the confirmation dialog in
            // showActivateDialog, which passes no code.
            if (dialog != null)
                dialog.dismiss();
        } else if (response.getResult() != 118 && response.getResult() != 119) {
            errorHandler.handleResponse(response);
        } else if (dialog != null) {
            // result codes 118 and 119 are shown inside the activation dialog
            dialog.setError(ResponseErrors.getErrorMessage(response));
        }
    }

    private void onActivateError(final Throwable error) {
        showProgress(false);
        errorHandler.handleThrowable(error);
    }

    private void confirmHideBoa(Card card, DialogInterface dialog, int which) {
        hideCard(card);
    }

    private static void ignoreDialog(DialogInterface dialog, int which) {
    }

    private void confirmHide(Card card, DialogInterface dialog, int which) {
        hideCard(card);
    }

    /**
     * This activates the card with no code dialog, so there is no dialog to close or to show
     * errors in.
     */
    private void confirmActivate(Card card, DialogInterface dialog, int which) {
        activateCard(null, card, null);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onActivationCodeEntered(ActivateCardDialog dialog, Card card, String code) {
        activateCard(dialog, card, code);
    }

    /**
     * Hiding uses the same account options call as activation, with the flag false and no code.
     * Its errors are reported by an ErrorHandler made for this call instead of the shared
     * errorHandler field.
     */
    private void hideCard(Card card) {
        final ErrorHandler handler = new ErrorHandler(this);
        showProgress(true);
        addSubscription(ServiceApi.getAccountOptions(card.getId(), false, null)
                .subscribe(response -> onHideResponse(card, handler, response), error -> onHideError(handler, error)));
    }

    private void loadCards() {
        showProgress(true);
        // A failure stops the refresh spinner as well as the progress dialog, through
        // showLoadError.
        addSubscription(ServiceApi.getCardsWithCache()
                .subscribe(response -> onCardsLoaded(response), error -> showLoadError(error)));
    }

    private void activateCard(final ActivateCardDialog dialog, final Card card, final String code) {
        showProgress(true);
        // This is the same call as in hideCard, but with the flag true and the entered code, which
        // is null in the BOA flow.
        addSubscription(ServiceApi.getAccountOptions(card.getId(), true, code)
                .subscribe(response -> onActivateResponse(card, dialog, response), error -> onActivateError(error)));
    }

    private void showCards(List<Card> cards) {
        adapter = new CardActivationAdapter(this, cards);
        adapter.setOnCardClickListener(card -> onCardClicked(card));
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void returnToMain() {
        ServiceApi.evictCache(CardsResponse.class);
        saveCardsOrder();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Before the first successful load this does nothing; after it, it stores the adapter's active
     * card ids under the session owner.
     */
    private void saveCardsOrder() {
        if (adapter != null)
            ConfigHelper.saveCardOrder(adapter.getActiveCardIds(), session.getOwner());
    }

    /**
     * An active card (active == 1) gets a hide confirmation: two buttons under BOA, a single
     * "hide" button otherwise. Any other value leads to activation: a plain confirmation under
     * BOA, a code-entry dialog otherwise. For example, an inactive card on a non-BOA build opens
     * ActivateCardDialog, and the code entered there goes to activateCard.
     */
    private void onCardClicked(Card card) {
        if (card.getActive() == 1) {
            if (BankFlavor.detectCurrent() == BankFlavor.BOA) {
                DialogHelper.showDialog(this, R.string.hide_card, R.string.ask_hide_card, (dialog, which) -> confirmHideBoa(card, dialog, which), (dialog, which) -> ignoreDialog(dialog, which));
            } else {
                DialogHelper.showSingleButtonDialog(this,
                        R.string.hide_card,
                        R.string.ask_hide_card,
                        R.string.hide,
                        (dialog, which) -> confirmHide(card, dialog, which)
                );
            }
        } else {
            if (BankFlavor.detectCurrent() == BankFlavor.BOA) {
                showActivateDialog(card);
            } else {
                showCodeDialog(card);
            }

        }
    }

    private void showActivateDialog(final Card card) {
        DialogHelper.showDialog(this, R.string.card_activated_dialog_header, R.string.card_activated_dialog_message_without_cvv,
                ((dialog, which) -> confirmActivate(card, dialog, which)),
                ((dialog, which) -> dismissDialog(dialog, which)));
    }

    /**
     * The listener passes back the dialog itself, so onActivateResponse can dismiss it or show
     * codes 118 and 119 inside it.
     */
    private void showCodeDialog(Card card) {
        ActivateCardDialog activationDialog = ActivateCardDialog.newInstance(card);
        activationDialog.setListener((d, c, code) -> onActivationCodeEntered(d, c, code));
        activationDialog.show(getFragmentManager(), null);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CardsOrderActivity.class));
    }

    private void clearCardsCache() {
        ServiceApi.evictCache(CardsResponse.class);
    }

    private void setupRefreshLayout() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_scheme1, R.color.swipe_refresh_color_scheme2,
                R.color.swipe_refresh_color_scheme3, R.color.swipe_refresh_color_scheme4);
    }

    private void onHideResponse(Card card, ErrorHandler handler, MainResponse response) {
        showProgress(false);
        if (response.isSuccess()) {
            card.setActive(0);
            adapter.updateCard(card);
        } else {
            handler.handleResponse(response);
        }
    }

    private void onHideError(ErrorHandler handler, Throwable error) {
        showProgress(false);
        handler.handleThrowable(error);
    }

    private void onCardsLoaded(CardsResponse response) {
        showProgress(false);
        refreshLayout.setRefreshing(false);
        if (response.isSuccess()) {
            showCards(response.getCards());
        } else {
            errorHandler.handleResponse(response);
        }
    }

    /**
     * With true, any current dialog is dismissed and a fresh one is created and shown. With false,
     * the dialog is only dismissed and the field keeps its reference.
     */
    public void showProgress(boolean show) {
        if (show) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = DialogHelper.createProgressDialog(this);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned off again in onCardsLoaded or showLoadError.
        refreshLayout.setRefreshing(true);
        clearCardsCache();
        loadCards();
    }

    @Override
    public void onBackPressed() {
        // This replaces the default back behaviour; super is not called, so returnToMain alone
        // decides the navigation.
        returnToMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards_order);
        // Loading is left to onStart, so the list reloads each time the screen becomes visible
        // again.
        setupRefreshLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadCards();
    }
}
