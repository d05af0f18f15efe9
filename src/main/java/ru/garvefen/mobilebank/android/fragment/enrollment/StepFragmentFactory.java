/*
 * Picks the fragment for a server form step by comparing its stereotype with four known constants
 * in turn. Identification, registration, confirmation and verification each get their own
 * fragment. Any other value, including a null stereotype, falls back to the generic
 * BaseStepFragment. Only the verification fragment receives the extra fields map.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment;

import androidx.fragment.app.Fragment;

import java.util.Map;

import ru.garvefen.mobilebank.android.fragment.enrollment.verification.VerificationFragment;
import ru.garvefen.mobilebanksdk.dto.item.DataCaptureForm;

public final class StepFragmentFactory {

    public static final StepFragmentFactory INSTANCE = new StepFragmentFactory();

    private StepFragmentFactory() {}

    public final Fragment create(DataCaptureForm step, Map<String, String> fields) {
        String stereotype = step.getStereotype();
        // A null stereotype becomes an empty string so that equals can be called without a null
        // check.
        String stereotypeString = stereotype != null ? stereotype : "";
        DataCaptureForm.StereotypeConstants constants = DataCaptureForm.Companion;

        return stereotypeString.equals(constants.getSTEREOTYPE_IDENTIFICATION())
                ? IdentificationStepFragment.Companion.create(step)
                : stereotypeString.equals(constants.getSTEREOTYPE_REGISTRATION())
                ? RegistrationStepFragment.Companion.create(step)
                : stereotypeString.equals(constants.getSTEREOTYPE_CONFIRMATION())
                ? StepConfirmationFragment.Companion.create(step)
                : stereotypeString.equals(constants.getSTEREOTYPE_VERIFICATION())
                ? VerificationFragment.Companion.newInstance(step, fields)
                : BaseStepFragment.Companion.newInstance(step);
    }
}
