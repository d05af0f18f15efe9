/*
 * Drives a screen with one field for a new password, for a login given at construction.
 * onViewReady shows a single required text input. submitWithParams sends the login, the entered
 * value and the device's private key alias through ServiceApi.getTransactions, and shows progress
 * until the call ends. A successful reply goes to openModule. Result codes 106 and 107 open device
 * confirmation, 134 shows an update prompt that leads back to registration, and any other failure
 * goes to the view's error handler.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment;

import kotlin.collections.CollectionsKt;

import app.form.model.TextField;

import rx.Observable;

import java.util.Map;

import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.ConfirmDeviceFragment;
import ru.garvefen.mobilebanksdk.DI.CryptoProviderFactory;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

public final class ChangePasswordPresenter extends BaseEnrollmentPresenter<EnrollmentContract.View> {

    /**
     * Sent with every submit. It is empty when the hosting fragment received no login.
     */
    private final String login;
    // Id of the single new-password input
    private final String passwordFieldId = "new";

    public ChangePasswordPresenter(EnrollmentContract.View view, String login) {
        super(view);
        this.login = login;
    }

    public final String getLogin() {
        return this.login;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        TextField input = new TextField();
        input.setId(passwordFieldId);
        input.setStereotype("newPassword");
        input.setRequired(true);
        ((EnrollmentContract.View) getView()).showItems(CollectionsKt.listOf(input));
    }

    @Override
    public void submitWithParams(Map<String, String> params) {
        // Reads the value under the same id that onViewReady gave the input. The result is null if
        // params has no entry for that id.
        String password = params.get(passwordFieldId);
        getView().showProgress(null);
        // doOnTerminate re-runs the view's input check whether the call succeeds or fails, which
        // replaces the loading button state that showProgress set.
        Observable observable = ServiceApi.getTransactions(login, password,
                CryptoProviderFactory.create().getPrivateKeyAlias())
            .doOnTerminate(() -> {
                getView().onInputChanged();
            });

        addSubscription(
            observable.subscribe(
                result -> {
                    MainResponse response = (MainResponse) result;
                    if (response.isSuccess()) {
                        openModule(password);
                    } else {
                        // Only unsuccessful responses reach this switch. Codes not listed here go
                        // to handleResponse.
                        switch (response.getResult()) {
                            case 106:
                            case 107:
                                getView().showFragment(new ConfirmDeviceFragment(password), true);
                                break;
                            case 134:
                                EnrollmentContract.View view = getView();
                                // The update prompt's action resets the login state and shows the
                                // registration module.
                                view.showUpdateRequired(() -> openRegistration());
                                break;
                            default:
                                getView().getErrorHandler().handleResponse(response);
                                break;
                        }
                    }
                },
                th -> {
                    // Errors raised by the observable itself, as distinct from unsuccessful
                    // responses, go to handleThrowable.
                    getView().getErrorHandler().handleThrowable((Throwable) th);
                }
            )
        );
    }
}
