/*
 * Shows the providers of one payment category in a list and sends the user to the flow that each
 * provider's scenario calls for. onCreateView inflates the layout and turns on the options menu.
 * onViewCreated reads the category id from the arguments written by newInstance, adds a header,
 * installs the adapter and then starts loadProviders. The load callback either fills that adapter
 * or swaps in a single-text placeholder. Tapping a row passes its PaymentItem to openProvider, and
 * the search menu action opens ProviderSearchFragment.
 */
package ru.garvefen.module.components.payment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ItemDetails;
import ru.garvefen.mobilebanksdk.dto.item.PaymentItem;
import ru.garvefen.mobilebanksdk.dto.response.PaymentProvidersResponse;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.adapter.SingleTextAdapter;
import ru.garvefen.module.components.payment.activity.DynamicPaymentActivity;
import ru.garvefen.module.components.payment.adapter.SimpleItemAdapter;

import callbacks.ResponseCallback;
import scenario.CustomScenarioLauncher;
import sdk.R;

public class CategoryProvidersFragment extends BaseFragmentActivity {

    /**
     * Argument key under which newInstance stores the serialized category and onViewCreated reads
     * it back.
     */
    public static final String CATEGORY_KEY = "category";

    /**
     * Stays null when the arguments or the category are absent, and loadProviders then sends that
     * null id.
     */
    private String categoryId;

    private ListView providerList;
    private SimpleItemAdapter adapter;

    private View createHeaderView() {
        // Inflated without a parent view; the ListView takes it over through addHeaderView in
        // onViewCreated.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_header, null);
        ((TextView) view.findViewById(R.id.header_title)).setText(R.string.providers_header);

        return view;
    }

    /**
     * The header added in onViewCreated also counts as a position, so the instanceof check makes
     * taps on rows whose item is not a PaymentItem do nothing.
     */
    private void onProviderItemClick(AdapterView parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);

        if (item instanceof PaymentItem) {
            openProvider((PaymentItem) item);
        }
    }

    public static CategoryProvidersFragment newInstance(ItemDetails category) {
        CategoryProvidersFragment fragment = new CategoryProvidersFragment();
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY_KEY, category);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadProviders() {
        ServiceApi.getCategoryProviders(categoryId)
                .subscribe(new ResponseCallback() {
                    public void handleResponse(PaymentProvidersResponse response) {
                        // Stays null on a failed response, so a failure reaches the placeholder
                        // branch below after errorHandler has run.
                        List<PaymentItem> items = null;

                        if (response.isSuccess()) {
                            items = response.getProviders();
                        } else {
                            errorHandler.handleResponse(response);
                        }

                        // A successful but empty provider list shows the same placeholder as a
                        // failure.
                        if (items != null && !items.isEmpty()) {
                            adapter.setItems(items);
                        } else {
                            // Replaces the list's adapter outright, so the SimpleItemAdapter set
                            // in onViewCreated is no longer shown; zero divider height removes the
                            // divider line under the single message row.
                            providerList.setAdapter(new SingleTextAdapter(getString(R.string.no_providers_found)));
                            providerList.setDividerHeight(0);
                        }
                    }

                    @Override
                    public void onResult(Object response) {
                        // onResult receives an untyped result and forwards it, relying on
                        // getCategoryProviders delivering a PaymentProvidersResponse.
                        handleResponse((PaymentProvidersResponse) response);
                    }
                }, ServiceApi.errorHandlerFor(errorHandler));
    }

    /**
     * Branches on the scenario: STATIC shows a confirmation fragment, DYNAMIC starts an activity
     * by provider id, and CUSTOM shows an error dialog when the launcher returns false; any other
     * value, null included, does nothing.
     */
    private void openProvider(PaymentItem item) {
        if (item.getScenario() == PaymentItem.ScenarioType.STATIC) {
            PaymentConfirmFragment2 fragment = PaymentConfirmFragment2.newProviderInstance(item);
            showFragment(fragment, true);

        } else if (item.getScenario() == PaymentItem.ScenarioType.DYNAMIC) {
            DynamicPaymentActivity.start(getContext(), item.getPid());

        } else if (item.getScenario() == PaymentItem.ScenarioType.CUSTOM) {
            if (!CustomScenarioLauncher.launch(getContext(), item.getCustomScenario(), item.getPid()))
                DialogHelper.showCancelableDialog(getContext(),
                        -1, R.string.scenario_unavailable, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            ProviderSearchFragment fragment = new ProviderSearchFragment();
            showFragment(fragment, true);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        providerList = (ListView) view.findViewById(R.id.providers_list);
        Bundle arguments = getArguments();

        if (arguments != null) {
            ItemDetails category = (ItemDetails) arguments.getSerializable(CATEGORY_KEY);
            if (category != null) {
                categoryId = category.getCid();
            }
        }

        View headerView = createHeaderView();
        providerList.addHeaderView(headerView);

        providerList.setOnItemClickListener(
                this::onProviderItemClick
        );
        adapter = new SimpleItemAdapter(getContext());
        providerList.setAdapter(adapter);
        // Runs last because its callback writes to adapter and providerList, which must already be
        // set.
        loadProviders();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_category_providers, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is not invoked, and the search action never
        // appears.
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.fragment_category_providers,
                container, false);
    }
}
