/*
 * Shows a multiple-choice list of supported regions, preselecting those the server profile
 * reports, and on back press sends a changed selection to the server before leaving. onViewCreated
 * fetches the profile, and applySelectedRegions intersects its region ids with the supported
 * regions to build the adapter. While started, the fragment is the activity's back-press handler.
 * A back press compares the adapter's current selection with the stored one; if they differ, it
 * requests dictionary items for the new ids, evicts several cached responses, hides the list and
 * pops the back stack when the request ends. The loadRequested flag makes back presses consumed
 * while that request is pending.
 */
package ru.garvefen.mobilebanksdk.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.activity.common.CommonActivity;
import ru.garvefen.mobilebanksdk.dto.item.Account2;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.ProfileResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.adapter.AccountSelectionAdapter;

import callbacks.ResponseCallback;

public class RegionListFragment extends ListFragment implements CommonActivity.BackPressHandler {

    private CapabilitiesManager regionCache = CapabilitiesManager.getInstance();
    /**
     * Baseline selection to compare against on back press; null until the profile arrives, and
     * holds only ids that are also supported.
     */
    private Set<String> selectedRegions;
    private ErrorHandler errorHandler;
    /**
     * Set when the update request is sent; it is cleared again only when popping the back stack
     * throws.
     */
    private boolean loadRequested = false;

    @Override
    public void onStart() {
        super.onStart();

        // The host must be a CommonActivity or this cast throws; the listener is cleared again in
        // onStop, so a stopped fragment never handles back presses.
        CommonActivity activity = (CommonActivity) getActivity();
        if (activity != null) {
            activity.setBackPressListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        CommonActivity activity = (CommonActivity) getActivity();
        if (activity != null) {
            activity.setBackPressListener(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        errorHandler = new ErrorHandler(getContext());

        ListView listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        ServiceApi.getProfile().subscribe(new ResponseCallback<ProfileResponse>() {
            @Override
            public void onResult(ProfileResponse response) {
                // The response can arrive after the fragment is detached; it is dropped then.
                if (!isAdded()) return;

                if (response.isSuccess()) {
                    // Copied into a mutable set because applySelectedRegions later calls retainAll
                    // on it.
                    HashSet<String> rids = new HashSet<>(response.getRegions());
                    applySelectedRegions(rids);
                } else {
                    errorHandler.handleResponse(response);
                }
            }
        }, new ResponseCallback<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                if (!isAdded()) return;

                errorHandler.handleThrowable(throwable);
            }
        });

    }

    private void applySelectedRegions(Set<String> regions) {
        selectedRegions = regions;

        if (selectedRegions == null) {
            return;
        }

        List<Account2> regions2 = regionCache.getSupportedRegions();
        // With no supported list there is no adapter, so refreshIfChanged returns false and back
        // works normally.
        if (regions2 != null) {
            Set<String> availableRegions = new HashSet<>();
            for (Account2 region : regions2) {
                availableRegions.add(region.getRid());
            }
            // Example: profile {a,b,c} and supported {a,c,d} give {a,c}, so ids the list cannot
            // show are not counted as a change.
            selectedRegions.retainAll(availableRegions);

            // The adapter gets its own copy, so the user's toggles leave selectedRegions untouched
            // as the baseline.
            HashSet<String> selected = new HashSet<String>(selectedRegions);
            AccountSelectionAdapter adapter = new AccountSelectionAdapter(getActivity(), R.layout.item_region_choice, regions2, selected);
            setListAdapter(adapter);
        }

    }

    @Override
    public boolean handleBackPress() {
        return refreshIfChanged();
    }

    // Sends a changed region selection and drops the cached dictionaries; returns true when the back press is consumed.
    private boolean refreshIfChanged() {

        // While the request is pending, further presses are swallowed so the user cannot leave
        // early or send twice.
        if (loadRequested) {
            return true;
        }

        if (getListAdapter() == null) return false;

        Set<String> selectedRids = ((AccountSelectionAdapter) getListAdapter()).getSelectedRids();

        // Equal size plus containment means equal sets; for example, {a,c} against {c,a} returns
        // false, so the activity handles back itself.
        if (selectedRids.size() == selectedRegions.size() && selectedRids.containsAll(selectedRegions)) {
            return false;
        }

        List<String> rids = new ArrayList<>();
        rids.addAll(selectedRids);

        ServiceApi.getDictionaryItems(rids)
                .subscribe(new ResponseCallback<MainResponse>() {
                    @Override
                    public void onResult(MainResponse mainResponse) {
                        if (!isAdded()) return;

                        if (!mainResponse.isSuccess()) {
                            errorHandler.handleResponse(mainResponse);
                        }

                        // The screen is left even after an unsuccessful response, once it has been
                        // reported.
                        popBackStackSafely();
                    }
                }, new ResponseCallback<Throwable>() {
                    @Override
                    public void onResult(Throwable throwable) {
                        if (!isAdded()) return;

                        errorHandler.handleThrowable(throwable);
                        popBackStackSafely();
                    }
                });

        // Hides the list, showing the progress state until the request completes.
        setListShown(false);
        loadRequested = true;

        // Drops these cached responses so later reads are not served from the cache taken before
        // the region change.
        ServiceApi.evictCache(PaymentCategoriesResponse.class);
        ServiceApi.evictCache(PaymentProvidersResponse.class);
        ServiceApi.evictCache(ProfileResponse.class);
        ServiceApi.evictCache(ApplicationCategoriesResponse.class);
        ServiceApi.evictCache(ApplicationProvidersResponse.class);

        return true;
    }

    private void popBackStackSafely() {
        try {
            getFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            loadRequested = false;
            setListShown(true);
        }
    }
}
