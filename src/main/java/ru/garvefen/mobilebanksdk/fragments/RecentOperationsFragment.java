/*
 * Lists recent operations in a payment list adapter, starting from a TemplateResponse placed in
 * the arguments by putResponse, and lets the user switch edit mode with a floating button.
 * Deleting a row asks the server through ServiceApi, removes the row locally on success and evicts
 * the cached TemplateResponse. Subclasses decide what an item action, creating an operation and
 * reloading do. Every resume after the first reloads, and dialogs opened through showDetailsDialog
 * redraw the rows when dismissed.
 */
package ru.garvefen.mobilebanksdk.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.mvp.PresenterCreator;

import java.util.List;

import contracts.OperationDialogContract;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.PaymentService;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.fragments.dialogs.OperationActionsDialog;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.adapter.PaymentListAdapter;

public abstract class RecentOperationsFragment extends BaseFragmentActivity {

    private PaymentListAdapter adapter;

    private RecyclerView recyclerView;

    private FloatingActionButton fab;

    /**
     * Argument key under which putResponse stores the initial response that onViewCreated reads.
     */
    private static final String ARG_RECENT_OPERATIONS = "recent_operations";

    /**
     * The first onResume after creation is skipped because the operations came in through the arguments.
     * Every later one reloads.
     */
    private boolean skipNextRefresh = true;

    /**
     * Redraws every row once a details dialog closes.
     */
    private void onDetailsDismissed(DialogInterface dialog) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the response that onViewCreated needs; without it the fragment pops the back stack
     * instead of showing a list.
     */
    protected static void putResponse(Bundle args, TemplateResponse response) {
        args.putSerializable(ARG_RECENT_OPERATIONS, response);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipNextRefresh) {
            skipNextRefresh = false;
        } else {
            reloadOperations();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arg = getArguments();
        TemplateResponse response = null;
        if (arg != null) {
            response = (TemplateResponse) arg.getSerializable(ARG_RECENT_OPERATIONS);
        }
        // With no response there is nothing to show, so the back stack is popped and no views are
        // bound, which leaves adapter null.
        if (response == null) {
            getFragmentManager().popBackStack();
            return;
        }

        bindViews(view);
        setupAdapter(response.getTemplates());
        setupFab();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.b2, container, false);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.d8);
        fab = view.findViewById(R.id.p3);
    }

    private void setupFab() {

        fab.setOnClickListener(this::onFabClick);
        fab.setImageResource(R.drawable.x3);
    }

    private void setupAdapter(List<ParameterizedOperation> operations) {
        // Adapter events are routed: retry creates a new operation, delete sends the server
        // request, and operation and provider taps both end in onItemAction.
        adapter = new PaymentListAdapter(getContext(), operations);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setRetryListener(this::onCreateOperation);
        adapter.setDeleteListener(this::requestRecentOperation);
        adapter.setOperationListener(this::onItemAction);
        adapter.setProviderListener(this::onItemSelected);
        recyclerView.setAdapter(adapter);
    }

    public void requestRecentOperation(String operationId) {
        // Errors go to ServiceApi.errorHandlerFor with this fragment's errorHandler, and the subscription is
        // kept through addSubscription.
        addSubscription(ServiceApi.deleteRecentOperation(operationId).subscribe(response -> onOperationUpdated(operationId, (MainResponse) response), ServiceApi.errorHandlerFor(errorHandler)));
    }

    private void onOperationUpdated(String operationId, MainResponse response) {
        // On success the row is removed and the cached TemplateResponse evicted; when the adapter
        // is left with exactly one item, reloadOperations runs as well. A failed response goes to
        // the error handler and keeps the row.
        if (response.isSuccess()) {
            // The adapter stays null when onViewCreated returned early for lack of a response.
            if (adapter != null) {
                adapter.removeProvider(operationId);
                if (adapter.getItemCount() == 1) {
                    reloadOperations();
                }
                ServiceApi.evictCache(TemplateResponse.class);
            }
        } else {
            errorHandler.handleResponse(response);
        }
    }

    private void onFabClick(View view) {
        // Does nothing before the adapter exists.
        if(adapter!=null) {
            // The fab icon follows the adapter mode: F2 when isEditMode() is true, x3 otherwise. x3 is
            // also the icon set in setupFab.
            adapter.setEditMode(!adapter.isEditMode());
            int imageRes = adapter.isEditMode() ? R.drawable.F2 : R.drawable.x3;
            fab.setImageResource(imageRes);
        }
    }

    protected abstract void onItemAction(PaymentModule2 getCurrentBankData, ParameterizedOperation operation);

    /**
     * A provider selection has no module, so null is passed in its place.
     */
    private void onItemSelected(PaymentService service) {
        onItemAction(null, service);
    }


    /**
     * The dialog redraws the rows when dismissed; an IllegalStateException while showing it is
     * ignored, so in that case nothing opens.
     */
    protected void showDetailsDialog(PresenterCreator<? extends OperationDialogContract.Presenter, ? extends OperationDialogContract.View> params) {
        try {
            OperationActionsDialog fragment = OperationActionsDialog.newInstance(params);
            fragment.setOnDismissListener(this::onDetailsDismissed);
            fragment.show(getActivity().getSupportFragmentManager(), "details");
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Called when the adapter's retry listener fires.
     */
    protected abstract void onCreateOperation();

    /**
     * Called on every resume after the first, and after a delete that leaves exactly one item.
     */
    protected abstract void reloadOperations();

}
