/*
 * Restores a forgotten password starting from a refused login, then goes through the reset
 * request, the confirmation code and the new password, waiting for each screen by a view that only
 * it shows. The last check reads the password stored by FakeWebService, which shows the new one
 * reached the service and not only the form.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;

import com.bpc.mobilebank.turkmenbashybank.R;

import org.junit.Test;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebService;

/**
 * J11: restore a forgotten password (reset request, confirmation code, new password) from the
 * login screen, after a failed login has kept the user's login.
 */
public class PasswordRestoreTest extends AppTest {

    @Test
    public void restoringForgottenPasswordSetsItAndOpensMainScreen() {
        startWithoutRootCheck();
        submit("test", "222222q");
        // The refused login keeps the login already entered, and the restore flow starts from it.
        waitFor("refused login", () -> "Invalid login or password".equals(dialogMessage()));
        withText("Forgot your password?").performClick();
        waitFor("reset request", () -> withText("Call the bank to reset your password") != null);
        click(R.id.button);
        waitFor("code entry", () -> screen.findViewById(R.id.confirm_code) != null);
        type(R.id.confirm_code, "012345");
        click(R.id.button);
        waitFor("new password", () -> screen.findViewById(R.id.confirm_password) != null);
        // The password and its confirmation are given the same value so that the form accepts
        // them.
        type(R.id.password, "333333q");
        type(R.id.confirm_password, "333333q");
        click(R.id.button);
        follow(MainActivity.class);
        waitFor("the first card", () -> withText("455555******0064") != null);
        // The stored password has changed to the new value, not only the screen.
        assertEquals("333333q", FakeWebService.getInstance().getPassword());
    }
}
