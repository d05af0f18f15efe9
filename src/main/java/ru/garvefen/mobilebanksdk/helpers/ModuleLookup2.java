/*
 * Looks up payment modules held by the ModuleSource found in ObjectRegistry. Each lookup fetches
 * the source again and walks its modules in order, so the first match wins. Modules are matched by
 * exact title, by support for a transfer item, or, for payments, by being enabled for the user and
 * accepting the given target and origin. A missing source gives null, false or an empty list
 * instead of an exception.
 */
package ru.garvefen.mobilebanksdk.helpers;

import java.util.LinkedList;
import java.util.List;

import registry.ObjectRegistry;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.ModuleSource;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;

public class ModuleLookup2 {
    /**
     * The name must equal getTitle exactly, so case and spacing count; a null name returns null
     * before the registry is read.
     */
    public static PaymentModule2 findModuleByName(String androidName) {
        if (androidName == null) {
            return null;
        }
        ModuleSource source = ObjectRegistry.get(ModuleSource.class);
        if (source == null) {
            return null;
        }
        for (PaymentModule2 module : source.getModules()) {
            if (androidName.equals(module.getTitle())) {
                return module;
            }
        }
        return null;
    }

    /**
     * Returns the first module whose isSupported accepts the item, or null when none does.
     */
    public static PaymentModule2 findModuleForItem(TransferItem item) {
        if (item == null) {
            return null;
        }
        ModuleSource source = ObjectRegistry.get(ModuleSource.class);
        if (source == null) {
            return null;
        }
        for (PaymentModule2 module : source.getModules()) {
            if (module.isSupported(item)) {
                return module;
            }
        }
        return null;
    }

    /**
     * Returns a new list, in source order, of modules that are enabled for the user and pass the
     * checks; two nulls give every enabled module.
     */
    public static List<PaymentModule2> findModulesForPayment(PaymentSourceItem payTo,
                                                             PaymentSourceItem payFrom) {
        List<PaymentModule2> modules = new LinkedList<>();
        ModuleSource source = ObjectRegistry.get(ModuleSource.class);
        if (source == null) {
            return modules;
        }
        for (PaymentModule2 module : source.getModules()) {
            // a null side is not checked
            if (module.isEnabledForUser()
                    && (payTo == null || module.canPayTo(payTo))
                    && (payFrom == null || module.canPayFrom(payFrom))) {
                modules.add(module);
            }
        }
        return modules;
    }

    public static boolean hasModuleForItem(TransferItem item) {
        if (item == null) {
            return false;
        }
        return findModuleForItem(item) != null;
    }
}
