/*
 * Registers the templates module. Its facility is a sidebar route with the templates title and
 * icon that opens TemplatesActivity. Whether it is enabled depends on
 * AccessHelper.lacksAnyCapability for "templates", and its menu description key is templates_menu.
 */
package ru.garvefen.mobilebank.android.modulity.facilities;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.TemplatesActivity;
import ru.garvefen.mobilebanksdk.helpers.AccessHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;
import ru.garvefen.mobilebanksdk.modulity.module.Enableable;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleDescriptor;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;

@ModuleInfo(moduleName = "templates")
public class TemplatesModule implements ModuleDescriptor, Enableable {
    @Override
    public ActivityRoute getFacility() {
        return new ActivityRoute<>(
                R.string.templates,
                R.drawable.ic_sidebar_templates,
                TemplatesActivity.class
        );
    }

    @Override
    public int getIconRes() {
        return 300;
    }

    @Override
    public String getDescription() {
        return "templates_menu";
    }

    @Override
    public boolean isEnabled() {
        // The result of the capability check is returned unchanged; no other condition affects it.
        return AccessHelper.lacksAnyCapability("templates");
    }
}
