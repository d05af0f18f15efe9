package ru.garvefen.mobilebanksdk.modulity.module;

import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;

/**
 * Descriptor of a module with description, icon and facility.
 */

public interface ModuleDescriptor {

    /**
     * Getter to retrieve description for module.
     *
     * @return description of the module.
     */
    String getDescription();

    /**
     * Getter to retrieve icon for module.
     *
     * @return icon resource of the module.
     */
    int getIconRes();

    /**
     * Getter to retrieve facility of the module.
     *
     * @return facility of the module.
     */
    ActivityRoute getFacility();
}
