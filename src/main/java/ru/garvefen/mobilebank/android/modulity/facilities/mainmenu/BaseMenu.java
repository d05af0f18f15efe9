/*
 * Builds the side menu from descriptors that each carry a sort order, an ActivityRoute and an
 * optional config tag. buildMenuItems gathers registered descriptors plus the fixed entries, and
 * getItems sorts them by order. buildAdapterItems then drops entries whose tag ConfigHelper
 * rejects and collapses group headers, which are routes with an icon of zero or less.
 * createAdapter hands the result to FacilityMenuAdapter, and subclasses extend the list by calling
 * super.buildMenuItems and adding to it.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.mainmenu;

import android.content.Context;
import android.widget.ListAdapter;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import registry.ObjectRegistry;
import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.SettingsActivity;
import ru.garvefen.mobilebank.android.activity.info.CallUsActivity;
import ru.garvefen.mobilebank.android.activity.info.NewsActivity;
import ru.garvefen.mobilebank.android.activity.info.OffersActivity;
import ru.garvefen.mobilebank.android.activity.info.PointsActivity;
import ru.garvefen.mobilebank.android.activity.info.messages.MessagesActivity;
import ru.garvefen.mobilebank.android.adapter.FacilityMenuAdapter;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;
import ru.garvefen.mobilebanksdk.modulity.facilities.AdapterProvider;
import ru.garvefen.mobilebanksdk.modulity.facilities.FacilityItem;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleDescriptor;

public class BaseMenu implements AdapterProvider {
    @Override
    public ListAdapter createAdapter(Context context) {
        return new FacilityMenuAdapter(context, buildAdapterItems());
    }

    @Override
    public List<ModuleDescriptor> getItems() {
        List<ModuleDescriptor> descriptors = buildMenuItems();
        // Collections.sort is stable, so descriptors with equal order keep insertion order:
        // registered ones first, then the entries added here, then a subclass's additions. Each
        // call rebuilds and re-sorts the list.
        Collections.sort(descriptors, new PositionComparator());
        return descriptors;
    }

    protected List<ActivityRoute> buildAdapterItems() {
        List<ModuleDescriptor> moduleFacilityItems = getItems();
        List items = new ArrayList<>();
        boolean lastGroupTitle = false;
        boolean curGroupTitle;
        // A tagged descriptor is shown only if ConfigHelper.getMenuState accepts its tag; untagged
        // ones, including every header added in this class, skip the check.
        for (ModuleDescriptor descriptor : moduleFacilityItems) {
            // skip tagged items that ConfigHelper does not accept
            if (descriptor.getDescription() != null && !ConfigHelper.getMenuState(descriptor.getDescription())) {
                continue;
            }

            FacilityItem facility = descriptor.getFacility();
            // Headers are recognised by the route's icon, not the descriptor's order: group
            // entries pass -1, while clickable items pass a drawable id.
            curGroupTitle = facility.getIconRes() <= 0;
            // skip groups in a row
            if (curGroupTitle && lastGroupTitle) {
                // When two headers are in a row, only the later one is kept. If no registered item
                // ordered after the header at 10 and before the one at 1000 survives filtering,
                // the banking header is removed when the information header arrives.
                items.remove(items.size() - 1);
            }
            items.add(facility);
            lastGroupTitle = curGroupTitle;
        }
        // drop a trailing group header
        if (lastGroupTitle) {
            // A header with no item after it is removed as well, so the list never ends on a
            // header; an empty list leaves the flag false and skips this.
            items.remove(items.size() - 1);
        }
        return items;
    }

    public List<ModuleDescriptor> buildMenuItems() {
        // The list must be mutable because subclasses append to it and getItems sorts it in place.
        List<ModuleDescriptor> items = new LinkedList<ModuleDescriptor>();
        // registered items
        items.addAll(ObjectRegistry.getAll(ModuleDescriptor.class));

        // home
        items.add(new MenuItem2(1, new ActivityRoute<MainActivity>(R.string.home, R.drawable.ic_sidebar_main, MainActivity.class), "home_menu"));
        // banking group
        items.add(new MenuItem2(10, new ActivityRoute<MainActivity>(R.string.my_banking, -1, null), null));
        // service group
        items.add(new MenuItem2(1000, new ActivityRoute<MainActivity>(R.string.information, -1, null), null));
        // atm map
        items.add(new MenuItem2(1100, new ActivityRoute<PointsActivity>(R.string.atm_map, R.drawable.ic_sidebar_places, PointsActivity.class), "atm_map_menu"));
        // news
        items.add(new MenuItem2(1200, new ActivityRoute<NewsActivity>(R.string.news, R.drawable.ic_sidebar_news, NewsActivity.class), "news_menu"));
        // special offers
        items.add(new MenuItem2(1300, new ActivityRoute<OffersActivity>(R.string.offers, R.drawable.ic_sidebar_offers, OffersActivity.class), "offers_menu"));
        // call us
        items.add(new MenuItem2(1500, new ActivityRoute<CallUsActivity>(R.string.call_us, R.drawable.ic_sidebar_contacts, CallUsActivity.class), "call_us_menu"));

        // tools group
        items.add(new MenuItem2(2000, new ActivityRoute<MainActivity>(R.string.tools, -1, null), null));
        // messages
        items.add(new MenuItem2(2100, new ActivityRoute<MessagesActivity>(R.string.Messages, R.drawable.ic_sidebar_message, MessagesActivity.class), "messages_menu"));
        // settings
        items.add(new MenuItem2(2200, new ActivityRoute<SettingsActivity>(R.string.settings, R.drawable.ic_sidebar_settings, SettingsActivity.class), null));

        // footer always last
        items.add(new MenuItem2(Integer.MAX_VALUE - 1, new ActivityRoute<SettingsActivity>(R.string.logout, R.drawable.ic_sidebar_exit, null), null));
        return items;
    }

    public class PositionComparator implements Comparator<ModuleDescriptor> {

        @Override
        public int compare(ModuleDescriptor lhs, ModuleDescriptor rhs) {
            // Sorts in ascending order of getIconRes, which MenuItem2 returns as its order, so the
            // logout footer at Integer.MAX_VALUE - 1 follows every other fixed entry.
            return lhs.getIconRes() - rhs.getIconRes();
        }
    }
}
