/*
 * Shows news captions in a list and marks items not yet read with a "new" label. An item counts as
 * read when its toString() value is in the key set given to setReadKeys.
 */
package ru.garvefen.mobilebank.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.Set;

import ru.garvefen.mobilebanksdk.dto.item.NewsItem;

public class NewsAdapter extends ArrayAdapter<NewsItem> {

    private Set<String> readKeys;

    public NewsAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Must be called before the list draws, since getView reads readKeys without a null check; the
     * set is kept by reference.
     */
    public void setReadKeys(Set<String> keys) {
        readKeys = keys;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItem currentItem = getItem(position);

        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.news_item, null);
        }
        // The label is set both ways because recycled rows keep the previous item's visibility.
        if (readKeys.contains(currentItem.toString()))
            convertView.findViewById(R.id.new_label).setVisibility(View.GONE);
        else
            convertView.findViewById(R.id.new_label).setVisibility(View.VISIBLE);

        TextView newsTitle = (TextView) convertView.findViewById(R.id.news_title);
        newsTitle.setText(currentItem.getCaption());

        return convertView;
    }
}
