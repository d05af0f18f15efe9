/*
 * Shows main-menu routes, casting each route to FacilityItem so it can read a title and an icon
 * resource. An item whose icon id is not positive becomes an empty Space about 60 dp tall. Any
 * other item inflates a row that shows its title and icon.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Space;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;
import ru.garvefen.mobilebanksdk.modulity.facilities.FacilityItem;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public class ServerGasMenuAdapter extends ArrayAdapter<ActivityRoute> {

    private int spacerHeight;

    public ServerGasMenuAdapter(final Context context, final List<ActivityRoute> items) {
        super(context, R.layout.list_item_main_menu_server_gas, items);
        //transform dp to px
        spacerHeight = (int) (Resources.getSystem().getDisplayMetrics().density * 60);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Every item in the list must be a FacilityItem, or this cast throws ClassCastException.
        FacilityItem item = (FacilityItem) getItem(position);
        View v;
        if (item.getIconRes() <= 0) {
            v = new Space(getContext());
            // The spacer needs AbsListView.LayoutParams because its parent is a list, and the list
            // uses these params to size its children.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, spacerHeight);
            v.setLayoutParams(params);
        } else {
            // Inflating with a null root drops the layout params of the XML root, and a new view
            // is made for every position instead of reusing convertView.
            v = LayoutInflater.from(getContext()).inflate(R.layout.list_item_main_menu_server_gas, null);
            CustomTextView mText = (CustomTextView) v.findViewById(R.id.text);
            ImageView mIcon = (ImageView) v.findViewById(R.id.item_icon);
            mText.setText(item.getTitle());
            mIcon.setImageResource(item.getIconRes());
        }

        return v;
    }

}
