/*
 * Shows a pull-to-refresh list of offers fetched from the server, newest first, and opens an
 * offer's URL when its row is tapped. onCreateView inflates the layout and binds the view fields.
 * onViewCreated then wires the refresh and click listeners, creates the adapter and starts the
 * first load, so the views are bound before any load runs. Each load shows the progress view, and
 * both its success and failure callbacks hide it and stop the refresh spinner; a successful
 * response replaces the adapter's whole contents.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.garvefen.mobilebanksdk.DI.ImageLoader;
import ru.garvefen.mobilebanksdk.DI.ImageLoaderFactory;
import ru.garvefen.mobilebanksdk.dto.item.Offer;
import ru.garvefen.mobilebanksdk.dto.response.OffersResponse;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.ExternalLauncher;
import ru.garvefen.mobilebanksdk.helpers.FormatUtils;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

import callbacks.ResponseCallback;

/**
 * This class describes fragment witch shows offers list
 *
 */
public class OffersListFragment extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.listview)
    ListView listView;

    @BindView(R.id.empty_text)
    TextView emptyView;

    @BindView(R.id.load_indicator)
    View loadIndicator;
    
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private OffersAdapter adapter;

    /**
     * The adapter uses injector to put each row's image into its ImageView.
     */
    private ImageLoader injector = ImageLoaderFactory.create();

    private void loadOffers() {
        loadIndicator.setVisibility(View.VISIBLE);
        ServiceApi.getBalances().subscribe(new ResponseCallback<OffersResponse>() {
            @Override
            public void onResult(OffersResponse response) {
                refreshLayout.setRefreshing(false);
                loadIndicator.setVisibility(View.GONE);
                // On a failed response the list keeps its previous rows; only the error handler is
                // told.
                if (!response.isSuccess()) {
                    errorHandler.handleResponse(response);
                } else {
                    List<Offer> offers = response.getOffers();
                    // A null list returns after the spinner and indicator are already hidden,
                    // leaving the current rows in place.
                    if (offers == null) {
                        return;
                    }
                    // Sorts in place by timestamp, newest first: comparing rhs to lhs reverses
                    // natural order, so offers with timestamps 5 and 9 end up as 9, then 5.
                    Collections.sort(offers, new Comparator<Offer>() {
                        @Override
                        public int compare(Offer lhs, Offer rhs) {
                            return rhs.getTimestamp().compareTo(lhs.getTimestamp());
                        }
                    });
                    adapter.replaceOffers(offers);
                }
            }
        }, new ResponseCallback<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                refreshLayout.setRefreshing(false);
                loadIndicator.setVisibility(View.GONE);
                errorHandler.handleThrowable(throwable);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.list_layout, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_scheme1,
                R.color.swipe_refresh_color_scheme2,
                R.color.swipe_refresh_color_scheme3,
                R.color.swipe_refresh_color_scheme4);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds Offer items, so the item at the tapped position can be cast
                // directly.
                Offer offer = (Offer) parent.getItemAtPosition(position);
                ExternalLauncher.openUrl(getContext(), offer.getUrl());
            }
        });

        adapter = new OffersAdapter(getContext());

        // Once set as the empty view, this text is shown in place of the list whenever the adapter
        // has no items, including before the first load completes.
        emptyView.setText(R.string.no_offers);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        loadOffers();
    }

    @Override
    public void onRefresh() {
        loadOffers();
    }

    private class OffersAdapter extends ArrayAdapter<Offer> {
        private static final int ITEM_LAYOUT = R.layout.offers_list_item;

        public OffersAdapter(Context context) {
            super(context, ITEM_LAYOUT);
        }

        /**
         * Clearing before addAll swaps the whole contents, so repeated refreshes never duplicate
         * rows.
         */
        public void replaceOffers(List<Offer> offers) {
            clear();
            addAll(offers);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Offer offer = getItem(position);

            // A passed convertView is reused and only a null one is inflated; the title, text and
            // image are set again below so no data from the previous offer remains.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                convertView = inflater.inflate(ITEM_LAYOUT, null);
            }

            TextView titleView = (TextView) convertView.findViewById(R.id.title);
            titleView.setText(offer.getCaption());

            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(offer.getDescription());

            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            injector.load(imageView, offer.getImage(), false);

            // The date view is optional in the item layout; rows without it show no timestamp.
            if (convertView.findViewById(R.id.date) != null) {
                TextView dateTextView = (TextView) convertView.findViewById(R.id.date);
                dateTextView.setText(FormatUtils.formatTimestampDate(offer.getTimestamp()));
            }

            return convertView;
        }
    }
}
