/*
 * Settings screen with a single switch for the balance-visibility option, stored through
 * ConfigHelper under appComponent.getOwner(). The switch shows the stored value when the view is
 * created, and each later toggle writes the new value back at once.
 */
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_security, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		balanceVisibilitySwitch = (CustomSwitch) view.findViewById(R.id.switch_balance_visibility);
		// The stored value is applied before the listener is attached, so showing it does not
		// trigger a write.
		balanceVisibilitySwitch.setChecked(ConfigHelper.isBalanceVisibilityEnabled(appComponent.getOwner()));
		balanceVisibilitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				ConfigHelper.setBalanceVisibilityEnabled(SecuritySettingsFragment.this.appComponent.getOwner(), checked);
			}
		});
	}
}
