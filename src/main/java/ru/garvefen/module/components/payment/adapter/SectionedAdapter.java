/*
 * Builds a RecyclerView list of typed rows: an optional action button, a titled section of
 * provider items, a titled section of secondary payment modules, or a single label row for the
 * header constructor. Each row is a TypedValue2 holding a type code and possibly a value.
 * getItemViewType returns that code and onCreateViewHolder maps it to a holder class.
 * onBindViewHolder then picks a binder by holder class. The button click reads actionListener at
 * click time. The item and secondary clicks get their listener value at bind time, so those
 * setters should be called before rows are bound.
 */
package ru.garvefen.module.components.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callbacks.ActionCallback;
import viewholder.ExtraItemViewHolder;
import viewholder.LoadingViewHolder;
import holders.ModuleHeaderView;
import callbacks.ItemCallback;
import callbacks.ItemClickListener;
import resources.R;
import ru.garvefen.mobilebanksdk.DI.ImageLoader;
import ru.garvefen.mobilebanksdk.DI.ImageLoaderFactory;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.item.ItemDetails;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;
import ru.garvefen.mobilebanksdk.ui.adapter.TypedValue2;

public class SectionedAdapter extends RecyclerView.Adapter {
    private final List<TypedValue2<Object>> rows;
    /**
     * These are constant expressions, which lets them serve as case labels in onCreateViewHolder.
     * They must stay final with literal values.
     */
    private final int itemViewType = 100;
    private final int secondaryViewType = 200;
    private ActionCallback actionListener;
    private ItemCallback<ItemDetails> itemClickListener;
    private ItemCallback<PaymentModule2> secondaryClickListener;
    private ImageLoader imageLoader;

    private String header;

    /**
     * Both lists are null, so rows hold at most the button row, and setHeader then appends the
     * label row. For example, with supported regions present, rows become [button, label].
     */
    public SectionedAdapter(Context context, String header) {
        this(context, null, null);
        setHeader(header);
    }

    public SectionedAdapter(Context context, List<ItemDetails> items) {
        this(context, items, null);
    }

    public SectionedAdapter(Context context, List<ItemDetails> items, List<PaymentModule2> secondary) {
        this.imageLoader = ImageLoaderFactory.create();

        // Replace null items with empty list
        if(items == null) items = Collections.emptyList();

        // Replace null secondary with empty list
        if(secondary == null) secondary = Collections.emptyList();

        // Initial capacity only; the list still grows past it for the button and the two section
        // titles.
        rows = new ArrayList<>(1 + items.size() + secondary.size());

        // Button row
        if(CapabilitiesManager.getInstance().getSupportedRegions().size() > 0) {
            rows.add(new TypedValue2<>(3));
        }

        // Item rows
        if(!items.isEmpty()) {
            // Section title rows use the String-only TypedValue2 constructor; their type code
            // comes from that class.
            rows.add(new TypedValue2<>(context.getString(R.string.title_providers)));
            for(ItemDetails item : items) {
                rows.add(new TypedValue2<>(item, itemViewType));
            }
        }

        // Secondary rows
        if(!secondary.isEmpty()) {
            rows.add(new TypedValue2<>(context.getString(R.string.title_secondaries)));
            for(PaymentModule2 module : secondary) {
                rows.add(new TypedValue2<>(module, secondaryViewType));
            }
        }
    }

    /**
     * Appends the label row last. The header text itself is read again at each bind of a
     * LabelHolder or LoadingViewHolder.
     */
    private void setHeader(String header) {
        this.header = header;
        rows.add(new TypedValue2<>(4));
    }

    private void bindItem(ImageTextHolder holder, final ItemDetails item) {
        holder.nameView.setText(item.getName());
        imageLoader.load(holder.iconView, item.getImage(), true);
        holder.itemView.setOnClickListener(new ItemClickListener<>(itemClickListener, item));
    }

    private void bindHeader(LoadingViewHolder holder, String header) {
        holder.textView.setText(header);
    }

    private void bindButton(RecyclerView.ViewHolder holder) {
        // The listener is attached again on every bind. onButtonClick reads actionListener at
        // click time and does nothing while it is null.
        holder.itemView.setOnClickListener(v -> SectionedAdapter.this.onButtonClick(v));
    }

    private void bindFooter(ExtraItemViewHolder holder, TypedValue2<Object> row) {
        holder.bind(row);
    }

    private void bindSecondary(ModuleHeaderView holder, PaymentModule2 module) {
        holder.bind(module.getSettings());
        holder.itemView.setOnClickListener(new ItemClickListener<>(secondaryClickListener, module));
    }

    private void onButtonClick(View view) {
        if(actionListener != null) actionListener.run();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypedValue2<Object> row = rows.get(position);
        // The order of instanceof checks decides which binder runs for a holder that matches more
        // than one class.
        if(holder instanceof ButtonHolder) {
            bindButton(holder);
        } else if(holder instanceof ExtraItemViewHolder) {
            bindFooter((ExtraItemViewHolder) holder, row);
        } else if(holder instanceof ImageTextHolder) {
            // Rows of itemViewType always hold an ItemDetails and rows of secondaryViewType a
            // PaymentModule2, as built in the constructor, so these casts match.
            bindItem((ImageTextHolder) holder, (ItemDetails) row.getValue());
        } else if(holder instanceof ModuleHeaderView) {
            bindSecondary((ModuleHeaderView) holder, (PaymentModule2) row.getValue());
        } else if(holder instanceof LoadingViewHolder) {
            bindHeader((LoadingViewHolder) holder, this.header);
        } else if(holder instanceof LabelHolder) {
            ((LabelHolder) holder).labelView.setText(this.header);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only codes 1, 3, 4, 100 and 200 get a holder; any other code yields null.
        switch(viewType) {
            case 1:
                return new ExtraItemViewHolder(parent);
            case 3:
                return new ButtonHolder(parent);
            case 4:
                return new LabelHolder(parent);
            case itemViewType:
                return new ImageTextHolder(parent);
            case secondaryViewType:
                return new ModuleHeaderView(parent);
            default:
                return null;
        }
    }

    public void setItemClickListener(ItemCallback<ItemDetails> clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setActionListener(ActionCallback actionListener) {
        this.actionListener = actionListener;
    }

    public void setSecondaryClickListener(ItemCallback<PaymentModule2> secondaryClickListener) {
        this.secondaryClickListener = secondaryClickListener;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getType();
    }

    private class LabelHolder extends RecyclerView.ViewHolder {
        public TextView labelView;

        public LabelHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.w_label, parent, false));
            labelView = (TextView) itemView.findViewById(R.id.wl_label);
        }
    }

    private class ButtonHolder extends RecyclerView.ViewHolder {
        public ButtonHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.w_button, parent, false));
        }
    }

    private class ImageTextHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public ImageTextHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.w_item, parent, false));

            // Bind views
            iconView = (ImageView) itemView.findViewById(R.id.i_icon);
            nameView = (TextView) itemView.findViewById(R.id.i_name);
        }
    }
}
