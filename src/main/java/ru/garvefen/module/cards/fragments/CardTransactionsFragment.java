/*
 * Shows a card operation history whose fetching is driven by the base HistoryFragment, limited by
 * a state string passed in through the arguments. The base class calls fetchHistory with each
 * request, and this override forwards the stored state to ServiceApi together with the request.
 */
package ru.garvefen.module.cards.fragments;

import android.os.Bundle;
import android.view.View;

import rx.Observable;

import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest;
import ru.garvefen.mobilebanksdk.fragments.HistoryFragment;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.adapter.OperationRecordAdapter;

public class CardTransactionsFragment extends HistoryFragment {

    public final static String TRANSACTION_STATE_KEY = "transactionState";

    private String state;

    /**
     * A null state is allowed and is stored under TRANSACTION_STATE_KEY.
     */
    public static CardTransactionsFragment newInstance(String state) {
        CardTransactionsFragment fragment = new CardTransactionsFragment();
        Bundle args = new Bundle();
        args.putString(TRANSACTION_STATE_KEY, state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments must exist, as newInstance ensures. State is read before super.onViewCreated,
        // so it is already set should the base class fetch history during that call.
        state = args.getString(TRANSACTION_STATE_KEY, null);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Observable fetchHistory(HistoryRequest request) {
        // The state filter is passed alongside the request. It is null when no state was given.
        return ServiceApi.getOperationHistory(request, state);
    }

    @Override
    protected OperationRecordAdapter.SourceType getHistoryType() {
        return OperationRecordAdapter.SourceType.CARD;
    }
}
