package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import org.junit.Test;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebService;

/**
 * J9: register by phone (phone, confirmation code, password and device), from the login screen's
 * "Register". The registration entry that module.properties lists is the static one, so the
 * dynamic registration (J10) is not reachable as the app is configured.
 */
public class RegistrationTest extends AppTest {

    /** From the login screen: "Register", confirmed, then the phone, up to the code entry. */
    private void enterPhone() {
        startWithoutRootCheck();
        waitFor("login form", () -> withText("Register") != null);
        withText("Register").performClick();
        settle(100);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("phone entry", () -> screen.findViewById(R.id.login) != null);
        type(R.id.login, "+99365123456");
        click(R.id.button);
        waitFor("code entry", () -> screen.findViewById(R.id.confirm_code) != null);
    }

    private void enterCode() {
        type(R.id.confirm_code, "012345");
        click(R.id.button);
        waitFor("password entry", () -> screen.findViewById(R.id.confirm_password) != null);
    }

    @Test
    public void registeringByPhoneSetsThePasswordAndOpensMainScreen() {
        enterPhone();
        enterCode();
        type(R.id.password, "222222q");
        type(R.id.confirm_password, "222222q");
        click(R.id.button);
        follow(MainActivity.class);
        waitFor("the first card", () -> withText("455555******0064") != null);
        assertEquals("222222q", FakeWebService.getInstance().getPassword());
    }

    @Test
    public void registrationRefusesAnEmptyCodeAndUnequalPasswords() {
        enterPhone();
        type(R.id.confirm_code, "0");
        type(R.id.confirm_code, "");
        assertNotNull(((TextView) view(R.id.confirm_code)).getError());
        assertFalse(view(R.id.button).isEnabled());

        enterCode();
        type(R.id.password, "222222q");
        type(R.id.confirm_password, "222222w");
        click(R.id.button);
        settle(2000);
        assertEquals("Enter the password", ((TextView) view(R.id.confirm_password)).getError().toString());
        assertFalse(view(R.id.button).isEnabled());
        assertEquals("111111q", FakeWebService.getInstance().getPassword());
    }
}
