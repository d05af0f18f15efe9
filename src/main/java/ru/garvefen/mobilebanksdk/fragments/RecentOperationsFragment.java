package ru.garvefen.mobilebanksdk.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import contracts.OperationParams;

import java.util.List;

import presentation.OperationContract;

import ru.garvefen.mobilebanksdk.AppResources.DrawableRes;
import ru.garvefen.mobilebanksdk.AppResources.IdRes;
import ru.garvefen.mobilebanksdk.AppResources.LayoutRes;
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

    private static final String ARG_RECENT_OPERATIONS = "recent_operations";

    /**
     * The first J2 after creation is skipped because the operations came in through the arguments.
     * Every later one reloads.
     */
    private boolean skipNextRefresh = true;

    private void onDetailsDismissed(DialogInterface dialog) {
        adapter.r();
    }

    protected static void putResponse(Bundle args, TemplateResponse response) {
        args.putSerializable(ARG_RECENT_OPERATIONS, response);
    }

    @Override
    public void J2() {
        super.J2();
        if (skipNextRefresh) {
            skipNextRefresh = false;
        } else {
            reloadOperations();
        }
    }

    @Override
    public void N2(View view, Bundle savedInstanceState) {
        super.N2(view, savedInstanceState);

        Bundle arg = y0();
        TemplateResponse response = null;
        if (arg != null) {
            response = (TemplateResponse) arg.getSerializable(ARG_RECENT_OPERATIONS);
        }
        // Without a response in the arguments, view setup is skipped and adapter stays null, which
        // is why the handlers below check it.
        if (response == null) {
            j1().g1();
            return;
        }

        bindViews(view);
        setupAdapter(response.getTemplates());
        setupFab();
    }

    @Override
    public View s2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.b2, container, false);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(IdRes.d8);
        fab = view.findViewById(IdRes.p3);
    }

    private void setupFab() {

        fab.setOnClickListener(this::onFabClick);
        fab.setImageResource(DrawableRes.x3);
    }

    private void setupAdapter(List<ParameterizedOperation> operations) {
        adapter = new PaymentListAdapter(A0(), operations);
        recyclerView.setLayoutManager(new LinearLayoutManager(A0()));
        adapter.n0(this::onCreateOperation);
        adapter.m0(this::requestRecentOperation);
        adapter.p0(this::onItemAction);
        adapter.o0(this::onItemSelected);
        recyclerView.setAdapter(adapter);
    }

    public void requestRecentOperation(String operationId) {
        // Errors go to ServiceApi.g with this fragment's errorHandler, and the subscription is
        // kept through addSubscription.
        addSubscription(ServiceApi.M0(operationId).J(response -> onOperationUpdated(operationId, (MainResponse) response), ServiceApi.g(errorHandler)));
    }

    private void onOperationUpdated(String operationId, MainResponse response) {
        if (response.isSuccess()) {
            if (adapter != null) {
                adapter.Y(operationId);
                if (adapter.l() == 1) {
                    reloadOperations();
                }
                ServiceApi.m1(TemplateResponse.class);
            }
        } else {
            errorHandler.m(response);
        }
    }

    private void onFabClick(View view) {
        if(adapter!=null) {
            // The fab icon follows the adapter mode: F2 when b0() is true, x3 otherwise. x3 is
            // also the icon set in setupFab.
            adapter.l0(!adapter.b0());
            int imageRes = adapter.b0() ? DrawableRes.F2 : DrawableRes.x3;
            fab.setImageResource(imageRes);
        }
    }

    protected abstract void onItemAction(PaymentModule2 getCurrentBankData, ParameterizedOperation operation);

    private void onItemSelected(PaymentService service) {
        // Service selections reuse onItemAction with a null first argument, so implementations
        // must accept null there.
        onItemAction(null, service);
    }


    protected void showDetailsDialog(OperationParams<? extends OperationContract.View, ? extends OperationContract.Presenter> params) {
        // An IllegalStateException while showing the dialog is swallowed, and no dialog appears.
        try {
            OperationActionsDialog fragment = OperationActionsDialog.newInstance(params);
            fragment.setOnDismissListener(this::onDetailsDismissed);
            fragment.F4(d0().P1(), "details");
        } catch (IllegalStateException ignored) {
        }
    }

    protected abstract void onCreateOperation();

    protected abstract void reloadOperations();

}
