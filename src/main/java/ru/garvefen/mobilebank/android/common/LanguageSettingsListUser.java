/*
 * Registers the module "setting_language", which supplies a menu route that opens
 * LanguageSettingsFragment with the language label and icon. When a session starts, it registers
 * the language-change broadcast receiver through registerOnStartup. It does nothing on a password
 * change or at session end.
 */
package ru.garvefen.mobilebank.android.common;

import com.bpc.mobilebank.turkmenbashybank.R;

import listeners.PasswordChangeListener;
import ru.garvefen.mobilebank.android.fragment.settings.LanguageSettingsFragment;
import ru.garvefen.mobilebanksdk.modulity.facilities.FragmentRoute;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleFacilitiesProvider;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.utils.LanguageChangeBroadcastReceiver;

@ModuleInfo(moduleName = "setting_language")
public class LanguageSettingsListUser implements ModuleFacilitiesProvider, PasswordChangeListener {

    @Override
    public FragmentRoute getFacilities() {
        return new FragmentRoute<>(R.string.language, R.drawable.ic_language, LanguageSettingsFragment.class);
    }

    @Override
    public int getPriorityValue() {
        // Returns a fixed priority of 0 for this module's entry.
        return 0;
    }

    @Override
    public void onPasswordChanged(final String s) {

    }

    @Override
    public void onSessionStart() {
        LanguageChangeBroadcastReceiver.registerOnStartup();
    }

    @Override
    public void onSessionEnd() {

    }
}
