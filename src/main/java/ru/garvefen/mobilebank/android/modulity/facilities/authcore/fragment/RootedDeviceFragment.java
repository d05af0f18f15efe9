/*
 * Inflates fragment_rooted_device as a static screen with no handlers of its own.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bpc.mobilebank.turkmenbashybank.R;

public class RootedDeviceFragment extends AuthFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the platform attaches the fragment's view.
		return inflater.inflate(R.layout.fragment_rooted_device, container, false);
	}
}
