/*
 * Lists the payment modules that can move money between a source and a target taken from the
 * arguments. newInstance stores the arguments. onViewCreated sets the title, finds the list and
 * builds a GroupedModuleAdapter from ModuleLookup2.findModulesForPayment for those two items.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.adapter.GroupedModuleAdapter;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup2;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class TransfersFragment extends BaseFragmentActivity {
	
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		return layoutInflater.inflate(R.layout.fragment_transfers_list, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getActivity().setTitle(R.string.transfers);
		listView = (ListView) view.findViewById(R.id.list);
		setupAdapter();
	}

	private void setupAdapter() {
		Bundle args = getArguments();
		PaymentSourceItem source = null;
		PaymentSourceItem target = null;
		// Without arguments both items stay null and are still passed to the lookup and into the
		// bundle.
		if(args != null) {
			source = (PaymentSourceItem) args.getSerializable("source");
			target = (PaymentSourceItem) args.getSerializable("target");
		}
		// A fresh bundle means only the source and target keys reach the adapter; any other
		// argument keys are dropped.
		Bundle bundle = new Bundle();
		bundle.putSerializable("source", source);
		bundle.putSerializable("target", target);
		GroupedModuleAdapter adapter = new GroupedModuleAdapter(getContext(), ModuleLookup2.findModulesForPayment(source, target), bundle);
		listView.setAdapter(adapter);
	}

	public static TransfersFragment newInstance(Bundle args) {
		TransfersFragment fragment = new TransfersFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
