/*
 * Supplies payment modules; CachedModuleSource implements it with a list built once.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;

public interface ModuleSource {
    List<PaymentModule2> getModules();
}
