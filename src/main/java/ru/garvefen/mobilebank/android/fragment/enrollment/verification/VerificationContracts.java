/*
 * Extends the enrollment contracts for the verification step: the view gains a parameterless
 * showProgress and the presenter gains resend.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment.verification;

import ru.garvefen.mobilebank.android.fragment.enrollment.EnrollmentContract;

public interface VerificationContracts {
    /**
     * UI contract.
     */
    interface View2 extends EnrollmentContract.View {
        void showProgress();
    }

    /**
     * UI logic contract.
     */
    interface Presenter extends EnrollmentContract.Presenter {
        void resend();
    }

}
