/*
 * Lets the user pick one confirmation method for an operation. newInstance stores the allowed
 * strategies as an array in the fragment arguments, and getConfirmTypes reads them back.
 * onCreateDialog turns them into modules through ModuleLookup and shows each module's name as a
 * list item. A tap maps the item's position back to its module and passes that module's type to
 * the Listener.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup;
import ru.garvefen.mobilebanksdk.modulity.module.OperationConfirmationModule;

public class ConfirmTypesDialog extends CancelListenerDialogFragment {

    /**
     * Set through setListener only and not kept in the arguments, so a recreated fragment has no
     * listener until it is set again, and taps are ignored until then.
     */
    private Listener listener;

    private static final String KEY_CONFIRM_TYPES = "confirm_types";

    /**
     * Returns an empty list when there are no arguments or the key is absent, so the dialog then
     * shows no items instead of failing.
     */
    private List<ConfirmationRequest.ConfirmationStrategy> getConfirmTypes() {

        Bundle arguments = getArguments();
        if (arguments == null) {
            return Collections.emptyList();
        }

        ConfirmationRequest.ConfirmationStrategy[] types = (ConfirmationRequest.ConfirmationStrategy[]) arguments.getSerializable(KEY_CONFIRM_TYPES);
        if (types == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(types);
    }

    private void onItemSelected(List<OperationConfirmationModule> modules, DialogInterface dialog, int item) {
        if (listener != null) {
            // item is a position in modules, because items below is built from modules in the same
            // order.
            listener.onTypeSelected(modules.get(item).getType());
        }
    }

    public static ConfirmTypesDialog newInstance(List<ConfirmationRequest.ConfirmationStrategy> types) {
        Bundle args = new Bundle();
        // The list is stored as an array because putSerializable needs a Serializable value;
        // getConfirmTypes casts it back to the same array type.
        args.putSerializable(KEY_CONFIRM_TYPES, types.toArray(new ConfirmationRequest.ConfirmationStrategy[types.size()]));
        final ConfirmTypesDialog fragment = new ConfirmTypesDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final List<OperationConfirmationModule> modules = ModuleLookup.findModulesByTypes(getConfirmTypes());
        List<CharSequence> items = new ArrayList<>(modules.size());
        for (OperationConfirmationModule module: modules) {
            // getName is passed to getString, so it is used as a string resource id.
            items.add(getString(module.getName()));
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.confirm_type_title).setItems(items.toArray(new CharSequence[items.size()]), (dialog, item) -> onItemSelected(modules, dialog, item));
        return builder.create();
    }

    public interface Listener {
        void onTypeSelected(ConfirmationRequest.ConfirmationStrategy type);
    }
}
