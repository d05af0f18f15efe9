/*
 * Shows each account as a row with its name and an on/off switch, and keeps a set of selected
 * account rids in step with the switches. The set passed to the constructor is held by reference,
 * so every toggle adds or removes the account's rid in the caller's own set. getSelectedRids hands
 * back that same set.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.Account2;
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch;

public class AccountSelectionAdapter extends ArrayAdapter<Account2> {

	private final Set<String> selectedRids;

	public AccountSelectionAdapter(Context context, int resource, List<Account2> objects, Set<String> selectedItems) {
		super(context, resource, objects);
		selectedRids = selectedItems;
	}

	public Set<String> getSelectedRids() {
		return selectedRids;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.accountItem, null);
		TextView accountTitle = view.findViewById(R.id.accountTitle);
		CustomSwitch accountSwitch = view.findViewById(R.id.accountSwitch);
		final Account2 account = getItem(position);
		accountTitle.setText(account.getName());
		view.findViewById(R.id.operationIcon).setVisibility(View.GONE);
		// The switch starts on only when the rid is already in the set. The listener is attached
		// afterwards, so setting this initial state cannot reach the new listener.
		accountSwitch.setCheckedProgrammatically(selectedRids.contains(account.getRid()));
		accountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selectedRids.add(account.getRid());
				} else {
					selectedRids.remove(account.getRid());
				}
			}
		});
		return view;
	}
}
