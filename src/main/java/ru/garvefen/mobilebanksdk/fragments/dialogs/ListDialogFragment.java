/*
 * Shows a titled single-choice list built entirely from fragment arguments. Both factories store
 * the items as a CharSequence array and put the title under one key, either as a String or as an
 * Integer resource id. onCreateDialog reads these back and resolves the title by its runtime type.
 * Item taps go to an optional listener with the tapped position. The listener is a plain field and
 * is not stored in the arguments.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

public class ListDialogFragment extends DialogFragment {
    private static final String VALUES_KEY = "values";
    private static final String TITLE_KEY = "title";
    private CharSequence[] items;
    private String title;
    private DialogInterface.OnClickListener clickListener;

    /**
     * With no listener set, a tap has no effect beyond the list dialog's own handling.
     */
    private void onItemClick(DialogInterface dialogInterface, int position) {
        if (clickListener != null) {
            clickListener.onClick(dialogInterface, position);
        }
    }

    public static ListDialogFragment newInstanceWithTitleResource(List<String> sources, int title) {
        Bundle bundle = new Bundle();
        // The list is copied into a sized CharSequence array, which is Serializable. A null list
        // throws here.
        bundle.putSerializable(VALUES_KEY, sources.toArray(new CharSequence[sources.size()]));
        // The int is autoboxed to Integer, which onCreateDialog tells apart from the String form
        // by instanceof.
        bundle.putSerializable(TITLE_KEY, title);

        ListDialogFragment dialogFragment = new ListDialogFragment();
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    public static ListDialogFragment newInstance(List<String> sources, String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(VALUES_KEY, sources.toArray(new CharSequence[sources.size()]));
        bundle.putSerializable(TITLE_KEY, title);

        ListDialogFragment dialogFragment = new ListDialogFragment();
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    public void setOnItemClickListener(final DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        Bundle bundle = getArguments();

        // Without arguments the builder is left empty, and the result is a dialog with no title
        // and no items.
        if (bundle != null) {
            items = (CharSequence[]) bundle.getSerializable(VALUES_KEY);
            Serializable serializable = bundle.getSerializable(TITLE_KEY);
            // The title is either a plain string or a string resource id
            if (serializable instanceof String) {
                title = (String) serializable;
            } else if (serializable instanceof Integer) {
                // A resource id is resolved to its string here. If the value is neither a String
                // nor an Integer, title keeps its previous value, which is null on first creation.
                title = getString(((Integer) serializable).intValue());
            }
            builder.setTitle(title).setItems(items, (dialogInterface, position) -> onItemClick(dialogInterface, position));
        }

        return builder.create();
    }


}
