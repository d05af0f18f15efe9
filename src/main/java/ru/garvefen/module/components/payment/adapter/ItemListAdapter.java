/*
 * Shows a list of item details as rows with an icon and a name, using a cached holder so each
 * recycled row view is inflated and searched only once. The constructor also builds a map from
 * each item's cid to true.
 */
package ru.garvefen.module.components.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import resources.R;
import ru.garvefen.mobilebanksdk.DI.ImageLoader;
import ru.garvefen.mobilebanksdk.DI.ImageLoaderFactory;
import ru.garvefen.mobilebanksdk.dto.item.ItemDetails;

public class ItemListAdapter extends ArrayAdapter<ItemDetails> {
    private ImageLoader imageLoader = ImageLoaderFactory.create();
    private Map<String, Boolean> checked = new HashMap<>();

    public ItemListAdapter(Context context, List<ItemDetails> objects) {
        // Passes -1 as the layout resource because getView below inflates its own row layout.
        super(context, -1, objects);
        checked = buildCheckedMap(objects);
    }

    /**
     * Duplicate cids collapse into one key, so the map can be smaller than the list.
     */
    private Map<String, Boolean> buildCheckedMap(List<ItemDetails> objects) {
        Map<String, Boolean> map = new HashMap<>(objects.size());
        for(ItemDetails item : objects) {
            map.put(item.getCid(), true);
        }
        return map;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemDetails p = getItem(position);

        ItemViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // holder is stored in the view's tag. A recycled view reuses the holder from its tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.w_item, null);

            holder = new ItemViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.i_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.i_name);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.nameView.setText(p.getName());
        imageLoader.load(holder.iconView, p.getImage(), true);
        return convertView;
    }

    static class ItemViewHolder {
        ImageView iconView;
        TextView nameView;
    }
}
