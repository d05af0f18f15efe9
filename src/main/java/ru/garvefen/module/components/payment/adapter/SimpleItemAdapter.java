/*
 * Shows payment items as icon-and-name rows. The list starts empty and its contents are replaced
 * through setItems. Each row view gets a cached holder, so a recycled view is not searched again.
 */
package ru.garvefen.module.components.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import resources.R;
import ru.garvefen.mobilebanksdk.DI.ImageLoader;
import ru.garvefen.mobilebanksdk.DI.ImageLoaderFactory;
import ru.garvefen.mobilebanksdk.dto.item.PaymentItem;

public class SimpleItemAdapter extends ArrayAdapter<PaymentItem> {
    private static final int itemLayout = R.layout.w_item;
    private ImageLoader imageLoader;

    public SimpleItemAdapter(Context context) {
        // The layout id is passed to the base class, but getView inflates the layout itself.
        super(context, itemLayout);
        imageLoader = ImageLoaderFactory.create();
    }

    public void setItems(List<PaymentItem> items) {
        // Clearing first makes setItems a full replacement rather than an append.
        clear();
        addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentItem p = getItem(position);

        SimpleItemViewHolder holder;
        // New views are inflated and tagged with their holder; recycled views reuse the holder
        // from their tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(itemLayout, null);

            holder = new SimpleItemViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.i_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.i_icon);
            convertView.setTag(holder);
        } else {
            holder = (SimpleItemViewHolder) convertView.getTag();
        }

        holder.nameView.setText(p.getName());
        imageLoader.load(holder.iconView, p.getImage(), true);
        return convertView;
    }

    static class SimpleItemViewHolder {
        TextView nameView;
        ImageView iconView;
    }
}
