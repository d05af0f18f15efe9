/*
 * Offers the saved-login screen as enter_login_savedLogin and turns itself on or off through the
 * priority it reports, which is read from configuration.
 */
package ru.garvefen.mobilebank.android.modulity.module;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.fragment.login.SavedLoginFragment;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.ModulePlugin;

/**
 * Saved login facility. Active only when saved login is available.
 *
 */
@ModuleInfo(moduleName = "enter_login_savedLogin")
public class SavedLoginEnterModule implements ModulePlugin {

    @Override
    public Fragment createFragment() {
        return SavedLoginFragment.newInstance();
    }

    @Override
    public PluginPriority getPriority() {
        // Checked on every priority request, so a change in the saved-login setting applies
        // without rebuilding the module; when unavailable, NOT_ACTIVE is returned, yet
        // createFragment still works if called.
        return ConfigHelper.isSavedLoginAvailable() ? PluginPriority.DEFAULT : PluginPriority.NOT_ACTIVE;
    }
}
