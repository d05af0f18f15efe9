/*
 * Shows a paged, pull-to-refresh list of an account's operations for a chosen period; subclasses
 * supply the fetch and the history type. The account id and starting period come from the host
 * activity's intent, and choosing a period in the filter view, or a refresh from it, calls
 * resetAndLoad, which starts again at page 1. loadHistory builds a request from the page number
 * and the filter's dates and subscribes to fetchHistory; the result handlers append rows, advance
 * the page or mark the end, and release the loading flag. Scrolling down near the end asks for the
 * next page, and tapping a row opens a details dialog whose kind depends on the bank flavor.
 */
package ru.garvefen.mobilebanksdk.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.TransactionInfo;
import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest;
import ru.garvefen.mobilebanksdk.dto.response.HistoryResponse;
import ru.garvefen.mobilebanksdk.fragments.dialogs.BaseDialogFragment;
import ru.garvefen.mobilebanksdk.fragments.dialogs.OperationActionsDialog;
import ru.garvefen.mobilebanksdk.fragments.dialogs.OperationDetailsDialog;
import ru.garvefen.mobilebanksdk.fragments.dialogs.presenter.CancelOperationPresenter;
import ru.garvefen.mobilebanksdk.ui.PeriodFilterView;
import ru.garvefen.mobilebanksdk.ui.adapter.OperationRecordAdapter;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

import rx.Observable;
import rx.Subscription;

public abstract class HistoryFragment extends Fragment {
    /**
     * Number of rows before the end at which the next page is requested: with 20 rows, the
     * threshold is 20 - 4 = 16, so a last visible position of 16 or more triggers loadHistory.
     */
    private static final int PREFETCH_THRESHOLD = 4;

    /**
     * Intent extras read from the host activity in onViewCreated; EXTRA_PERIOD defaults to 1 and
     * EXTRA_FORCE_OPTIONS_MENU to false.
     */
    public static final String EXTRA_ACCOUNT_ID = "accountId";
    public static final String EXTRA_PERIOD = "period";
    public static final String EXTRA_FORCE_OPTIONS_MENU = "forceOptionsMenu";

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CustomTextView emptyView;
    private FrameLayout headerContainer;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private SwipeRefreshLayout refreshLayout;

    private PeriodFilterView periodFilterView;
    private ErrorHandler errorHandler;

    /**
     * The single in-flight page request; loadHistory unsubscribes it before starting another.
     */
    private Subscription subscription;

    /**
     * The last request sent; loadHistory drops any request equal to it, and resetAndLoad and
     * onHistoryError clear it so the same page can be sent again.
     */
    private HistoryRequest lastRequest;

    /**
     * Next page to request, starting at 1; onHistoryLoaded advances it only after a non-empty
     * page.
     */
    private int pageNumber = 1;
    /**
     * Gates loadHistory so that only one page request runs at a time. onHistoryLoaded,
     * onHistoryError and resetAndLoad clear it.
     */
    private AtomicBoolean loading = new AtomicBoolean(true);
    /**
     * Set once a page comes back empty or unsuccessful; it stops the scroll listener from asking
     * for more until resetAndLoad.
     */
    private boolean endReached = false;
    private String accountId;

    /**
     * Created when the fragment object is constructed, using the subclass's getHistoryType.
     */
    private OperationRecordAdapter adapter = new OperationRecordAdapter(getHistoryType());

    /**
     * Period code 1, 2 or 3, matching the B3, D3 and C3 buttons of the filter.
     */
    private int period;

    public abstract Observable fetchHistory(HistoryRequest request);

    protected abstract OperationRecordAdapter.SourceType getHistoryType();

    public PeriodFilterView getPeriodFilter() {
        return periodFilterView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        errorHandler = new ErrorHandler(getContext());
        // The host activity must handle pull-to-refresh; attaching to any other context fails at
        // once.
        if (context instanceof SwipeRefreshLayout.OnRefreshListener) {
            refreshListener = (SwipeRefreshLayout.OnRefreshListener) context;
        } else {
            throw new IllegalStateException("Parent Activity must implement "
                    + SwipeRefreshLayout.OnRefreshListener.class.getSimpleName() + " interface");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the period read in onViewCreated, which runs earlier, and through resetAndLoad
        // starts the first load.
        setDateFilter(period);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t0, container, false);
        bindViews(view);
        return view;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.t3) {
            periodFilterView.toggleVisibility();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.b, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean showPeriodMenu = getActivity().getIntent().getBooleanExtra(EXTRA_FORCE_OPTIONS_MENU, false);
        // The period menu is shown when the intent forces it or when the current flavor is
        // anything but GPB.
        showPeriodMenu = showPeriodMenu || BankFlavor.detectCurrent() != BankFlavor.GPB;

        setHasOptionsMenu(showPeriodMenu);

        setupRefresh();

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter.setClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page when scrolling down close to the end of the list
                if (!endReached && dy > 0) {
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    if (lastVisiblePosition >= layoutManager.getItemCount() - PREFETCH_THRESHOLD) {
                        loadHistory();
                    }
                }
            }
        });


        accountId = getActivity().getIntent().getStringExtra(EXTRA_ACCOUNT_ID);
        // A missing extra gives period 1, which checks B3 below.
        period = getActivity().getIntent().getIntExtra(EXTRA_PERIOD, 1);


        periodFilterView = (PeriodFilterView) view.findViewById(R.id.hb);
        periodFilterView.setActivityRef(getActivity());
        periodFilterView.setOnCheckedChangeListener(this::onPeriodChecked);
        periodFilterView.setRefreshCallback(this::resetAndLoad);
        // Selects the radio button for the period; a period outside 1 to 3 leaves the selection as
        // it is.
        switch (period) {
            case 1: {
                periodFilterView.check(R.id.B3);
                break;
            }
            case 2: {
                periodFilterView.check(R.id.D3);
                break;
            }
            case 3: {
                periodFilterView.check(R.id.C3);
                break;
            }
        }
    }

    /**
     * Maps the checked button back to its period code, e.g. D3 gives 2, with 0 for any other id,
     * then restarts loading through setDateFilter.
     */
    private void onPeriodChecked(RadioGroup group, int checkedId) {
        int filter = 0;
        if (checkedId == R.id.B3) {
            filter = 1;
        } else if (checkedId == R.id.D3) {
            filter = 2;
        } else if (checkedId == R.id.C3) {
            filter = 3;
        }
        setDateFilter(filter);
        periodFilterView.check(checkedId);
    }

    /**
     * Clears the paging state and the loading flag first, so loadHistory is blocked neither by an
     * earlier request nor by one equal to the last.
     */
    public void resetAndLoad() {
        pageNumber = 1;
        endReached = false;
        lastRequest = null;
        loading.set(false);
        loadHistory();
    }

    public void setHeaderView(View view) {
        headerContainer.removeAllViews();
        headerContainer.addView(view);
    }

    /**
     * Every filter change discards the loaded pages and requests page 1 for the new dates.
     */
    public void setDateFilter(int filter) {
        periodFilterView.setDateFilter(filter);

        resetAndLoad();
    }

    public void setRefreshing(boolean isRefreshing) {
        refreshLayout.setRefreshing(isRefreshing);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.d8);
        emptyView = view.findViewById(R.id.ja);
        refreshLayout = view.findViewById(R.id.e8);
        headerContainer = view.findViewById(R.id.mb);
    }

    private void loadHistory() {
        // compareAndSet lets only one caller through until a result handler or resetAndLoad sets
        // the flag back to false.
        if (!loading.compareAndSet(false, true)) return;
        if (getActivity() == null) return;
        String startDate = periodFilterView.getStartDate();
        String endDate = periodFilterView.getEndDate();
        HistoryRequest request = new HistoryRequest(accountId, pageNumber, startDate, endDate);

        // A request equal to the last one sent is not sent again.
        if (request.equals(lastRequest)) {
            return;
        }

        // Page 1 means a fresh list, so the old rows are removed before the request goes out.
        if (pageNumber == 1) {
            adapter.clearItems();
        }

        // The previous request is unsubscribed so its late reply cannot append rows to the new
        // list.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        lastRequest = request;
        // fetchHistory returns a raw Observable, so each reply is cast to HistoryResponse and each
        // error to Throwable.
        subscription = fetchHistory(request)
                .subscribe(response -> onHistoryLoaded((HistoryResponse) response),
                        error -> onHistoryError((Throwable) error));

        // Shows the adapter's loading footer row until a handler hides it.
        setLoading(true);
    }

    private void onHistoryLoaded(HistoryResponse response) {
        setLoading(false);
        if (response.isSuccess()) {
            List<TransactionInfo> transactions = response.getHistory();
            // A null or empty page marks the end without advancing; a non-empty page is appended
            // and moves pageNumber on, e.g. from 2 to 3.
            if (transactions == null || transactions.isEmpty()) {
                endReached = true;
            } else {
                adapter.addItems(transactions);
                pageNumber++;
            }
            // The empty view appears only when no rows are loaded at all.
            setEmptyVisible(adapter.getItemCount() == 0);
        } else {
            errorHandler.handleResponse(response);
            // A failed response also stops further paging until the next reset.
            endReached = true;
        }
        refreshLayout.setRefreshing(false);
        loading.set(false);
    }

    private void onHistoryError(Throwable error) {
        setLoading(false);
        errorHandler.handleThrowable(error);
        // Clearing lastRequest lets the same page be requested again, e.g. by the next scroll.
        lastRequest = null;
        refreshLayout.setRefreshing(false);
        loading.set(false);
    }

    private void setLoading(boolean loading) {
        adapter.setLoadingFooter(loading);
    }

    private void setEmptyVisible(boolean visible) {
        // Swaps the two views only when the list's visibility disagrees with the wanted state:
        // with the list visible and visible true, it hides the list and shows emptyView.
        boolean recyclerVisible = recyclerView.getVisibility() == View.VISIBLE;
        if (recyclerVisible == visible) {
            recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void onItemClick(View view, TransactionInfo transactionInfo) {
        showDetails(transactionInfo);
    }

    private void showDetails(TransactionInfo transactionInfo) {
        if (transactionInfo == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            try {
                BaseDialogFragment fragment = null;
                // The SGB flavor opens the actions dialog built with a CancelOperationPresenter
                // factory and redraws the rows when it closes; other flavors open the details
                // dialog with the account, the history type's name and the intent's card extra.
                if (BankFlavor.detectCurrent() == BankFlavor.SGB) {
                    fragment = OperationActionsDialog.newInstance(new CancelOperationPresenter.Factory(transactionInfo));
                    fragment.setOnDismissListener(this::onDetailsDismissed);
                } else {
                    fragment = OperationDetailsDialog.newInstance(accountId, transactionInfo, getHistoryType().name(), (Card) activity.getIntent().getSerializableExtra("card"));
                }
                fragment.show(getActivity().getSupportFragmentManager(), "details");
            } catch (IllegalStateException ignored) {
            }
        }
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(R.color.Af, R.color.Bf,
                R.color.Cf, R.color.Df);

        // Pull-to-refresh goes to the host activity's listener, not to resetAndLoad.
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private void onDetailsDismissed(DialogInterface dialog) {
        adapter.notifyDataSetChanged();
    }
}
