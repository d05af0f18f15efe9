/*
 * Matches a custom scenario name against the title keys of the launcher specs held in
 * ObjectRegistry, in the order getAll returns them.
 */
package scenario;

import android.content.Context;
import android.content.Intent;

import registry.ObjectRegistry;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleLauncherSpec;

/**
 * Opens a payment whose scenario is custom through the registered module that handles it.
 */
public class CustomScenarioLauncher {

    /**
     * Starts the activity of the first registered ModuleLauncherSpec whose key is customScenario,
     * passing the provider's pid. Returns false when no module handles the scenario.
     */
    public static boolean launch(Context context, String customScenario, String pid) {
        for (ModuleLauncherSpec spec : ObjectRegistry.getAll(ModuleLauncherSpec.class)) {
            // The comparison is exact and case-sensitive; a spec whose title key is null would
            // throw here, while a null customScenario matches nothing.
            if (spec.getTitleKey().equals(customScenario)) {
                // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an
                // Activity.
                context.startActivity(new Intent(context, spec.getActivityClass())
                        .putExtra(ModuleLauncherSpec.PAYMENT_PID_EXTRA, pid));
                return true;
            }
        }
        return false;
    }
}
