package ru.garvefen.mobilebanksdk.modulity.facilities;

import android.content.Context;
import android.widget.ListAdapter;

import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.module.ModuleDescriptor;

/**
 * Factory class for creating {@link ListAdapter}
 */

public interface AdapterProvider {

    /**
     * Returns the module descriptors.
     */
    List<ModuleDescriptor> getItems();

    /**
     * Given context, creates an adapter
     */
    ListAdapter createAdapter(Context ctx);
}
