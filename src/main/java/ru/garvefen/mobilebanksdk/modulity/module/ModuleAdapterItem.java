package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import ru.garvefen.mobilebanksdk.ui.adapter.AdapterDelegate;

/**
 * An item in a list of modules.
 */
public
interface ModuleAdapterItem<T extends RecyclerView.ViewHolder> extends AdapterDelegate<T> {
    /**
     * Called with the clicked view's context when an IconTextMenuItem row is tapped.
     */
    void onAttach(Context context);
}
