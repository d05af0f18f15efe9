/*
 * Settings screen that lists the devices bound to the account and lets the user detach several at
 * once. onViewCreated builds the list with inflated header and footer rows, a DeviceAdapter and a
 * multi-select action mode. It then calls loadDevices, which fetches the list from ServiceApi and
 * fills the adapter. Selecting rows and tapping delete sends one detach request per device and
 * removes those rows locally straight away, without waiting for the replies. The header and footer
 * texts follow the device count, and the row for the device running the app gets a marker.
 */
package ru.garvefen.mobilebank.android.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.DI.CryptoProvider;
import ru.garvefen.mobilebanksdk.DI.CryptoProviderFactory;
import ru.garvefen.mobilebanksdk.dto.item.DeviceInfo;
import ru.garvefen.mobilebanksdk.dto.response.DevicesListResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.FormatUtils;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

public class DeviceListFragment extends BaseFragmentActivity {
	/**
	 * Created once per fragment. Its key alias is what identifies the current device when rows are
	 * drawn.
	 */
	private CryptoProvider currentDevice = CryptoProviderFactory.create();
	private ListView listView;
	private DeviceAdapter adapter;
	private View loadIndicator;
	private View headerView;
	private View footerView;


	private void loadDevices() {
		loadIndicator.setVisibility(View.VISIBLE);
		// The raw Action1 callbacks receive Object, so each call casts and forwards to a typed
		// method. The indicator is hidden on both the success and the error path.
		ServiceApi.getDevices().subscribe(new rx.functions.Action1() {
			public void onResult(DevicesListResponse response) {
				loadIndicator.setVisibility(View.GONE);
				if (!response.isSuccess()) {
					errorHandler.handleResponse(response);
				} else {
					List<DeviceInfo> devices = response.getDevices();
					// A successful response with no device list leaves the adapter and the titles
					// as they were.
					if (devices == null) {
						return;
					}

					setHeaderFooterTitles(devices.size());
					adapter.replaceDevices(devices);
				}

			}

			@Override
			public void call(Object result) {
				onResult((DevicesListResponse) result);
			}
		}, new rx.functions.Action1() {
			public void onError(Throwable error) {
				errorHandler.handleThrowable(error);
				loadIndicator.setVisibility(View.GONE);
			}

			@Override
			public void call(Object error) {
				onError((Throwable) error);
			}
		});
	}

	private void setHeaderFooterTitles(int deviceCount) {
		// Example: three devices give the device_list1 header and the device_list3 footer. Zero
		// devices give the device_list2 header and an empty footer.
		if (deviceCount > 0) {
			((TextView) headerView.findViewById(R.id.header_title)).setText(R.string.device_list1);
			((TextView) footerView.findViewById(R.id.footer_title)).setText(R.string.device_list3);
		} else {
			((TextView) headerView.findViewById(R.id.header_title)).setText(R.string.device_list2);
			((TextView) footerView.findViewById(R.id.footer_title)).setText((CharSequence) null);
		}

	}

	private void requestDeviceDeletion(final String deviceId) {
		// Errors are only reported here. The local list is not touched, because
		// deleteSelectedDevices has already removed the rows.
		ServiceApi.detachDevice(deviceId).subscribe(new rx.functions.Action1() {
			public void onResult(MainResponse response) {
				if (!response.isSuccess()) {
					errorHandler.handleResponse(response);
				}
			}

			@Override
			public void call(Object result) {
				onResult((MainResponse) result);
			}
		}, new rx.functions.Action1() {
			public void onError(Throwable error) {
				errorHandler.handleThrowable(error);
			}

			@Override
			public void call(Object error) {
				onError((Throwable) error);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.device_list_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadIndicator = view.findViewById(R.id.load_indicator);
		listView = (ListView) view.findViewById(R.id.listView);
		headerView = getActivity().getLayoutInflater().inflate(R.layout.list_text_header, null);
		footerView = getActivity().getLayoutInflater().inflate(R.layout.list_text_footer, null);
		// Once header and footer rows exist, the ListView wraps the adapter, and its positions
		// count the header row.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		this.adapter = new DeviceAdapter(this.getContext());
		listView.setAdapter(adapter);
		// Checking a row starts the action mode handled by DeviceSelectionCallback.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new DeviceSelectionCallback());
		loadDevices();
		getActivity().setTitle(R.string.menu_devices);
	}

	private class DeviceAdapter extends ArrayAdapter<DeviceInfo> {
		private static final int ITEM_LAYOUT = R.layout.device_list_item;

		public DeviceAdapter(Context context) {
			super(context, R.layout.device_list_item);
		}

		public void replaceDevices(List<DeviceInfo> devices) {
			clear();
			addAll(devices);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DeviceInfo device = (DeviceInfo) getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.device_list_item, (ViewGroup) null);
			}

			((TextView) convertView.findViewById(R.id.title)).setText(device.getDevname());
			// The confirmation date, in compact form from FormatUtils, is appended after the
			// device_list4 label.
			String text = getString(R.string.device_list4) + FormatUtils.formatCompactDate(device.getConfirmDate());
			((TextView) convertView.findViewById(R.id.text)).setText(text);
			// marks the device this app is running on
			byte visibility;
			// 0 is View.VISIBLE and 4 is View.INVISIBLE, so rows for other devices keep the
			// marker's space without showing it. A null device id never matches.
			if (device.getDevid() != null && device.getDevid().equals(currentDevice.getPrivateKeyAlias())) {
				visibility = 0;
			} else {
				visibility = 4;
			}

			convertView.findViewById(R.id.is_read).setVisibility(visibility);
			return convertView;
		}
	}

	private class DeviceSelectionCallback implements AbsListView.MultiChoiceModeListener {
		private void deleteSelectedDevices() {
			List<DeviceInfo> selected = new ArrayList<>();
			SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();

			DeviceInfo device;
			for (int i = 0; i < checkedPositions.size(); ++i) {
				if (checkedPositions.valueAt(i)) {
					// Items are read through the ListView's own adapter, whose positions include
					// the header row. The header and footer were added without data, so they yield
					// null and the check skips them.
					device = (DeviceInfo) listView.getAdapter().getItem(checkedPositions.keyAt(i));
					if (device != null) {
						selected.add(device);
						// The request goes out for each device during the loop. Its reply is not
						// awaited before the row is removed below.
						requestDeviceDeletion(device.getDevid());
					}
				}
			}

			// Automatic notification is switched off so the removals below cause only one redraw.
			// That redraw comes from the final notifyDataSetChanged, which also turns automatic
			// notification back on.
			adapter.setNotifyOnChange(false);

			for (DeviceInfo removed : selected) {
				adapter.remove(removed);
			}

			setHeaderFooterTitles(adapter.getCount());
			adapter.notifyDataSetChanged();
		}

		private void updateCheckedCount(ActionMode mode, int checkedCount) {
			if (checkedCount != 0) {
				mode.setTitle(String.valueOf(checkedCount));
			} else {
				mode.setSubtitle((CharSequence) null);
			}

		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			if (item.getItemId() == R.id.action_delete) {
				// Deletion reads the checked positions before finish ends the action mode and
				// clears the selection.
				deleteSelectedDevices();
				mode.finish();
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.delete_menu, menu);
			mode.setTitle(R.string.menu_devices);
			// Returning true lets the action mode start with the delete menu.
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}

		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}
	}

}
