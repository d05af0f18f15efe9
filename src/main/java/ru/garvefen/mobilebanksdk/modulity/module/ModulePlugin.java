package ru.garvefen.mobilebanksdk.modulity.module;

import androidx.fragment.app.Fragment;

import java.util.Comparator;

/**
 * Plugin for module window.
 */

public interface ModulePlugin {
    /**
     * Create fragment for module window.
     *
     * @return fragment to put into window.
     */
    Fragment createFragment();

    /**
     * Request a priority of this plugin.
     *
     * @return priority of this plugin.
     */
    PluginPriority getPriority();

    /**
     * Priority of a plugin.
     */
    enum PluginPriority {
        /**
         * Enum compareTo uses declaration order, so MUST_TO_USE sorts first and NOT_ACTIVE last.
         * Reordering the constants changes plugin order.
         */
        MUST_TO_USE,
        DEFAULT,
        REGISTRATION,
        NOT_ACTIVE
    }

    /**
     * Comparator that sorts plugins by priority in order of declaration.
     */
    class PriorityComparator implements Comparator<ModulePlugin> {
        @Override
        public int compare(ModulePlugin first, ModulePlugin second) {
            return first.getPriority().compareTo(second.getPriority());
        }
    }
}
