/*
 * Looks up modules registered in ObjectRegistry: hosts by id, confirmation modules by strategy,
 * and plugins by priority. Each lookup scans the list getAll returns and takes the first match,
 * giving null (or an empty list) when nothing matches. Plugin lookups sort that list with
 * PriorityComparator first, so their result follows the comparator's order.
 */
package ru.garvefen.mobilebanksdk.helpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest.ConfirmationStrategy;
import ru.garvefen.mobilebanksdk.modulity.module.ModulePlugin;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleHost;
import ru.garvefen.mobilebanksdk.modulity.module.OperationConfirmationModule;
import registry.ObjectRegistry;

/**
 * Provides look-up utilities.
 */
public class ModuleLookup {

    public static ModuleHost findModuleById(Long id) {
        List<ModuleHost> moduleList = ObjectRegistry.getAll(ModuleHost.class);
        for (ModuleHost module : moduleList) {
            // A null id matches only a host whose id is also null; otherwise equals compares the
            // Long values, not references.
            if ((id == null && module.getId() == null) ||
                    (id != null && id.equals(module.getId()))) {
                return module;
            }
        }
        return null;
    }

    public static OperationConfirmationModule findModuleByType(ConfirmationStrategy type) {
        List<OperationConfirmationModule> moduleList = ObjectRegistry.getAll(OperationConfirmationModule.class);
        for (OperationConfirmationModule module : moduleList) {
            // Compared with ==; the first module with that type wins, so later ones of the same
            // type are never returned.
            if (module.getType() == type) {
                return module;
            }
        }
        return null;
    }

    public static List<OperationConfirmationModule> findModulesByTypes(List<ConfirmationStrategy> types) {
        List<OperationConfirmationModule> res = new ArrayList<>();

        // Null or empty input gives an empty list rather than null.
        if (types == null || types.isEmpty()) {
            return res;
        }

        // Results follow the order of types; a type with no module is skipped, and a repeated type
        // adds its module again.
        for (ConfirmationStrategy type : types) {
            OperationConfirmationModule hasModule = findModuleByType(type);
            if (hasModule != null) {
                res.add(hasModule);
            }
        }

        return res;
    }

    /**
     * Returns the plugin that sorts first by priority, or null if there is none or it is not active.
     */
    public static ModulePlugin findDefaultModule() {
        List<ModulePlugin> moduleList = ObjectRegistry.getAll(ModulePlugin.class);
        if (moduleList.isEmpty()) {
            return null;
        }
        Collections.sort(moduleList, new ModulePlugin.PriorityComparator());
        // Only the first plugin after sorting is checked, so a NOT_ACTIVE head yields null without
        // looking further.
        ModulePlugin plugin = moduleList.get(0);
        if (plugin.getPriority() == ModulePlugin.PluginPriority.NOT_ACTIVE) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("There is no any active ").append(ModulePlugin.class.getName());
            stringBuilder.append(". As minimum, you should define one with default priority.");
            return null;
        }

        return plugin;
    }

    public static ModulePlugin findModuleByPriority(ModulePlugin.PluginPriority priority) {
        List<ModulePlugin> moduleList = ObjectRegistry.getAll(ModulePlugin.class);
        if (moduleList.isEmpty()) {
            return null;
        }
        Collections.sort(moduleList, new ModulePlugin.PriorityComparator());
        // The first plugin with the requested priority in comparator order is returned.
        for (ModulePlugin plugin : moduleList) {
            if (plugin.getPriority() == priority) {
                return plugin;
            }
        }
        return null;
    }
}
