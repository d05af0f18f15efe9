/*
 * Shows the welcome step of registration and sends its one continue tap to an EnrollmentPresenter.
 * onCreate builds and attaches the presenter, so it exists before onViewCreated wires the button.
 * The presenter then drives the button: showProgress puts it in the loading state when a request
 * starts, and resetButton enables it again after a response or error. Form items and validation
 * errors reach this view but are not displayed.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.List;

import app.form.model.FormItem;

import ru.garvefen.mobilebank.android.fragment.login.BaseLoginFragment;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

/**
 * UI handler for the welcome step of registration.
 */
public final class EnrollmentFragment extends BaseLoginFragment implements EnrollmentContract.View {

    /**
     * Created in onCreate with a null step, so a submit here sends an empty map and onViewReady
     * shows no details.
     */
    private EnrollmentPresenter<? extends EnrollmentContract.View> presenter;

    private ContinueButton continueButton;

    @Override
    public void onViewCreated(View view, Bundle saved) {
        super.onViewCreated(view, saved);
        View buttonView = view.findViewById(R.id.button);
        continueButton = (ContinueButton) buttonView;
        // The lambda reads the presenter field when the tap happens, so it uses the presenter that
        // onCreate set up.
        continueButton.setOnClickListener(v -> onContinueClick(this, v));
    }

    private static final void onContinueClick(EnrollmentFragment this$0, View view) {
        EnrollmentPresenter<? extends EnrollmentContract.View> presenter2 = this$0.presenter;
        // Passing null adds no caller values to the ones the presenter collects from its step.
        presenter2.submitWithParams(null);
    }

    @Override
    public void showItems(List<? extends FormItem> inputs) {
    }

    @Override
    public void showProgress(DialogInterface.OnCancelListener listener) {
        ContinueButton continueButton2 = continueButton;
        // sendRequest calls this before the request goes out; the cancel listener is not used
        // here.
        continueButton2.setButtonState(ContinueButton.STATE_LOADING);
    }

    @Override
    public void resetButton() {
        ContinueButton continueButton2 = continueButton;
        // Called after every response and every error, so the button always leaves the loading
        // state.
        continueButton2.setButtonState(ContinueButton.STATE_ENABLED);
    }

    @Override
    public void showValidationErrors(List<? extends ValidationError> list) {
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        this.presenter = new EnrollmentPresenter<>(this, null);
        attachView(this.presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_welcome_step, container, false);
    }
}
