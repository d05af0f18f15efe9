/*
 * Runs one registration step. submitWithParams merges the step's hidden input values with values
 * from the caller, and sendRequest posts them through ServiceApi. When the reply arrives, any
 * login it returns is saved in ConfigHelper and the view's button is reset. Then a success goes to
 * handleStep to move to the next step, and a failure goes to onResponse, which branches on the
 * result code. The map last sent is kept in a field so handleStep can give it to the next step's
 * fragment. Stream errors reset the button and are passed to the view's response observer.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.LoginFragment;
import ru.garvefen.mobilebanksdk.dto.item.DataCaptureForm;
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentResponse;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup;
import ru.garvefen.mobilebanksdk.modulity.module.ModulePlugin;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputFactory;

import rx.Observable;
import rx.functions.Action1;

/**
 * Presenter for one registration step. The step form may be null; then no hidden values are
 * collected and onViewReady shows no details.
 */
public class EnrollmentPresenter<T extends EnrollmentContract.View> extends BaseEnrollmentPresenter<T> {
    private final DataCaptureForm step;
    /**
     * Set at the start of each sendRequest, so when that request's response reaches handleStep it
     * holds the map that produced the step.
     */
    private Map<String, String> params;

    public EnrollmentPresenter(T view, DataCaptureForm step) {
        super(view);
        this.step = step;
    }

    private void onResponse(EnrollmentResponse response) {
        // Validation details are shown before the result code is checked, so they reach the view
        // whichever branch follows.
        getView().showValidationErrors(response.getDetails());

        // Result codes 134, 113 and 124 each have their own branch. Any other code goes to the
        // view's response observer. Only 124 both opens registration and still forwards the
        // response.
        switch (response.getResult()) {
            case 134:
                // The prompt's action is retryRequest, which opens registration instead of
                // repeating the request.
                getView().showUpdateRequired(this::retryRequest);
                break;

            case 113:
                getView().showFragment(LoginFragment.newCompleteLoginInstance(), true);
                break;

            case 124:
                openRegistration();
                getView().getResponseSubject().onNext(response);
                break;

            default:
                getView().getResponseSubject().onNext(response);
                break;
        }
    }

    private void retryRequest() {
        openRegistration();
    }

    private void openDefaultModule() {
        ModulePlugin plugin = ModuleLookup.findDefaultModule();

        // If no default module is found, nothing changes and the current screen stays.
        if (plugin != null) {
            getView().popBackStack();
            getView().showFragment(plugin.createFragment(), false);
        }
    }

    /**
     * A FINISH step opens the default module (the login with the saved login) when a login is
     * saved and submits with no extra values when none is. Any other step is built from the
     * params last sent.
     */
    protected void handleStep(DataCaptureForm form) {
        if (form.getType() == DataCaptureForm.StepKind.FINISH) {
            CharSequence login = ConfigHelper.getLogin();

            // An empty saved login is handled the same way as no login.
            if (login != null && login.length() > 0) {
                openDefaultModule();
            } else {
                submitWithParams(null);
            }
        } else {
            getView().showFragment(StepFragmentFactory.INSTANCE.create(form, params), true, false);
        }
    }

    /**
     * Sends request for registration step.
     */
    protected final void sendRequest(Map<String, String> params) {
        this.params = params;
        // Progress is shown before subscribing. Both the success handler and onError reset it
        // through resetButton.
        getView().showProgress(null);
        Observable<EnrollmentResponse> responseObservable = ServiceApi.postData(params);
        Action1<EnrollmentResponse> handler = response -> {
            // A non-empty login from the response is saved first, and a login from the step
            // overwrites it. For example, a response login "a" and a step login "b" leave "b"
            // saved.
            if (!TextUtils.isEmpty(response.getLoginToStore())) {
                ConfigHelper.setLogin(response.getLoginToStore());
            }
            if ((response.getStep() != null) && !TextUtils.isEmpty(response.getStep().getLoginToStore())) {
                ConfigHelper.setLogin(response.getStep().getLoginToStore());
            }
            // The button is reset before branching, so handleStep and onResponse both start with
            // it restored.
            getView().resetButton();
            if (response.isSuccess()) {
                handleStep(response.getStep());
            } else {
                onResponse(response);
            }
        };
        // Request failures go to onError instead of the success handler.
        addSubscription(responseObservable.subscribe(handler, e -> onError(e)));
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        if (step != null) {
            getView().showItems(step.getInputs());
        }
    }

    @Override
    public void submitWithParams(Map<String, String> params) {
        // Hidden values come from the step's inputs. With no step, an empty HashMap is used so the
        // merge below still has a map to fill.
        Map<String, String> allParams = (step != null) ? ParameterInputFactory.Companion.collectHiddenValues(step.getInputs()) : new HashMap<>();

        // Caller values are added after the hidden ones, so a caller key overrides a hidden key
        // with the same name. For example, hidden {a=1} plus caller {a=2, b=3} gives {a=2, b=3}. A
        // null caller map leaves only the hidden values.
        if (params != null && allParams != null) {
            allParams.putAll(params);
        }
        sendRequest(allParams);
    }

    private void onError(Throwable e) {
        // The button is reset before the error is forwarded, the same order as on the success
        // path.
        getView().resetButton();
        getView().getResponseSubject().onError(e);
    }
}
