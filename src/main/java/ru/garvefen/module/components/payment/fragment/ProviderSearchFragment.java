/*
 * Lets the user search providers by text and opens the payment flow of the chosen one. setupViews
 * runs after onViewCreated has looked up the views, and it wires both the keyboard search action
 * and every text change to searchProviders. searchProviders cancels the pending request, shows the
 * progress bar and, on response, installs a new adapter of wrapped results or a no-results
 * message. ProviderSearchItem wraps each result and precomputes its region names;
 * ProviderSearchAdapter binds them through ProviderViewHolder and routes clicks to
 * onProviderSelected. The keyboard is shown during setup and hidden in onStop.
 */
package ru.garvefen.module.components.payment.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;

import java.util.ArrayList;
import java.util.List;

import callbacks.ItemCallback;
import callbacks.ItemClickListener;

import ru.garvefen.mobilebanksdk.DI.ImageLoader;
import ru.garvefen.mobilebanksdk.DI.ImageLoaderFactory;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.item.Account2;
import ru.garvefen.mobilebanksdk.dto.item.PaymentItem;
import ru.garvefen.mobilebanksdk.dto.response.PaymentProvidersResponse;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.adapter.SingleTextRecyclerAdapter;
import ru.garvefen.mobilebanksdk.ui.views.SuggestionEditText;
import ru.garvefen.module.components.payment.activity.DynamicPaymentActivity;

import rx.Subscription;

import callbacks.ResponseCallback;
import scenario.CustomScenarioLauncher;
import sdk.R;

/**
 * This fragment allows search for providers of services
 *
 */
public class ProviderSearchFragment extends BaseFragmentActivity {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private SuggestionEditText searchEditText;

    /**
     * Loads each provider's image into its row's image view during binding.
     */
    private ImageLoader diContainer = ImageLoaderFactory.create();
    /**
     * Supplies the supported-region list whose rids are matched against each provider's rids to
     * build the region names.
     */
    private CapabilitiesManager capabilities = CapabilitiesManager.getInstance();

    /**
     * Holds the in-flight search so that the next query can unsubscribe from it, leaving only the
     * latest query's response to update the list.
     */
    private Subscription searchSubscription;

    private void onProviderSelected(PaymentItem item) {
        // Hides the keyboard before navigating so that it does not stay open over the next screen;
        // the branching that follows matches the category list's.
        hideSoftKeyboard();

        if (item.getScenario() == PaymentItem.ScenarioType.STATIC) {
            PaymentConfirmFragment2 fragment = PaymentConfirmFragment2.newProviderInstance(item);
            showFragment(fragment, true);

        } else if (item.getScenario() == PaymentItem.ScenarioType.DYNAMIC) {
            DynamicPaymentActivity.start(getContext(), item.getPid());

        } else if (item.getScenario() == PaymentItem.ScenarioType.CUSTOM) {
            if (!CustomScenarioLauncher.launch(getContext(), item.getCustomScenario(), item.getPid()))
                DialogHelper.showCancelableDialog(getContext(), -1, R.string.scenario_unavailable, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_provider_search, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups must come before setupViews, which uses recyclerView and searchEditText
        // straight away.
        searchEditText = (SuggestionEditText) view.findViewById(R.id.search_input);
        recyclerView = (RecyclerView) view.findViewById(R.id.search_results);
        progressBar = (ProgressBar) view.findViewById(R.id.search_progress);

        setupViews();
    }

    private void setupViews() {
        // Tells RecyclerView that its own size does not change with adapter content, so swapping
        // adapters does not force a relayout of the parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchProviders(searchEditText.getText().toString());
                    return true;
                }

                // Other editor actions return false, so the default handling still runs.
                return false;
            }
        });

        searchEditText.setTextInputListener(new SuggestionEditText.TextInputListener() {
            @Override
            public void onTextChanged(Editable s) {
                // Searches on every change, so typing "abc" quickly issues three requests, and
                // each one cancels the one before it.
                searchProviders(s.toString());
            }
        });

        searchEditText.requestFocus();
        // Comes after requestFocus so that showSoftInput targets the focused search field.
        toggleKeyboard(true);
    }

    /**
     * Returns early when getActivity() gives no activity, so no request starts for a fragment without one.
     * The query is sent as typed, including an empty string.
     */
    private void searchProviders(String string) {
        if (getActivity() == null) {
            return;
        }

        // Cancel the previous search request
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }

        // Made visible for each new request and hidden again at the end of handleResponse.
        progressBar.setVisibility(View.VISIBLE);

        searchSubscription = ServiceApi.searchProviders(string)
                .subscribe(new ResponseCallback() {

                    public void handleResponse(PaymentProvidersResponse response) {
                        // The response can arrive after the fragment has left its activity;
                        // returning here skips getString and the view updates.
                        if (getActivity() == null) {
                            return;
                        }

                        List<PaymentItem> providers = null;

                        if (response.isSuccess()) {
                            providers = response.getProviders();
                            // The query is logged to Answers only for successful responses.
                            Answers.getInstance().logSearch(new SearchEvent().putQuery(string));
                        } else {
                            errorHandler.handleResponse(response);
                        }

                        if (providers != null && !providers.isEmpty()) {
                            // Each response builds a fresh wrapper list and a new adapter rather
                            // than updating the old one.
                            ArrayList<ProviderSearchItem> wrapped = new ArrayList<>(providers.size());
                            for (PaymentItem item : providers) {
                                wrapped.add(new ProviderSearchItem(item));
                            }
                            recyclerView.setAdapter(new ProviderSearchAdapter(wrapped));

                        } else {
                            recyclerView.setAdapter(new SingleTextRecyclerAdapter(getString(R.string.no_providers_found)));
                        }

                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResult(Object response) {
                        handleResponse((PaymentProvidersResponse) response);
                    }
                }, ServiceApi.errorHandlerFor(errorHandler));
    }

    private void toggleKeyboard(boolean show) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(searchEditText, 0);
        } else {
            // Uses the window token of the fragment's view, so this relies on getView() being
            // non-null, which holds in onStop after the view was created.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        toggleKeyboard(false);
    }

    /**
     * Pairs a provider with a comma-separated list of the names of its regions, computed once so
     * that binding only reads it.
     */
    private class ProviderSearchItem {
        public PaymentItem provider;
        public String ridNames;

        public ProviderSearchItem(PaymentItem provider) {
            this.provider = provider;

            // If either list is null, ridNames stays null and the row's region text is empty.
            if (provider.getRids() != null && capabilities.getSupportedRegions() != null) {
                StringBuilder sb = new StringBuilder();
                // Order follows the provider's rids: rids ["77","50"] with regions 50→"B" and
                // 77→"A" give "A, B". A rid with no match adds nothing, and a repeated rid adds
                // its name twice.
                for (String r : provider.getRids()) {
                    for (Account2 account : capabilities.getSupportedRegions()) {
                        if (r != null && r.equals(account.getRid())) {
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }
                            sb.append(account.getName());
                        }
                    }
                }
                ridNames = sb.toString();
            }
        }
    }

    private class ProviderSearchAdapter extends RecyclerView.Adapter<ProviderViewHolder>
            implements ItemCallback<ProviderSearchItem> {

        private ArrayList<ProviderSearchItem> items;

        public ProviderSearchAdapter(ArrayList<ProviderSearchItem> items) {
            this.items = items;
        }

        @Override
        public ProviderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_provider, viewGroup, false);

            ProviderViewHolder viewHolder = new ProviderViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ProviderViewHolder viewHolder, int position) {
            // Holders are recycled, so every field below is set on each bind, including the click
            // listener.
            ProviderSearchItem item = items.get(position);

            viewHolder.categoryView.setText(item.provider.getCategoryName());
            viewHolder.titleView.setText(item.provider.getName());
            viewHolder.ridsView.setText(item.ridNames);

            viewHolder.itemView.setOnClickListener(new ItemClickListener<>(this, item));
            // Both visibilities are set because a recycled holder may previously have been at
            // position 0.
            viewHolder.firstItemMarker.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            diContainer.load(viewHolder.imageView, item.provider.getImage(), true);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onItemClick(View v, ProviderSearchItem item) {
            // Click events arrive here through the ItemClickListener created in onBindViewHolder.
            onProviderSelected(item.provider);
        }
    }

    private class ProviderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides ViewHolder's own itemView field; both refer to the same row view passed to the
         * constructor.
         */
        public View itemView;
        public ImageView imageView;
        public TextView categoryView;
        public TextView ridsView;
        public TextView titleView;
        public View firstItemMarker;

        public ProviderViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            // Child views are looked up once per inflated row and reused on every bind.
            firstItemMarker = itemView.findViewById(R.id.first_item_marker);
            imageView = (ImageView) itemView.findViewById(R.id.provider_image);
            categoryView = (TextView) itemView.findViewById(R.id.provider_category);
            titleView = (TextView) itemView.findViewById(R.id.provider_name);
            ridsView = (TextView) itemView.findViewById(R.id.provider_regions);
        }
    }
}
