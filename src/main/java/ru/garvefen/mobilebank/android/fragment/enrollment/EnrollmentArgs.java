/*
 * Step fragment for changing a password. It inflates its own layout and replaces the generic
 * presenter with ChangePasswordPresenter, which builds the single password input itself. The login
 * travels in the arguments under LOGIN_KEY: the companion builder writes it and createPresenter
 * reads it. No form is stored, so onViewCreated passes a null step, and createPresenter ignores
 * it.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.dto.item.DataCaptureForm;

public final class EnrollmentArgs extends BaseStepFragment {

    private static final String LOGIN_KEY = "log";

    public static final Companion Companion = new Companion();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_expired_pass, container, false);
    }

    @Override
    protected EnrollmentContract.Presenter createPresenter(DataCaptureForm step) {
        Bundle arguments = getArguments();
        String login;
        // Falls back to an empty login when none was passed
        if (arguments == null || (login = arguments.getString(LOGIN_KEY)) == null) {
            login = "";
        }
        ChangePasswordPresenter presenter = new ChangePasswordPresenter(this, login);
        return presenter;
    }

    public static BaseStepFragment newInstance(String login) {
        return Companion.create(login);
    }

    public static final class Companion {

        private Companion() {}

        public final BaseStepFragment create(String login) {
            EnrollmentArgs fragment = new EnrollmentArgs();
            // Only the login goes into this Bundle, so the STEP_KEY lookup in onViewCreated finds
            // nothing.
            fragment.setArguments(new Bundle());
            Bundle bundle = fragment.getArguments();
            bundle.putString(LOGIN_KEY, login);
            return fragment;
        }
    }
}
