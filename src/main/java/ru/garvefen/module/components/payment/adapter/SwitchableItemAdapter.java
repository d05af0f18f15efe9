/*
 * Shows item details as rows with an icon, a name and an on/off switch. The checked map is loaded
 * from ConfigHelper when the adapter is built and is updated whenever a switch changes. It is
 * written back only when saveChecked is called. Items missing from the map are shown as on.
 */
package ru.garvefen.module.components.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import resources.R;
import ru.garvefen.mobilebanksdk.DI.ImageLoader;
import ru.garvefen.mobilebanksdk.DI.ImageLoaderFactory;
import ru.garvefen.mobilebanksdk.dto.item.ItemDetails;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch;

public class SwitchableItemAdapter extends ArrayAdapter<ItemDetails> {
    private ImageLoader imageLoader = ImageLoaderFactory.create();
    private Map<String, Boolean> checked = new HashMap<>();

    public SwitchableItemAdapter(Context context, List<ItemDetails> objects) {
        super(context, -1, objects);
        // This replaces the empty map created by the field initializer.
        checked = ConfigHelper.loadChecked();
    }

    /**
     * Must be called for toggles to be kept; otherwise they live only in this adapter's map.
     */
    public void saveChecked() {
        ConfigHelper.saveChecked(checked);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemDetails p = getItem(position);

        SwitchViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.w_switchable_item, null);

            holder = new SwitchViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.i_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.i_name);
            holder.switchView = (CustomSwitch) convertView.findViewById(R.id.i_switch);
            convertView.setTag(holder);
        } else {
            holder = (SwitchViewHolder) convertView.getTag();
        }

        String itemId = p.getCid();
        // The listener is replaced before the state is set. A recycled view's old listener holds
        // the id of the item it showed before, so this order ties any change from the next call to
        // the current item.
        holder.switchView.setOnCheckedChangeListener(new CheckedChangeListener(itemId));
        // Items never toggled count as checked. For example, an id absent from the loaded map
        // shows its switch on.
        boolean checkedStatus = checked.containsKey(itemId) ? checked.get(itemId) : true;
        holder.switchView.setCheckedProgrammatically(checkedStatus);
        holder.nameView.setText(p.getName());
        imageLoader.load(holder.iconView, p.getImage(), true);

        return convertView;
    }

    /**
     * Each instance holds the id of one row's item, so a toggle updates that item's entry and no
     * other.
     */
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private String itemId;

        private CheckedChangeListener(String itemId) {
            this.itemId = itemId;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
            // Store selected status
            checked.put(itemId, status);
        }

    }

    static class PlainViewHolder {
        ImageView iconView;
        TextView nameView;
    }

    /**
     * Adds the switch view to the icon and name fields inherited from PlainViewHolder.
     */
    private static class SwitchViewHolder extends PlainViewHolder {
        CustomSwitch switchView;
    }
}
