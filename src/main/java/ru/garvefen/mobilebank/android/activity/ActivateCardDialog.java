/*
 * Dialog fragment that asks for a card's CVV code and passes it to a registered listener.
 * newInstance stores the Card in the fragment arguments, and onCreateDialog reads it back to build
 * an AlertDialog around the inflated content view. onStart replaces the positive button's click
 * handling, so pressing it runs submitCvv and does not close the dialog automatically. The
 * keyboard's Done action reaches submitCvv as well. submitCvv either shows a local error or calls
 * the listener, which can later report a failure through setError. setListener must be called
 * before a valid code is submitted.
 */
package ru.garvefen.mobilebank.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.dto.item.Card;

public class ActivateCardDialog extends DialogFragment {

    /**
     * Receives the dialog itself along with the card and code, so the caller can call setError on
     * it or dismiss it once the code has been checked.
     */
    public interface CvvSubmitListener {
        void onCvvSubmitted(ActivateCardDialog activateCardDialog, Card card, String cvvCode);
    }

    private Card card;
    private EditText cvvInput;
    private TextView errorText;
    private CvvSubmitListener listener;

    
    /**
     * Also caches errorText and cvvInput, which submitCvv and setError use, so this must run
     * before either of them is called.
     */
    private View createContentView(Card card) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_activate_card, null);

        TextView cardNumber = view.findViewById(R.id.card_number);
        cardNumber.setText(card.getNumber());
        errorText = view.findViewById(R.id.text_error);

        TextView unknown = view.findViewById(R.id.unknownCode);
        unknown.setOnClickListener(this::onUnknownCodeClicked);

        cvvInput = view.findViewById(R.id.cvv);
        cvvInput.setOnEditorActionListener(this::onEditorAction);
        return view;
    }
    
    private void onEditorDone() {
        submitCvv();
    }

    /**
     * Done runs submitCvv after 200 ms on a Handler rather than directly. Returning false lets the
     * editor's default handling of the action still run.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Handler handler = new Handler();
            handler.postDelayed(this::onEditorDone, 200);
        }
        return false;
    }

    private static void onNegativeClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    private static void onPositiveClick(DialogInterface dialog, int id) {
        // The positive button gets its own click listener in onStart()
    }
    
    private void onSubmitClick(View view) {
        submitCvv();
    }

    public static ActivateCardDialog newInstance(Card card) {
        Bundle args = new Bundle();
        args.putSerializable("card", card);
        ActivateCardDialog f = new ActivateCardDialog();
        f.setArguments(args);
        return f;
    }

    private void submitCvv() {
        String cvvText = cvvInput.getText().toString();
        // Only the length is checked: "12" shows the error, while "123" or any longer text, digits
        // or not, goes to the listener.
        if (cvvText.length() < 3) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.error_incorrect_cvv);
        } else {
            listener.onCvvSubmitted(this, card, cvvText);
        }
    }

    private void showHelpDialog() {
        ActivationHelpDialog dialog = ActivationHelpDialog.newInstance();
        dialog.show(getFragmentManager(), null);
    }

    private void onUnknownCodeClicked(View v) {
        showHelpDialog();
    }

    /**
     * Reading the card from the arguments rather than from a field lets it come back when the
     * fragment is recreated.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            card = (Card) args.getSerializable("card");
        }

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(createContentView(card))
               .setPositiveButton(R.string.add, (dialog, id) -> onPositiveClick(dialog, id))
               .setNegativeButton(R.string.cancel, (dialog, id) -> onNegativeClick(dialog, id));

        builder.setTitle(R.string.card_activated_dialog_header);

        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // Keeps the soft keyboard open while the dialog is shown so the CVV field can be typed
            // into at once.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }
    
    @Override
    public void onStart() {
        super.onStart();

        if (!(getDialog() instanceof AlertDialog)) {
            return;
        }

        AlertDialog alertDialog = (AlertDialog) getDialog();
        // The buttons exist only after super.onStart() has shown the dialog, which is why this is
        // wired here and not in onCreateDialog. Setting the listener directly on the button also
        // stops the dialog from closing automatically when it is pressed.
        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Shares the error view with the local length check, so a message sent by the caller replaces
     * whatever was shown before.
     */
    public void setError(String error) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(error);
    }

    public void setListener(CvvSubmitListener listener) {
        this.listener = listener;
    }
}
