/*
 * Supplies bank suggestions for an auto-complete field from a remote BIC dictionary instead of
 * filtering locally. Each filter request only restarts a 500 ms countdown on a Handler. When the
 * countdown expires, requestBanks asks ServiceApi for up to 50 entries matching by name or bic.
 * The response, or an empty list on error, replaces the items and notifies the list. Each
 * request's subscription is added to the CompositeSubscription the owner passed in.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import callbacks.ResponseCallback;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.BankAccountInfo;
import ru.garvefen.mobilebanksdk.dto.request.DictionaryContentRequest;
import ru.garvefen.mobilebanksdk.dto.response.DictionaryContentResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import rx.subscriptions.CompositeSubscription;

import rx.Subscription;

public class BankBikAdapter extends BaseAdapter implements Filterable {
    private final String TAG = "BankBikAdapter";
    private final int FILTER_DELAY_MS = 500;

    /**
     * The no-argument constructor binds this Handler to the looper of the thread that constructs
     * the adapter, so that thread needs a looper; delayed requests run there.
     */
    private Handler handler = new Handler();
    /**
     * Starts empty and never becomes null, because setItems swaps null for an empty list.
     */
    private List<BankAccountInfo> items = Collections.emptyList();
    /**
     * Owned by the caller; adding each request here lets the caller unsubscribe all pending
     * responses at once.
     */
    private CompositeSubscription subscriptions;

    public interface BankSelectListener {
        void onBankSelected(BankAccountInfo account);
    }

    public BankBikAdapter(
            CompositeSubscription compositeSubscription) {
        subscriptions = compositeSubscription;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BankAccountInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * When a filter needs to be performed, reset and start a countdown. If countdown expires,
     * perform request.
     */
    private void scheduleFilter(final CharSequence constraint) {
        // Dropping every queued runnable means only the last constraint typed within 500 ms
        // reaches the server. A null constraint only cancels and schedules nothing.
        handler.removeCallbacksAndMessages(null);
        if (constraint == null) return;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestBanks(constraint.toString());
            }
        }, FILTER_DELAY_MS);
    }

    private void requestBanks(String request) {
        DictionaryContentRequest data = new DictionaryContentRequest();
        data.dictionaryCode = DictionaryContentRequest.Dictionary.BIC;
        // The server filters on both the name and bic fields and returns at most 50 rows.
        data.filterAttr = Arrays.asList("name", "bic");
        data.limit = 50;
        data.filterValue = request;

        Subscription subscription = ServiceApi.getDictionaryContent(data)
                .subscribe(
                        new ResponseCallback<DictionaryContentResponse>() {
                            @Override
                            public void onResult(DictionaryContentResponse response) {
                                setItems(response.items);
                            }
                        },
                        new ResponseCallback<Throwable>() {
                            @Override
                            public void onResult(Throwable error) {
                                // A failure clears the suggestions instead of leaving stale
                                // results on screen.
                                setItems(null);
                            }
                        });
        subscriptions.add(subscription);
    }

    private void setItems(List<BankAccountInfo> items) {
        this.items = items == null
                ? Collections.emptyList()
                : items;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The text placed in the field when a suggestion is chosen is the bank name, not
                // the BIC.
                BankAccountInfo account = (BankAccountInfo) resultValue;
                return account.name;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter's worker thread and returns no results, so publishResults has
                // nothing to apply; items change only through setItems when a response arrives.
                scheduleFilter(constraint);
                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankAccountInfo item = getItem(position);

        BankViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so layout params on the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dictionary_bank, null);
            holder = new BankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BankViewHolder) convertView.getTag();
        }

        holder.nameView.setText(item.name);
        holder.bicView.setText(item.bic);
        return convertView;
    }

    private class BankViewHolder {
        public TextView nameView;
        public TextView bicView;

        private BankViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.bank_name);
            bicView = (TextView) view.findViewById(R.id.bank_bic);
        }
    }
}
