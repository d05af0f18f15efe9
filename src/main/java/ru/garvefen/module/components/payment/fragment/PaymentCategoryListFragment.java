/*
 * Lists every payment category under a header row, with item views from SwitchableItemAdapter and
 * no visibility filtering. onViewCreated calls setupListView, which adds the header and click
 * listener and then starts loadCategories. The response goes through handleResponse into
 * showCategories, which sets either the switchable adapter or a single-text empty message. When
 * the view is destroyed, the adapter's saveChecked is called, so checked states changed on this
 * screen are kept.
 */
package ru.garvefen.module.components.payment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import res.R;
import ru.garvefen.mobilebanksdk.dto.item.ItemDetails;
import ru.garvefen.mobilebanksdk.dto.response.PaymentCategoriesResponse;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.module.components.payment.adapter.SwitchableItemAdapter;
import ru.garvefen.mobilebanksdk.ui.adapter.SingleTextAdapter;

public class PaymentCategoryListFragment extends BaseFragmentActivity {
    // region Fields
    private ListView listView;

    /**
     * Null until categories load and whenever the list is empty, which is why onDestroyView checks
     * it before saving.
     */
    private SwitchableItemAdapter adapter;
    // endregion

    // region Lyfecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This screen shows no menu items.
        setHasOptionsMenu(false);
        return inflater.inflate(R.layout.categories_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list_view);
        setupListView();
    }

    @Override
    public void onDestroyView() {
        // Checked states are saved before super.onDestroyView tears down the view.
        if (adapter != null) {
            adapter.saveChecked();
        }
        super.onDestroyView();
    }
    // endregion

    // region Handlers
    private void handleResponse(PaymentCategoriesResponse response) {
        if (response.isSuccess()) {
            showCategories(response.getCategories());
        } else {
            errorHandler.handleResponse(response);
        }
    }

    /**
     * Positions include the header row, so the item comes from getItemAtPosition, not from a list
     * index; the header has no ItemDetails data, so the instanceof check ignores taps on it.
     */
    private void onItemClicked(AdapterView parent, View v, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        if (object instanceof ItemDetails) {
            showFragment(CategoryProvidersFragment.newInstance((ItemDetails) object), true);
        }
    }
    // endregion

    // region Implementation
    private void setupListView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View headerView = inflater.inflate(R.layout.header_categories_list, null);

        // The header is added before any adapter is set, which ListView required on older platform
        // versions; the adapter only arrives later, from the network callback.
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener((parent, view, position, id) ->
                onItemClicked(parent, view, position, id));
        loadCategories();
    }
    // endregion

    // region Network

    private void loadCategories() {
        addSubscription(
                ServiceApi.getPaymentCategories()
                        .subscribe(
                                response -> handleResponse((PaymentCategoriesResponse) response),
                                ServiceApi.errorHandlerFor(errorHandler)
                        )
        );
    }
    // endregion

    protected void showCategories(List<ItemDetails> categories) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The empty case shows a plain message with dividers hidden and clears the adapter field,
        // so onDestroyView saves nothing.
        if (categories == null || categories.isEmpty()) {
            adapter = null;
            listView.setAdapter(new SingleTextAdapter(getString(R.string.pmnt_empty_list)));
            listView.setDividerHeight(0);
        } else {
            adapter = new SwitchableItemAdapter(context, categories);
            listView.setAdapter(adapter);
        }
    }
}
