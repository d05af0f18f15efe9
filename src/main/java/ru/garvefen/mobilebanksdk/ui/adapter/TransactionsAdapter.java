/*
 * Lists operations in a RecyclerView; each row shows a status string and icon chosen from the
 * operation's type, plus a timestamp reformatted for display. The supplied list is used directly
 * and is changed by addFirst and clearItems, which post the matching insert and remove
 * notifications. Timestamps arrive as yyyyMMddHHmmss strings and are shown as a long date with a
 * short time.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.OperationDetails;

public class TransactionsAdapter extends RecyclerView.Adapter {
    /**
     * Pattern used to parse the raw timestamps: year, month, day, hours, minutes and seconds as
     * digits with no separators.
     */
    private static final String TIMESTAMP_PATTERN = "yyyyMMddHHmmss";

    private Context context;
    private List<OperationDetails> items;

    public TransactionsAdapter(Context context, List<OperationDetails> operationDetailsList) {
        this.context = context;
        items = operationDetailsList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTransaction((TransactionViewHolder) holder, position);
    }

    /**
     * Inserts at the top and notifies position 0, so existing rows shift down by one.
     */
    public void addFirst(OperationDetails operationDetails) {
        items.add(0, operationDetails);
        notifyItemInserted(0);
    }

    public OperationDetails getItem(int position) {
        return items.get(position);
    }

    /**
     * Reads the size before clearing, because the removal notice needs the old count.
     */
    public void clearItems() {
        int size = items.size();
        items.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void bindTransaction(TransactionViewHolder holder, int position) {
        String status = "";
        // Each of the four listed types sets both text and icon; any other type leaves the status
        // empty and does not touch the icon.
        switch (items.get(position).getType()) {
            case COMPLETED:
                status = context.getString(R.string.swipe_to_confirm);
                holder.icon.setImageResource(R.drawable.ic_check_circle_black_24dp);
                break;
            case REJECTED:
                status = context.getString(R.string.sent_email);
                holder.icon.setImageResource(R.drawable.ic_sent_email);
                break;
            case PROCESSING:
                status = context.getString(R.string.processing);
                holder.icon.setImageResource(R.drawable.ic_account_balance_wallet_black_24dp);
                break;
            case CANCELLED:
                status = context.getString(R.string.ready);
                holder.icon.setImageResource(R.drawable.ic_access_time_clock_black_24dp);
                break;
        }
        String timestamp ;
        try {
            // Parses with the default locale; a string that fails to parse is shown unchanged
            // instead.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIMESTAMP_PATTERN, Locale.getDefault());
            Date date = simpleDateFormat.parse(items.get(position).getTimestamp());
            // Formats with the default locale as a LONG date and a SHORT time.
            timestamp = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(date);
        } catch (ParseException e) {
            timestamp = items.get(position).getTimestamp();
        }
        holder.title.setText(status);
        holder.subtitle.setText(timestamp);
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.li_simple_list_image_2, parent, false);
        return new TransactionViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the icon, title and subtitle views looked up by id; bindTransaction reads these
     * package-private fields directly.
     */
    public static final class TransactionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;

        public TransactionViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.icon);
            title = v.findViewById(R.id.title);
            subtitle = v.findViewById(R.id.subtitle);
        }
    }
}
