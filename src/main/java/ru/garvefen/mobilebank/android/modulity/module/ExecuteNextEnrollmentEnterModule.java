/*
 * Registers the enter_enrollment_dynamic_execute_next module, which builds a new step fragment on
 * every call and reports REGISTRATION priority, not DEFAULT.
 */
package ru.garvefen.mobilebank.android.modulity.module;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.fragment.enrollment.ExecuteNextStepFragment;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.ModulePlugin;

/**
 * Modulity module class, which create ExecuteNextStepFragment.
 *
 */
@ModuleInfo(moduleName = "enter_enrollment_dynamic_execute_next")
public class ExecuteNextEnrollmentEnterModule implements ModulePlugin {

	@Override
	public Fragment createFragment() {
		// Each call gets a fresh fragment, so no fragment state carries over between calls.
		return new ExecuteNextStepFragment();
	}

    @Override
    public PluginPriority getPriority() {
        return PluginPriority.REGISTRATION;
    }
}
