/*
 * Registers the enter_enrollment_static module, which opens enrollment at phone entry and reports
 * REGISTRATION priority like the dynamic enrollment modules.
 */
package ru.garvefen.mobilebank.android.modulity.module;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.PhoneEntryFragment;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.ModulePlugin;

/**
 * Static enrollment modulity module class, which create PhoneEntryFragment.
 *
 */
@ModuleInfo(moduleName = "enter_enrollment_static")
public class StaticEnrollmentEnterModule implements ModulePlugin {

	@Override
	public Fragment createFragment() {
        // A new phone entry fragment is made on each call and is not cached.
        return new PhoneEntryFragment();
    }

    @Override
    public PluginPriority getPriority() {
        // This shares the enrollment priority with the welcome and execute-next modules, apart
        // from the login modules' DEFAULT.
        return PluginPriority.REGISTRATION;
    }
}
