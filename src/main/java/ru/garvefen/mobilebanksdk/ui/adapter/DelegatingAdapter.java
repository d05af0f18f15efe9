/*
 * Drives a RecyclerView from a list of delegates, each of which is both a row and the factory for
 * its own view holder. Holder creation looks up a delegate by view type, while binding and type
 * queries go to the delegate at the row's position.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import androidx.collection.ArrayMap;

/**
 * Adapter to use delegates
 * @param <T> types that extend AdapterDelegate
 */
public class DelegatingAdapter<T extends AdapterDelegate> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<T> items;
	private ArrayMap delegates;

	public DelegatingAdapter(List<T> items) {
		this.items = items;
		// When several delegates share a view type, the later one replaces the earlier in the map,
		// so holders for that type are created by the last such delegate.
		delegates = new ArrayMap();
		for (T item : items) {
			delegates.put(item.getViewType(), item);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		items.get(position).bindViewHolder(holder);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return ((AdapterDelegate) delegates.get(viewType)).createViewHolder(parent);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getViewType();
	}
}
