/*
 * Help dialog that lists phone numbers from a string array resource, one tappable row each.
 * Tapping a row opens the dialer for that number through ExternalLauncher. The single OK button
 * cancels the dialog.
 */
package ru.garvefen.mobilebank.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.helpers.ExternalLauncher;

public class ActivationHelpDialog extends DialogFragment {

    /**
     * Each row's listener captures the same phones array and its own position, so the tap dials
     * the number that the row displays.
     */
    private static void callPhone(String[] phones, int position, View view) {
        ExternalLauncher.dialPhone(view.getContext(), phones[position]);
    }
    
    private View createHelpView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_activate_card_help, null);
        LinearLayout container = view.findViewById(R.id.phones);

        // The number list is read through the application context, while each row is inflated with
        // the activity.
        Context app = BaseBankApplication.getAppContext();
        Resources resources = app.getResources();
        String[] phones = resources.getStringArray(R.array.phone_reset_pass);

        int count = phones.length;
        // An empty array adds no rows and leaves the container empty.
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View phoneView = LayoutInflater.from(getActivity()).inflate(R.layout.textview_phone, null);
                TextView title = phoneView.findViewById(R.id.phone);
                title.setText(phones[i]);
                // The loop variable is copied into a final local because the lambda can only
                // capture effectively final values.
                final int index = i;
                phoneView.setOnClickListener(v -> callPhone(phones, index, v));
                container.addView(phoneView);
            }
        }
        return view;
    }

    /**
     * Takes no parameters and sets an empty arguments bundle.
     */
    public static ActivationHelpDialog newInstance() {
        Bundle args = new Bundle();
        ActivationHelpDialog f = new ActivationHelpDialog();
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(createHelpView())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        return builder.create();
    }
}
