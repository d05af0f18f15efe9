/*
 * Supplies the module adapter items through a single list getter.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.module.ModuleAdapterItem;

public interface ModuleProvider {
    List<ModuleAdapterItem> getModules ();
}
