package ru.garvefen.mobilebank.android.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch;

public class SecuritySettingsFragment extends BaseFragmentActivity {
	private CustomSwitch balanceVisibilitySwitch;

	@Override
	public View s2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_security, container, false);
	}

	@Override
	public void N2(View view, Bundle savedInstanceState) {
		super.N2(view, savedInstanceState);
		balanceVisibilitySwitch = (CustomSwitch) view.findViewById(R.id.switch_balance_visibility);
		// The stored value is set before the listener is attached, so this initial setChecked does
		// not write it back.
		balanceVisibilitySwitch.setChecked(ConfigHelper.isBalanceVisibilityEnabled(appComponent.getUserKey()));
		balanceVisibilitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Saved at once on every toggle, under the user key read at that moment.
				ConfigHelper.setBalanceVisibilityEnabled(SecuritySettingsFragment.this.appComponent.getUserKey(), checked);
			}
		});
	}
}
