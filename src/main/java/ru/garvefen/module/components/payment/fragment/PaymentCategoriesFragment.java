/*
 * Fetches the payment categories from the server, drops any category that a visibility map from
 * ConfigHelper marks as false, and shows the rest in a sectioned RecyclerView. onViewCreated
 * prepares the list and calls requestCategories. loadCategories maps each response through
 * filterCategories, and handleCategories then sets either the category adapter or an empty-state
 * adapter. A category tap opens its providers screen. The adapter's action callbacks open the
 * region list, and the search menu item opens provider search; all three go through showFragment
 * with back-stack entries.
 */
package ru.garvefen.module.components.payment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import res.R;
import ru.garvefen.mobilebanksdk.dto.item.ItemDetails;
import ru.garvefen.mobilebanksdk.dto.response.PaymentCategoriesResponse;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.fragments.RegionListFragment;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.module.components.payment.adapter.SectionedAdapter;

import rx.Observable;

/**
 * Список категорий платежей
 */

public class PaymentCategoriesFragment extends BaseFragmentActivity {
    /**
     * Assigned in onViewCreated and null before it; showCategories and showEmptyState both replace
     * its adapter.
     */
    protected RecyclerView recyclerView;

    // region Lyfecycle
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // A RecyclerView lays out nothing without a layout manager, so it is set before any
        // adapter can arrive.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The request starts only after recyclerView is assigned, because every result path ends
        // by setting its adapter.
        requestCategories();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_payment_categories, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this flag onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.a_card_reissue_list_layout, container, false);
    }

    // endregion

    private void showCategories(List<ItemDetails> categories) {
        Context context = getContext();
        // The context is null once the fragment is detached, for example when the response arrives
        // after the user left; the adapter needs it, so nothing is shown.
        if (context == null) {
            return;
        }

        SectionedAdapter adapter = new SectionedAdapter(context, categories, null);
        // The adapter's action callback leads to the region list, the same screen as the
        // empty-state action.
        adapter.setActionListener(() -> openPaymentSelection());
        adapter.setItemClickListener((view, category) -> openCategoryItem(view, category));
        recyclerView.setAdapter(adapter);
    }

    private void handleCategories(List<ItemDetails> categories) {
        // filterCategories returns null after it has already passed a failed response to
        // errorHandler, so a failed load also ends in the empty state.
        if (categories == null || categories.isEmpty()) {
            showEmptyState(R.string.pmnt_empty_list);
            return;
        }
        showCategories(categories);
    }

    private void openPaymentSelection() {
        showFragment(new RegionListFragment(), true);
    }

    private void openCategoryItem(View view, ItemDetails category) {
        showFragment(CategoryProvidersFragment.newInstance(category), true);
    }

    private void openNewPaymentScreen() {
        showFragment(new RegionListFragment(), true);
    }

    protected void showEmptyState(int stringResourceId) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The empty state reuses SectionedAdapter with just a message string, keeping a single
        // adapter type on this list.
        SectionedAdapter adapter = new SectionedAdapter(context, getString(stringResourceId));
        adapter.setActionListener(this::openNewPaymentScreen);
        recyclerView.setAdapter(adapter);
    }

    // region Actions
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            showFragment(new ProviderSearchFragment(), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    // endregion

    // region Network
    protected final Observable loadCategories() {
        // After the map, subscribers receive a filtered List<ItemDetails>, or null for an
        // unsuccessful response, not the raw response.
        return ServiceApi.getPaymentCategories()
                .map(response -> filterCategories((PaymentCategoriesResponse) response));
    }

    protected List<ItemDetails> filterCategories(PaymentCategoriesResponse response) {
        if (response.isSuccess()) {
            Map<String, Boolean> visibility = ConfigHelper.loadChecked();
            // The categories are copied into a new ArrayList, so removing through the iterator
            // leaves the response's own list untouched.
            List<ItemDetails> categories = new ArrayList<>(response.getCategories());
            Iterator<ItemDetails> cit = categories.iterator();
            while (cit.hasNext()) {
                ItemDetails category = cit.next();
                String cid = category.getCid();
                // Only an explicit false hides a category; ids missing from the map stay. Example:
                // map {a=false, b=true} with categories a, b, c keeps b and c.
                if (visibility.containsKey(cid) && !visibility.get(cid)) {
                    cit.remove();
                }
            }
            return categories;
        } else {
            errorHandler.handleResponse(response);
            return null;
        }
    }

    protected void requestCategories() {
        // Transport errors go to errorHandlerFor, and server-side failures are handled inside
        // filterCategories.
        addSubscription(
                loadCategories()
                        .subscribe(
                                categories -> handleCategories((List<ItemDetails>) categories),
                                ServiceApi.errorHandlerFor(errorHandler)
                        )
        );
    }
    // endregion
}
