/*
 * Supplies the app-specific pieces the SDK reads at run time: screen classes to launch, login and
 * menu hosts, bank flavor and info, and a timeout.
 */
package ru.garvefen.mobilebanksdk;

import ru.garvefen.mobilebanksdk.modulity.facilities.AdapterProvider;
import ru.garvefen.mobilebanksdk.modulity.facilities.FragmentHost;

public interface AppConfig {
    Class getActivityClass();
    Class getLoginActivityClass();
    Class getSettingsActivity();
    Class getErrorActivityClass();
    FragmentHost getLoginManager();
    AdapterProvider getMenuProvider();
    BankFlavor getBankFlavor();
    BankInfo getBankInfo();
    long getTimeout();
}
