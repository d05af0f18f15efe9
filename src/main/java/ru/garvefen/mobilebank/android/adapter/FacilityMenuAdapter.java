/*
 * Shows facility routes in a menu list: a route without an icon is drawn as a section title, one
 * with an icon as a menu entry. A new row view is inflated on every call, and convertView is not
 * reused.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;
import ru.garvefen.mobilebanksdk.modulity.facilities.FacilityItem;

public class FacilityMenuAdapter extends ArrayAdapter<ActivityRoute> {

    public FacilityMenuAdapter(Context context, List<ActivityRoute> objects) {
        super(context, R.layout.menu_item, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast shows that every ActivityRoute is read here through its FacilityItem title and
        // icon.
        FacilityItem item = (ActivityRoute) getItem(position);
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView;
        // An icon resource of zero or below marks a title row.
        if(item.getIconRes() <= 0) {
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.menu_title_item, null);
            TextView textTitle = (TextView) rowView.findViewById(R.id.title);
            textTitle.setText(item.getTitle());
            // Setting any listener, even null, makes the view clickable, so the title row takes
            // the tap itself and the list's item click does not fire for it.
            rowView.setOnClickListener(null);
        } else {
            rowView = inflater.inflate(R.layout.menu_item, null);
            TextView itemTitle = (TextView) rowView.findViewById(R.id.item_title);
            ImageView icon = (ImageView) rowView.findViewById(R.id.item_icon);
            itemTitle.setText(item.getTitle());
            icon.setImageResource(item.getIconRes());
        }

        return rowView;
    }

}
