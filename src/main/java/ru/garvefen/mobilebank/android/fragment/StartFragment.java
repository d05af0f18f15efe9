/*
 * Chooses the first screen shown inside an empty frame. When the feature check from
 * InjectorProvider is enabled, RootedDeviceFragment is shown; otherwise ModuleLookup's default
 * module creates the fragment. Both calls pass false as showFragment's second argument.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bpc.mobilebank.turkmenbashybank.R;

import core.InjectorProvider;

import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.RootedDeviceFragment;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup;
import ru.garvefen.mobilebanksdk.modulity.module.ModulePlugin;

public class StartFragment extends BaseFragmentActivity {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.empty_frame, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean rooted = InjectorProvider.getFeatureCheck().isEnabled();

        // a rooted device gets its own screen instead of the default module
        if (rooted) {
            showFragment(new RootedDeviceFragment(), false);
        } else {
            ModulePlugin plugin = ModuleLookup.findDefaultModule();
            // With no default module nothing is shown, and the frame stays empty.
            if (plugin != null)
                showFragment(plugin.createFragment(), false);
        }
    }
}
