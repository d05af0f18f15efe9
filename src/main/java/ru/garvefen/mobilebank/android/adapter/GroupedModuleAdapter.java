/*
 * Turns a list of payment modules into one flat row list, adding a text header row before a module
 * whenever its settings' root resource id differs from the previous module's. The title of a
 * header comes from that resource string. getView draws header rows with ExtraItemViewHolder and
 * module rows with ModuleHeaderView. Tapping a module row calls that module's onCreate with the
 * tapped view's context and the bundle given to the constructor. Headers appear only when the id
 * changes, so modules from one section get a single header only if they are adjacent in the input.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import viewholder.ExtraItemViewHolder;
import holders.ModuleHeaderView;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;
import ru.garvefen.mobilebanksdk.ui.adapter.TypedValue2;

public class GroupedModuleAdapter extends ArrayAdapter<TypedValue2<PaymentModule2>> {
    private List<TypedValue2<PaymentModule2>> rows;
    private Bundle bundle;

    public GroupedModuleAdapter(final Context context, final List<PaymentModule2> items, final Bundle bundle) {
        // The resource id -1 is never inflated, because getView builds every view itself, and the
        // row count comes from the overridden getCount rather than from the adapter's own empty
        // item list.
        super(context, -1);

        this.bundle = bundle;
        int lastSection = -1;
        // The capacity is a guess that allows room for headers, for example 10 modules reserve 15
        // slots, and the list grows past it if there are more headers.
        rows = new ArrayList<>((int) (items.size() * 1.5));
        for (PaymentModule2 item : items) {
            // Example: modules with root ids A, A, B, A give rows header A, A, A, header B, B,
            // header A, A.
            if (lastSection != item.getSettings().getRootRes()) {
                rows.add(new TypedValue2<>(context.getString(item.getSettings().getRootRes())));
                lastSection = item.getSettings().getRootRes();
            }
            rows.add(new TypedValue2<>(item));
        }
    }

    private void openRow(final TypedValue2<PaymentModule2> row, View v) {
        row.getValue().onCreate(v.getContext(), bundle);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final TypedValue2<PaymentModule2> row = rows.get(position);
        if (row.isText()) {
            // A new view is built on every call and convertView is never reused.
            ExtraItemViewHolder holder = new ExtraItemViewHolder(getContext());
            holder.bind(row);
            return holder.itemView;
        } else {
            ModuleHeaderView holder = new ModuleHeaderView(parent);
            holder.bind(row.getValue().getSettings());
            // The row is captured here, so each listener opens the module it was bound with.
            holder.itemView.setOnClickListener(v -> openRow(row, v));
            return holder.itemView;
        }
    }
}
