/*
 * Variant of the generic step chosen by StepFragmentFactory for the confirmation stereotype. It
 * differs from BaseStepFragment only in its layout, which must provide the ids bindViews casts.
 * The companion stores the form through the shared putStep, so the inherited onViewCreated and
 * presenter setup work unchanged.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.dto.item.DataCaptureForm;

public final class StepConfirmationFragment extends BaseStepFragment {

    public static final Companion Companion = new Companion();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_step_confirmation, container, false);
    }

    public static final class Companion {
        private Companion() {}

        public final BaseStepFragment create(DataCaptureForm step) {
            StepConfirmationFragment result = new StepConfirmationFragment();
            Bundle bundle = new Bundle();
            BaseStepFragment.Companion.putStep(bundle, step);
            result.setArguments(bundle);
            return result;
        }
    }
}
