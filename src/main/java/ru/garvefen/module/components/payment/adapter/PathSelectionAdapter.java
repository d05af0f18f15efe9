/*
 * Turns groups of selectable options into one flat list for a RecyclerView. Each group with
 * options adds a header row with the group label, then one row per option. Each option's label is
 * a JSON string that is parsed into a name, an amount, an optional old amount and an optional date
 * for display. getItemViewType tells the two row kinds apart only by whether the label is set.
 * onCreateViewHolder and onBindViewHolder use that type to build and fill the views.
 * ItemClickListener receives the clickListener value current at bind time, so setClickListener
 * should be called before rows are bound.
 */
package ru.garvefen.module.components.payment.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import viewholder.ExtraItemViewHolder;
import callbacks.ItemCallback;
import callbacks.ItemClickListener;
import formfields.SelectionFieldSpec;
import resources.R;
import ru.garvefen.mobilebanksdk.dto.DtoMapper;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.DateHelper;

public class PathSelectionAdapter extends RecyclerView.Adapter {
    private final String tag = "PathSelectionAdapter";
    /**
     * Headers and options in display order; the position in this list is the adapter position.
     */
    private final List<Item> rows;
    private final int viewTypeHeader = 1;
    private final int viewTypeItem = 2;
    /**
     * This field is set before the constructor body runs, so the Selection2 objects built there
     * can already use it to format dates.
     */
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    private ItemCallback<Item> clickListener;

    public PathSelectionAdapter(Context context, SelectionFieldSpec... groups) {
        rows = new ArrayList<>();
        // Return if no selection groups provided
        if(groups == null) return;

        // A null groups array leaves the list empty; groups with a null or empty selectionList add
        // no header either.
        for(SelectionFieldSpec group : groups) {
            // Skip groups without selections
            if(group.selectionList == null || group.selectionList.isEmpty()) continue;

            rows.add(new Item(group.label));
            for(KeyValueItem selection : group.selectionList) {
                // Option rows carry the group id, not an id of the option itself, plus the parsed
                // display data.
                rows.add(new Item(group.id, new Selection2(context, selection)));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = rows.get(position);

        // Strike-through is set or cleared on every bind because holders are recycled; without the
        // else branch, a row with no old amount could keep the crossed-out text left by an earlier
        // row.
        if(holder instanceof SelectionViewHolder) {
            SelectionViewHolder h = (SelectionViewHolder) holder;
            h.amountView.setText(item.selection.amountText);
            // Show old value with strike through
            if(item.selection.oldAmountText != null && !item.selection.oldAmountText.isEmpty()) {
                h.oldAmountView.setPaintFlags(h.oldAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                h.oldAmountView.setText(item.selection.oldAmountText);
            } else {
                h.oldAmountView.setPaintFlags(h.oldAmountView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                h.oldAmountView.setText(null);
            }
            h.dateView.setText(item.selection.dateText);
            h.nameView.setText(item.selection.name);

            // Bind click listener
            h.itemView.setOnClickListener(new ItemClickListener<>(clickListener, item));
        } else if(holder instanceof ExtraItemViewHolder) {
            ((ExtraItemViewHolder) holder).setTitle(item.label);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the option type, including the header type, gets an
        // ExtraItemViewHolder.
        if(viewType == viewTypeItem) {
            return new SelectionViewHolder(LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.w_selectable_item, parent, false));
        } else {
            return new ExtraItemViewHolder(parent);
        }
    }

    public void setClickListener(ItemCallback<Item> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row counts as a header only when its label is non-null.
        return rows.get(position).label == null ? viewTypeItem : viewTypeHeader;
    }

    public class Selection2 {
        String name;
        String oldAmountText;
        String amountText;
        String dateText;
        public String value;

        /**
         * value is set before parsing, so it survives a parse failure. On IOException, name,
         * amountText, oldAmountText and dateText all stay null.
         */
        public Selection2(Context context, KeyValueItem selection) {
            value = selection.getValue();

            try {
                SelectionJson selectionObj = new DtoMapper().readValue(selection.getLabel(), SelectionJson.class);
                name = selectionObj.name;
                // The float is formatted with %s. For example, amount 1500 gives "1500.0" followed
                // by a space and the currency name.
                amountText = String.format("%s %s", selectionObj.amount, AmountFormatter.currencyName(context, selectionObj.currency));
                // oldAmount defaults to 0 when the JSON omits it, so the old amount is shown only
                // for values above zero.
                if(selectionObj.oldAmount > 0) {
                    oldAmountText = String.format("%s %s", selectionObj.oldAmount, AmountFormatter.currencyName(context, selectionObj.currency));
                }
                Date date = DateHelper.parseDate(selectionObj.date);
                if(date != null) {
                    dateText = dateFormat.format(date);
                }
            } catch(IOException e) {
                new StringBuilder().append("Cannot read object from json: ").append(selection.getLabel());
            }
        }
    }

    /**
     * Header rows use only label. Option rows use itemId and selection and leave label null.
     */
    public class Item {
        public String itemId;
        public Selection2 selection;
        String label;

        public Item(String groupId, Selection2 selection) {
            this.itemId = groupId;
            this.selection = selection;
        }

        public Item(String label) {
            this.label = label;
        }
    }

    private class SelectionViewHolder extends RecyclerView.ViewHolder {
        public TextView amountView;
        public TextView oldAmountView;
        public TextView dateView;
        public TextView nameView;

        public SelectionViewHolder(View itemView) {
            super(itemView);
            amountView = (TextView) itemView.findViewById(R.id.wsi_amount);
            oldAmountView = (TextView) itemView.findViewById(R.id.wsi_old_amount);
            dateView = (TextView) itemView.findViewById(R.id.wsi_date);
            nameView = (TextView) itemView.findViewById(R.id.wsi_name);
        }
    }

    /**
     * Fields are filled by Jackson from the JSON keys named in the annotations. Missing numeric
     * keys stay 0.
     */
    public static class SelectionJson {
        @JsonProperty("name") public String name;
        @JsonProperty("currency") public String currency;
        @JsonProperty("oldAmount") public float oldAmount;
        @JsonProperty("date") public String date;
        @JsonProperty("amount") public float amount;
    }
}
