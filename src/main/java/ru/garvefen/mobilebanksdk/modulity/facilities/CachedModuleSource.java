/*
 * Builds the module list through createModules on the first getModules call and returns that same
 * list on every later call.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;

public abstract class CachedModuleSource implements ModuleSource {
    private List<PaymentModule2> cachedModules;

    protected abstract List<PaymentModule2> createModules();

    @Override
    public List<PaymentModule2> getModules() {
        // A null result from createModules is not stored, so createModules runs again on the next
        // call.
        if (cachedModules == null) {
            cachedModules = createModules();
        }
        return cachedModules;
    }
}
