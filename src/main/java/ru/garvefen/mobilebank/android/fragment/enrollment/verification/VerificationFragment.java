/*
 * Shows the verification step of registration and lets the user ask for the code again.
 * Factory.newInstance stores the step and an optional copy of the preview values in the fragment
 * arguments. createPresenter later reads those values back and gives them to a
 * VerificationPresenter, which sends them again on resend. A tap on the resend view calls the
 * presenter, which shows a progress dialog through showProgress. resetButton closes that dialog
 * after the base button reset.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment.verification;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.HashMap;
import java.util.Map;

import ru.garvefen.mobilebank.android.fragment.enrollment.BaseStepFragment;
import ru.garvefen.mobilebank.android.fragment.enrollment.EnrollmentContract;
import ru.garvefen.mobilebanksdk.dto.item.DataCaptureForm;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;

/**
 * Specific UI handler for verification step of registration.
 */
public final class VerificationFragment extends BaseStepFragment implements VerificationContracts.View2 {
    /**
     * Factory's constructor is private, so callers reach its helpers through this field.
     */
    public static final Factory Companion = new Factory();
    private static final String PREVIEW_VALUES_KEY = "preview_values";

    private VerificationContracts.Presenter presenter;
    /**
     * Kept so showProgress does not stack a second dialog and dismissProgress can close the one
     * already shown.
     */
    private ProgressDialog progressDialog;
    private View resendCodeView;

    @SuppressWarnings("unchecked")
    private final Map<String, String> readPreviewValues() {
        Bundle args = getArguments();
        Object value = null;
        if (args != null) {
            value = args.getSerializable(PREVIEW_VALUES_KEY);
        }
        // Returns null when there are no arguments or no preview values were stored. The unchecked
        // cast depends on newInstance storing a HashMap<String, String> under this key.
        return (Map<String, String>) value;
    }

    private final void dismissProgress() {
        ProgressDialog dialog = progressDialog;
        // The field is null before the first showProgress, so an earlier resetButton does nothing
        // here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle saved) {
        super.onViewCreated(view, saved);
        View resendView = view.findViewById(R.id.view_resend_code);
        resendCodeView = resendView;
        resendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                VerificationFragment.onResendClick(VerificationFragment.this, v);
            }
        });
    }

    private static final void onResendClick(VerificationFragment this$0, View view) {
        VerificationContracts.Presenter presenter = this$0.presenter;
        // The presenter is read from the field at click time, so it is whatever createPresenter
        // last stored.
        presenter.resend();
    }

    @Override
    public void resetButton() {
        // The base reset runs first and then the dialog is dismissed, so a response or error
        // clears both the button and the dialog.
        super.resetButton();
        dismissProgress();
    }

    @Override
    public void showProgress() {
        Context context = getContext();
        // No dialog is created while the fragment has no context.
        if (context != null) {
            Dialog dialog = progressDialog;
            if (dialog != null) {
                // If a dialog is already showing, no new one is made, so repeated resend taps
                // never open a second dialog.
                if (dialog.isShowing()) {
                    return;
                }
            }
            // A new dialog replaces the field when there was none or the earlier one is no longer
            // showing.
            progressDialog = DialogHelper.createProgressDialogWithCancel(context, null);
            progressDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_step_verification, container, false);
    }

    @Override
    protected EnrollmentContract.Presenter createPresenter(DataCaptureForm step) {
        // The preview values come from the arguments, so after the fragment is re-created they are
        // read back along with the step.
        Map<String, String> values = readPreviewValues();
        // The concrete presenter is kept in the field for resend and is also returned to the base
        // class as the step presenter.
        presenter = new VerificationPresenter(this, step, values);
        return presenter;
    }

    public static final class Factory {
        private Factory() {
        }

        public final String getPreviewValuesKey() {
            // Lets other code use the same key for the preview values in the arguments.
            return VerificationFragment.PREVIEW_VALUES_KEY;
        }

        public final BaseStepFragment newInstance(DataCaptureForm step, Map<String, String> previewValues) {
            VerificationFragment fragment = new VerificationFragment();
            Bundle args = new Bundle();
            BaseStepFragment.Companion.putStep(args, step);
            if (previewValues != null) {
                // A HashMap copy is stored because putSerializable needs a Serializable value.
                // Later changes to the caller's map therefore do not reach the fragment. Null
                // preview values leave the key absent.
                args.putSerializable(VerificationFragment.PREVIEW_VALUES_KEY, new HashMap<String, String>(previewValues));
            }
            fragment.setArguments(args);
            return fragment;
        }
    }
}
