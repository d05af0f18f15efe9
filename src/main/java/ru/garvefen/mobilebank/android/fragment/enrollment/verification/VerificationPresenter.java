/*
 * Runs the verification step on top of EnrollmentPresenter. A success whose step is again a
 * verification step is dropped, so the user stays on the current screen. resend repeats the
 * request with the preview values given at construction.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment.verification;

import java.util.Map;
import java.util.Objects;

import ru.garvefen.mobilebank.android.fragment.enrollment.EnrollmentPresenter;
import ru.garvefen.mobilebanksdk.dto.item.DataCaptureForm;

/**
 * Specific UI logic handler for verification step.
 */
public final class VerificationPresenter extends EnrollmentPresenter<VerificationContracts.View2> implements VerificationContracts.Presenter {
    private final Map<String, String> previewValues;

    public VerificationPresenter(VerificationContracts.View2 view, DataCaptureForm step, Map<String, String> previewValues) {
        super(view, step);
        this.previewValues = previewValues;
    }

    @Override
    protected void handleStep(DataCaptureForm step) {
        if (Objects.equals(step.getStereotype(), DataCaptureForm.Companion.getSTEREOTYPE_VERIFICATION())) {
            // A verification step is not passed on to the common step handling.
            return;
        }
        super.handleStep(step);
    }

    @Override
    public void resend() {
        // The dialog progress is shown first. sendRequest then saves previewValues as the last
        // params, so a following step is built from them.
        getView().showProgress();
        sendRequest(previewValues);
    }
}
