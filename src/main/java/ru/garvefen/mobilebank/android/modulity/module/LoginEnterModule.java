/*
 * Registers the enter_login module, which is always active because getPriority returns DEFAULT
 * with no condition, unlike the saved-login module.
 */
package ru.garvefen.mobilebank.android.modulity.module;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.fragment.login.LoginFragment;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.ModulePlugin;

/**
 * Login facility, which create LoginFragment.
 *
 */
@ModuleInfo(moduleName = "enter_login")
public class LoginEnterModule implements ModulePlugin {

    @Override
    public Fragment createFragment() {
        // Built through the fragment's factory method, where the enrollment modules call a
        // constructor.
        return LoginFragment.newInstance();
    }

    @Override
    public PluginPriority getPriority() {
        return PluginPriority.DEFAULT;
    }
}
