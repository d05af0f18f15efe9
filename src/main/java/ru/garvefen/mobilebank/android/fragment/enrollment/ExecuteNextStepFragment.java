/*
 * Enrollment step with no visible form that submits as soon as it is created. onCreate attaches a
 * generic EnrollmentPresenter with no form and calls submitWithParams with null params, before any
 * view exists. The screen shows no inputs, progress or validation errors. Both showFragment
 * overloads force their first boolean flag to false before delegating to BaseLoginFragment.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bpc.mobilebank.turkmenbashybank.R;

import app.form.model.FormItem;

import java.util.List;

import ru.garvefen.mobilebank.android.fragment.login.BaseLoginFragment;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;

public final class ExecuteNextStepFragment extends BaseLoginFragment implements EnrollmentContract.View {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_execute_next_step, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EnrollmentContract.Presenter iPresenter = new EnrollmentPresenter<>(this, null);
        attachView(iPresenter);
        // Passes null rather than an empty map, so the presenter gets no field values on this
        // path.
        iPresenter.submitWithParams(null);
    }

    @Override
    public void showFragment(Fragment fragment, boolean replace, boolean addToBackStack) {
        super.showFragment(fragment, false, addToBackStack);
    }

    @Override
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        super.showFragment(fragment, false);
    }

    /**
     * Progress is not shown on this screen, so the loading state of a step button never applies
     * here.
     */
    @Override
    public void showProgress(DialogInterface.OnCancelListener onCancelListener) {
    }

    @Override
    public void showItems(List<? extends FormItem> params) {
    }

    @Override
    public void showValidationErrors(List<? extends ValidationError> errors) {
    }
}
