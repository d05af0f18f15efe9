package ru.garvefen.mobilebanksdk.modulity.module;

import ru.garvefen.mobilebanksdk.modulity.facilities.FragmentRoute;

/**
 * Provider of facilities for a module.
 */

public interface ModuleFacilitiesProvider {
    /**
     * Provide facilities that allow to perform module-specific actions.
     *
     * @return facilities of the module.
     */
    FragmentRoute getFacilities();

    /**
     * Retrieve priority value.
     *
     * @return priority value.
     */
    int getPriorityValue();
}
