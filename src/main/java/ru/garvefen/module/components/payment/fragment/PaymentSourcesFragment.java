/*
 * Builds the entry screen for a new payment or transfer from two optional sections: the payment
 * category list, and the transfer modules that ModuleLookup2 finds for the source and target in
 * the arguments. Each section is a single-value Observable that emits null when it is not offered.
 * combineLatest joins them into a SourcesPair for showSources. The sectioned adapter then routes
 * clicks to the region list, to a category's providers or to a transfer module.
 */
package ru.garvefen.module.components.payment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import rx.Observable;

import resources.R;

import ru.garvefen.mobilebanksdk.dto.item.ItemDetails;
import ru.garvefen.mobilebanksdk.fragments.RegionListFragment;
import ru.garvefen.mobilebanksdk.helpers.AccessHelper;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup2;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.module.components.payment.adapter.SectionedAdapter;

public class PaymentSourcesFragment extends PaymentCategoriesFragment {


    @Override
    protected void requestCategories() {
        // Arguments are optional. Without them both source and target stay null, as when
        // PaymentTemplateFragment opens this screen with no arguments.
        Bundle args = getArguments();
        PaymentSourceItem source = null;
        PaymentSourceItem target = null;

        if (args != null) {
            source = (PaymentSourceItem) args.getSerializable("source");
            target = (PaymentSourceItem) args.getSerializable("target");
        }

        // combineLatest calls the combiner once both sides have emitted, and errors from either
        // side go to the shared error handler.
        Observable.combineLatest(loadPaymentCategories(source, target),
                loadTransferModules(source, target), (items, modules) -> createPair((List) items, (List) modules))
                .subscribe(pair -> showSources((SourcesPair) pair), ServiceApi.errorHandlerFor(errorHandler));
    }

    private Observable loadPaymentCategories(PaymentSourceItem source, PaymentSourceItem target) {
        // Categories load only when neither a source nor a target is given and
        // AccessHelper.lacksAnyCapability returns true for payments; otherwise null marks the
        // section as absent.
        if (source == null && target == null && AccessHelper.lacksAnyCapability("payments")) {
            return loadCategories();
        }
        return Observable.just(null);
    }

    private Observable loadTransferModules(PaymentSourceItem source, PaymentSourceItem target) {
        // The module lookup runs immediately and is wrapped in just, under the same kind of check
        // for transfers.
        if (AccessHelper.lacksAnyCapability("transfers")) {
            return Observable.just(ModuleLookup2.findModulesForPayment(source, target));
        }
        return Observable.just(null);
    }

    private SourcesPair createPair(List<ItemDetails> items, List<PaymentModule2> modules) {
        return new SourcesPair(items, modules);
    }

    public static PaymentSourcesFragment newInstance(Bundle args) {
        PaymentSourcesFragment fragment = new PaymentSourcesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private class SourcesPair {
        /**
         * Either list may be null when its section was not loaded.
         */
        public List<ItemDetails> items;
        public List<PaymentModule2> modules;

        SourcesPair(List<ItemDetails> items, List<PaymentModule2> modules) {
            this.items = items;
            this.modules = modules;
        }
    }

    private void showSources(SourcesPair pair) {
        // With both sections null the empty state is shown, and the adapter below is still built
        // with the null lists.
        if (pair.items == null && pair.modules == null) {
            showEmptyState(R.string.dictionary_empty_state);
        }
        Context context = getContext();
        // No adapter is set when getContext() returns null.
        if (context == null) {
            return;
        }
        SectionedAdapter adapter = new SectionedAdapter(context, pair.items, pair.modules);
        adapter.setActionListener(this::openRegionList);
        adapter.setItemClickListener(this::openCategory);
        adapter.setSecondaryClickListener(this::openSourceModule);
        recyclerView.setAdapter(adapter);
    }

    private void openRegionList() {
        showFragment(new RegionListFragment(), true);
    }

    private void openCategory(View view, ItemDetails item) {
        showFragment(CategoryProvidersFragment.newInstance(item), true);
    }

    private void openSourceModule(View view, PaymentModule2 module) {
        // The module receives this fragment's arguments, so it sees the same source and target
        // that were used to find it.
        module.onCreate(view.getContext(), getArguments());
    }

}
