package ru.garvefen.mobilebanksdk.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter delegates model
 * @param <T> type of foreseen ViewHolder
 */
public interface AdapterDelegate<T extends RecyclerView.ViewHolder> {

	/**
	 * Returns type of foreseen ViewHolder
	 * @return return type of views
	 */
	int getViewType();

	/**
	 * Creates a ViewHolder
	 * @param parent view parent from adapter
	 * @return new ViewHolder
	 */
	T createViewHolder(ViewGroup parent);

	/**
	 * Binds data to view
	 * @param viewHolder that should be bound with data
	 */
	void bindViewHolder(T viewHolder);
}
