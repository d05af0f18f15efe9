package ru.garvefen.mobilebank.android.fragment.enrollment.verification;

import ru.garvefen.mobilebank.android.fragment.enrollment.EnrollmentContracts;

/**
 * Contracts for the verification step, adding a progress display and a code resend to the
 * enrollment contracts.
 */
public interface VerificationContracts {
    /**
     * UI contract.
     */
    interface View2 extends EnrollmentContracts.View {
        void showProgress();
    }

    /**
     * UI logic contract.
     */
    interface Presenter extends EnrollmentContracts.Presenter {
        void resend();
    }

}
