/*
 * Shows a settings list whose adapter comes from SettingsInjector's factory, with this fragment
 * passed in as the FragmentNavigator. Adapter items open other screens through
 * openFragmentWithTitle or replaceFragment. These swap this fragment out inside its own container
 * and add the swap to the back stack, so Back returns here.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bpc.mobilebank.turkmenbashybank.R;

import navigation.FragmentNavigator;

import core.SettingsInjector;

import ru.garvefen.mobilebank.android.modulity.facilities.settingslist.SettingsAdapterFactory;

public class SettingsFragment extends Fragment implements FragmentNavigator {

    private RecyclerView recyclerView;
    /**
     * The factory is fetched when the fragment object is constructed, before any view exists.
     */
    private SettingsAdapterFactory adapterFactory = SettingsInjector.getAdapterFactory();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_main_layout, null);
    }

    private void setupRecycler() {
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapterFactory.createAdapter(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so coming back from a screen that changed the title
        // restores it.
        getActivity().setTitle(R.string.settings);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        setupRecycler();
    }

    @Override
    public void openFragmentWithTitle(Fragment fragment, int titleId) {
        // The title is set before the transaction, from a string resource id supplied by the
        // caller.
        getActivity().setTitle(getContext().getString(titleId));
        replaceFragment(fragment);
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // getView and its parent are only non-null while this fragment's view is attached, so
        // calls are valid only between onViewCreated and the view's destruction.
        View view = getView();

        // the new fragment goes into the container that holds this one
        ViewGroup parent = (ViewGroup) view.getParent();
        int fragmentContainerId = parent.getId();

        transaction.replace(fragmentContainerId, fragment);
        // A back-stack entry with no name, so Back undoes this replace and shows the settings list
        // again.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
