/*
 * Lists the menu modules from the application's menu provider, with an on/off switch for each
 * entry. onResume filters the provider's items into a display list and builds a
 * MenuSettingsAdapter, which reads each entry's saved state from ConfigHelper once. Turning a
 * switch writes the new state to ConfigHelper, updates the adapter's cached array and asks the
 * host activity, when it is a NavigationDrawerActivity, to reload its menu items. An item whose
 * facility icon resource is zero or less is a header: it is shown as a plain title and has no
 * switch.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebanksdk.BaseBankApplication;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.FacilityItem;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleDescriptor;
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public class MenuSettingsFragment extends BaseFragmentActivity {
	
	private RecyclerView recyclerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_menu_settings, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only finds the list here. The adapter is built in onResume, from the registry as it is at that
		// moment.
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
	}

	@Override
	public void onResume() {
		super.onResume();
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		final List<ModuleDescriptor> modules = BaseBankApplication.getInstance().getConfig().getMenuProvider().getItems();
		final List<ModuleDescriptor> displayedModules = new LinkedList<>();
		boolean isPreviousLevelZero = false;
		// skip items without a description; a header directly followed by another header is dropped
		for (ModuleDescriptor module : modules) {
			final FacilityItem facility = module.getFacility();
			// Headers are always kept, whatever their description. An item with an icon but a null
			// description is skipped entirely, and it does not reset isPreviousLevelZero.
			final boolean hasDescription = (facility.getIconRes() <= 0) || (module.getDescription() != null);
			if (hasDescription) {
				final boolean isLevelZero = facility.getIconRes() <= 0;
				// Example: header H1, item X with no description, header H2, item A. H1 is added,
				// X is skipped, H2 removes H1, and A follows, giving [H2, A]. A header at the very
				// end of the list is kept, because only a later header can remove it.
				if (isLevelZero && isPreviousLevelZero) {
					displayedModules.remove(displayedModules.size() - 1);
				}
				displayedModules.add(module);
				isPreviousLevelZero = isLevelZero;
			}
		}
		// A snapshot. Registry changes appear only when onResume runs again.
		final MenuSettingsAdapter adapter = new MenuSettingsAdapter(displayedModules.toArray(new ModuleDescriptor[displayedModules.size()]));
		recyclerView.setAdapter(adapter);
	}
	
	/**
	 * Static entry point used by the inner switch listener to reach this fragment's private drawer
	 * refresh.
	 */
	static void refreshMenu(MenuSettingsFragment fragment){
		fragment.refreshNavigationDrawer();
	}
	
	private void refreshNavigationDrawer() {
		FragmentActivity activity = getActivity();
		// The instanceof test is false for a null activity, so a detached fragment or a host of
		// any other type skips the reload.
		if(activity instanceof NavigationDrawerActivity) {
			((NavigationDrawerActivity)activity).loadMenuItems();
		}
	}

	private class MenuSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private final int layoutId = R.layout.list_item_menu_settings;
		private ModuleDescriptor[] items;
		/**
		 * Parallel to items by index. It is filled once from ConfigHelper and then updated by the
		 * listener, so a row bound again shows its latest toggle without reading the config again.
		 */
		private Boolean[] checkedStates;

		public MenuSettingsAdapter(ModuleDescriptor[] items) {
			this.items = items;
			checkedStates = new Boolean[items.length];
			for(int i = 0; i < items.length; i++){
				checkedStates[i] = ConfigHelper.getMenuState(items[i].getDescription());
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			FacilityItem item = items[position].getFacility();
			MenuItemViewHolder menuHolder = (MenuItemViewHolder) holder;
			// Header rows hide the whole switch row and never get a listener, so their state is
			// never written.
			if(item.getIconRes() <= 0) {
				menuHolder.menuItemView.setVisibility(View.GONE);
				menuHolder.titleText.setVisibility(View.VISIBLE);
				menuHolder.titleText.setText(item.getTitle());
			} else {
				menuHolder.menuItemView.setVisibility(View.VISIBLE);
				menuHolder.titleText.setVisibility(View.GONE);
				menuHolder.nameText.setText(item.getTitle());
				// The listener is replaced on every bind because holders are recycled. Otherwise a
				// reused holder would keep writing to the position it showed before.
				menuHolder.switchView.setOnCheckedChangeListener(new MenuCheckedChangeListener(position));
				menuHolder.switchView.setCheckedProgrammatically(checkedStates[position]);
			}
		}
		
		private class MenuCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

			private int position;

			private MenuCheckedChangeListener(int position) {
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// The position is fixed at bind time, and items never changes after construction,
				// so the index stays valid.
				ModuleDescriptor descriptor = items[position];
				ConfigHelper.setMenuState(descriptor.getDescription(), isChecked);
				checkedStates[position] = isChecked;
				refreshMenu(MenuSettingsFragment.this);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			// Every row inflates the same layout; onBindViewHolder then picks which part of it is
			// visible.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
			return new MenuItemViewHolder(view);
		}

		@Override
		public int getItemCount() {
			return items.length;
		}

		/**
		 * Looks up the row's views once per inflated layout, so binding only sets visibility, text
		 * and the switch.
		 */
		public class MenuItemViewHolder extends RecyclerView.ViewHolder {

			public View menuItemView;
			public CustomTextView titleText;
			public CustomSwitch switchView;
			public CustomTextView nameText;

			public MenuItemViewHolder(View itemView) {
				super(itemView);
				menuItemView = (View) itemView.findViewById(R.id.view_menu_item);
				nameText = (CustomTextView) itemView.findViewById(R.id.text_name);
				switchView = (CustomSwitch) itemView.findViewById(R.id.switch_item);
				titleText = (CustomTextView) itemView.findViewById(R.id.text_title);
			}
		}
	}
}
