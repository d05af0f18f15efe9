/*
 * Registers the enter_enrollment_dynamic_welcome module, which creates a new enrollment fragment
 * on each call and reports REGISTRATION priority, the same as the other enrollment modules.
 */
package ru.garvefen.mobilebank.android.modulity.module;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.fragment.enrollment.EnrollmentFragment;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.ModulePlugin;

/**
 * Modulity module class, which create EnrollmentFragment.
 *
 */
@ModuleInfo(moduleName = "enter_enrollment_dynamic_welcome")
public class WelcomeEnrollmentEnterModule implements ModulePlugin {

	@Override
	public Fragment createFragment() {
        return new EnrollmentFragment();
    }

    @Override
    public PluginPriority getPriority() {
        return PluginPriority.REGISTRATION;
    }
}
