/*
 * Builds the RecyclerView adapter for the settings screen. createAdapter merges
 * ModuleFacilitiesProvider instances from ObjectRegistry with the default entries, sorts them by
 * priority, keeps the non-null FragmentRoutes and passes them as an array to the private
 * SettingsAdapter. Each row shows the route's icon and title. A tap instantiates the route's
 * fragment class and hands it to the FragmentNavigator together with the title. Subclasses change
 * the default entries by overriding getDefaultItems.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.settingslist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import navigation.FragmentNavigator;

import registry.ObjectRegistry;
import ru.garvefen.mobilebank.android.fragment.MenuSettingsFragment;
import ru.garvefen.mobilebank.android.fragment.PasswordSettingFragment;
import ru.garvefen.mobilebank.android.fragment.settings.DeviceListFragment;
import ru.garvefen.mobilebank.android.fragment.settings.SecuritySettingsFragment;
import ru.garvefen.mobilebanksdk.modulity.facilities.FragmentRoute;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleFacilitiesProvider;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;
import ru.garvefen.module.components.payment.fragment.PaymentCategoryListFragment;

public class SettingsListProvider implements SettingsAdapterFactory {

    @Override
    public RecyclerView.Adapter createAdapter(FragmentNavigator listener) {
        List<ModuleFacilitiesProvider> moduleItems = new LinkedList<ModuleFacilitiesProvider>();
        moduleItems.addAll(ObjectRegistry.getAll(ModuleFacilitiesProvider.class));
        // Registered providers are added before the defaults. Because Collections.sort is stable,
        // a registered provider and a default at the same priority keep that order.
        moduleItems.addAll(getDefaultItems());
        Collections.sort(moduleItems, new ItemOrderComparator());
        List<FragmentRoute> facilities = new ArrayList<FragmentRoute>();
        for (ModuleFacilitiesProvider facility : moduleItems) {
            // Providers without a route are dropped here rather than in the adapter, so every
            // array slot holds a route.
            if (facility.getFacilities() != null) {
                facilities.add(facility.getFacilities());
            }
        }
        // The adapter gets a fixed array, so providers registered after this call appear only in
        // an adapter built by a later call.
        return new SettingsAdapter(facilities.toArray(new FragmentRoute[facilities.size()]), listener);
    }

    protected List<ModuleFacilitiesProvider> getDefaultItems() {
        List<ModuleFacilitiesProvider> items = new LinkedList<>();

        items.add(new SettingsItem(1, new FragmentRoute<>(R.string.password, R.drawable.wc_password, PasswordSettingFragment.class)));
        items.add(new SettingsItem(2, new FragmentRoute<>(R.string.settings_security, R.drawable.settings_security_shield, SecuritySettingsFragment.class)));
        items.add(new SettingsItem(3, new FragmentRoute<>(R.string.menu, R.drawable.wc_menu, MenuSettingsFragment.class)));
        // Priorities jump from 4 to 6, so a registered provider with priority 5 lands between
        // payments and devices.
        items.add(new SettingsItem(4, new FragmentRoute<>(R.string.payments, R.drawable.ic_payments, PaymentCategoryListFragment.class)));
        items.add(new SettingsItem(6, new FragmentRoute<>(R.string.menu_devices, R.drawable.wc_devices, DeviceListFragment.class)));
        return items;
    }

    public class ItemOrderComparator implements Comparator<ModuleFacilitiesProvider> {
        @Override
        public int compare(ModuleFacilitiesProvider lhs, ModuleFacilitiesProvider rhs) {
            // Sorts in ascending order of priority: for priorities 1 and 6 this returns -5, so
            // priority 1 sorts first.
            return lhs.getPriorityValue() - rhs.getPriorityValue();
        }
    }

    private class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {
        /**
         * The inflated layout must contain an ImageView with id image and a CustomTextView with id
         * text, because the view holder casts both.
         */
        private final int layoutId = R.layout.list_item_settings;
        private FragmentRoute[] items;
        private FragmentNavigator listener;

        public SettingsAdapter(FragmentRoute[] items, FragmentNavigator listener) {
            this.items = items;
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(SettingsViewHolder holder, int position) {
            // Holders are recycled, so the click listener is set again on every bind to capture
            // the route at this position.
            final FragmentRoute item = items[position];
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null navigator the rows still display, but taps do nothing.
                    if (listener != null) {
                        // Fragment.instantiate creates the fragment from its class name through
                        // its no-argument constructor.
                        Fragment frg = Fragment.instantiate(v.getContext(), item.getFragmentClass().getName());
                        listener.openFragmentWithTitle(frg, item.getTitle());
                    }
                }
            });
            holder.icon.setImageResource(item.getIconRes());
            holder.title.setText(item.getTitle());
        }

        @Override
        public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new SettingsViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        public class SettingsViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public ImageView icon;
            public CustomTextView title;

            public SettingsViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.icon = (ImageView) itemView.findViewById(R.id.image);
                this.title = (CustomTextView) itemView.findViewById(R.id.text);
            }
        }
    }
}
