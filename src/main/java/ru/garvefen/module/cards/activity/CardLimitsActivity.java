/*
 * Shows a card's operation limits in a pull-to-refresh list and opens the limit settings screen
 * for limits marked changeable. start packs the card id and name into the intent, and onCreate
 * reads them back and wires the adapter and the refresh listener. Each onResume shows a progress
 * dialog and requests the limits again. refreshData first evicts the cached response for this
 * card, so that reload does not reuse stale data. A successful response fills the list and clears
 * both the dialog and the refresh spinner; failures go to an error handler that is given the same
 * dialog and spinner.
 */
package ru.garvefen.module.cards.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.OperationLimit;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsResponse;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.adapters.CreditLimitAdapter;

public class CardLimitsActivity extends NavigationDrawerActivity {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;

    private String scid;
    private String cardName;

    private ProgressDialog progressDialog;
    private CreditLimitAdapter adapter;

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.limits_list);
        emptyView = (TextView) findViewById(R.id.empty_text);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.limits_refresh);
    }

    private void loadLimits() {
        // The error handler is handed progressDialog and refreshLayout as they are at this moment,
        // which is just after startLoading created a fresh dialog.
        addSubscription(ServiceApi.getCardLimits(scid).subscribe(response -> showLimits(response), ServiceApi.createErrorHandler(errorHandler, progressDialog, refreshLayout)));
    }

    private void showLimits(CardLimitsResponse response) {
        updateList(response.getLimits());
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The swipe spinner is reset even when the load came from onResume rather than a swipe, so
        // both entry paths end in the same state.
        refreshLayout.setRefreshing(false);
    }

    private void onLimitClicked(View view, OperationLimit limit) {
        // Only a changeable flag equal to exactly 1 opens the settings screen; a tap on any other
        // limit is ignored.
        if (limit.getChangeable() == 1) {
            CardLimitSettingActivity.launch(this, scid, limit, cardName);
        }
    }

    private void updateList(List<OperationLimit> limits) {
        // A null list is treated like an empty one: the empty text is shown, the list is hidden,
        // and the null is still passed on to the adapter.
        boolean empty = limits == null || limits.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter.setLimits(limits);
    }

    private void startLoading() {
        // A new dialog is created on every load and replaces the field, so showLimits dismisses
        // whichever one was shown last.
        progressDialog = DialogHelper.createProgressDialog(this);
        progressDialog.show();

        loadLimits();
    }

    public static void start(Context context, String scid, String cardName,
                             boolean withFlags) {
        Intent intent = new Intent(context, CardLimitsActivity.class);
        intent.putExtra("scid", scid);
        // The key contains a space and must match the one onCreate reads back.
        intent.putExtra("card name", cardName);
        if (withFlags) {
            // With CLEAR_TOP, an existing instance above which other screens are stacked is
            // brought back instead of stacking a second list.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    public void refreshData() {
        // Evicts the entry stored under card_limits_ plus the card id, e.g. card_limits_42 for
        // scid 42, before loading again.
        ServiceApi.evictCacheKey(CardLimitsResponse.class, String.format("card_limits_%s", scid));
        startLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_limits);

        bindViews();
        refreshLayout.setOnRefreshListener(this::refreshData);

        adapter = new CreditLimitAdapter();
        adapter.setClickListener((view, limit) -> onLimitClicked(view, limit));

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The extras are read at the end of onCreate, but loading starts only in onResume, which
        // runs after onCreate, so scid is already set when the request is built.
        scid = getIntent().getStringExtra("scid");
        cardName = getIntent().getStringExtra("card name");
    }

    @Override
    protected void onResume() {
        super.onResume();

        startLoading();
    }
}
