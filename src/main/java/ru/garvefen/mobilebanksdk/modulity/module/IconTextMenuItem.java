/*
 * Abstract list item that shows an icon, a title and an optional subtitle from resource IDs, and
 * hands row clicks to the subclass's onAttach. createViewHolder inflates item_icon_text_menu and
 * caches its three child views in IconTextViewHolder. bindViewHolder then writes the resources
 * into those views and installs the click listener. getViewType returns the same layout ID that
 * createViewHolder inflates, so every subclass shares one row type.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.garvefen.mobilebanksdk.R;

/**
 * Common implementation for an item in menu, that has an icon, a
 * title and an optional subtitle.
 */

public abstract class IconTextMenuItem
        implements ModuleAdapterItem<IconTextMenuItem.IconTextViewHolder> {

    private final int iconRes;
    private final int titleRes;
    private final int subtitleRes;

    public IconTextMenuItem(int iconRes, int titleRes, int subtitleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
    }

    @Override
    public int getViewType() {
        return R.layout.item_icon_text_menu;
    }

    @Override
    public void bindViewHolder(IconTextViewHolder holder) {
        holder.icon.setImageResource(this.iconRes);
        holder.title.setText(this.titleRes);
        // A negative subtitleRes hides the subtitle, while zero or any positive ID is shown. For
        // example, constructing with -1 makes the subtitle view GONE.
        if (subtitleRes >= 0 ) {
            holder.subtitle.setText(this.subtitleRes);
            // VISIBLE is set explicitly because a recycled holder may still be GONE from an
            // earlier item that had no subtitle.
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled row calls onAttach on the item it
        // currently shows, using the clicked view's context.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IconTextMenuItem.this.onAttach(v.getContext());
            }
        });
    }

    @Override
    public IconTextViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new IconTextViewHolder(inflater.inflate(R.layout.item_icon_text_menu, parent, false));
    }

    protected int getTitleRes() {
        return titleRes;
    }

    class IconTextViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;

        IconTextViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.icon);
            this.title = itemView.findViewById(R.id.title);
            this.subtitle = itemView.findViewById(R.id.subtitle);
        }
    }
}
