/*
 * Chooses between two FeatureCheck implementations on each call and returns a new instance every
 * time.
 */
package core;

import ru.garvefen.mobilebanksdk.DI.FeatureCheck;
import ru.garvefen.mobilebanksdk.DI.impl.NoRootChecker;
import ru.garvefen.mobilebanksdk.DI.impl.RootChecker;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.settings.AppSettings;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;

/**
 * Supplies the root check. It runs when module.properties enables it (root.check.enable) and, in
 * runtime mode, the settings screen's root check switch is on; otherwise no device counts as
 * rooted.
 */
public class InjectorProvider {

    public static FeatureCheck getFeatureCheck() {
        // The module flag is checked first; in runtime mode the settings switch must also be on,
        // while outside it the flag alone decides, so flag on, runtime mode and switch off gives
        // NoRootChecker.
        boolean enabled = ModuleSettings.isRootCheckEnabled()
                && (!AppSettings.isRuntimeMode() || ConfigHelper.isRootCheck());
        return enabled ? new RootChecker() : new NoRootChecker();
    }
}
