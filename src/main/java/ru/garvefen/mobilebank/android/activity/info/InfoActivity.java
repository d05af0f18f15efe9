/*
 * Shows AboutFragment in the navigation-drawer screen: onCreate sets the shared fragment-container
 * layout, replaces content_frame with a new instance and commits the transaction.
 */
package ru.garvefen.mobilebank.android.activity.info;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;

public class InfoActivity extends NavigationDrawerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_fragment);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame, new ru.garvefen.mobilebank.android.fragment.AboutFragment());
		transaction.commit();
	}

}
