/*
 * List adapter with exactly one row showing a fixed text; there is no backing item, so getItem
 * returns null and the id is 0.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.R;

public class SingleTextAdapter extends BaseAdapter {
    private String text;

    public SingleTextAdapter(String text) {
        this.text = text;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Returns a recycled view as it is, without setting the text again.
        if (convertView != null) {
            return convertView;
        }
        // This cast requires the layout root to be a TextView; it is inflated without a parent, so
        // the root's layout params are dropped.
        TextView v = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_simple_text_1_line, null);
        v.setText(text);
        return v;
    }
}
