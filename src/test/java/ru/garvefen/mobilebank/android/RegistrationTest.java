/*
 * Walks through registration from the login screen against the simulated web service, and checks
 * its results both on the screens and through FakeWebService's stored password. openRegistration,
 * enterPhone and enterCode build on each other, and each waits for the next step's field before it
 * returns, so a test can stop at the step it needs. The dynamic-registration test swaps the
 * enrollment module before start, so that Register runs the server-driven steps instead.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import org.junit.Test;

import java.util.List;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.modulity.module.StaticEnrollmentEnterModule;
import ru.garvefen.mobilebank.android.modulity.module.WelcomeEnrollmentEnterModule;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebService;

/**
 * J9: register by phone (phone, confirmation code, password and device), from the login screen's
 * "Register". The registration entry that module.properties lists is the static one, so the
 * dynamic registration (J10) is not reachable as the app is configured.
 */
public class RegistrationTest extends AppTest {

    /** From the login screen: "Register", confirmed, up to the phone entry. */
    private void openRegistration() {
        startWithoutRootCheck();
        waitFor("login form", () -> withText("Register") != null);
        // Register first asks for confirmation in a dialog, and the settle lets that dialog appear
        // before its positive button is pressed.
        withText("Register").performClick();
        settle(100);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("phone entry", () -> screen.findViewById(R.id.login) != null);
    }

    /** The phone, up to the code entry. */
    private void enterPhone() {
        openRegistration();
        type(R.id.login, "+99365123456");
        click(R.id.button);
        waitFor("code entry", () -> screen.findViewById(R.id.confirm_code) != null);
    }

    private void enterCode() {
        // This is the code the simulator accepts. A screen with confirm_password marks that it was
        // taken.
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
        // The password chosen in the form has reached the fake web service.
        assertEquals("222222q", FakeWebService.getInstance().getPassword());
    }

    /** J10: the server-driven registration's steps end on the login screen with its login. */
    @Test
    public void dynamicRegistrationEndsOnTheLoginScreenWithItsLogin() throws ReflectiveOperationException {
        // The module is replaced before the app starts, so Register reaches the replacement
        // module.
        replaceModule(StaticEnrollmentEnterModule.class, new WelcomeEnrollmentEnterModule());
        startWithoutRootCheck();
        waitFor("login form", () -> withText("Register") != null);
        withText("Register").performClick();
        settle(100);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The first step is passed with its button alone, without any input.
        click(R.id.button);
        waitFor("the card step", () -> withText("Secret word") != null);
        // fields collects the EditTexts under the content view in screen order. The card step is
        // expected to have three of them: number, expiry and secret word.
        List<EditText> card = fields(android.R.id.content);
        card.get(0).setText("4111111111111111");
        card.get(1).setText("12/28");
        card.get(2).setText("word");
        click(R.id.button);
        waitFor("the code step", () -> withText("Confirmation code") != null);
        fields(android.R.id.content).get(0).setText("012345");
        click(R.id.button);
        // The login step is recognised by its empty-login message, and its three fields are the
        // login, the password and the password's repeat.
        waitFor("the login step", () -> withText("Login cannot be empty") != null);
        List<EditText> login = fields(android.R.id.content);
        login.get(0).setText("Test");
        login.get(1).setText("222222q");
        login.get(2).setText("222222q");
        click(R.id.button);
        waitFor("the login screen", () -> withText("Log in with your login and password") != null);
        // The login chosen during registration is prefilled on the login screen.
        assertEquals("Test", ((TextView) view(R.id.saved_login)).getText().toString());
    }

    /** J70: the privacy policy opens in the browser where the phone is given. */
    @Test
    public void privacyPolicyOpensFromThePhoneEntry() {
        openRegistration();
        tap("Privacy policy");
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The data string is also the failure message, so a failing run shows the whole address.
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("/policy?lang=en"));
    }

    @Test
    public void registrationRefusesAnEmptyCodeAndUnequalPasswords() {
        enterPhone();
        // Typing a digit and then clearing it makes the field validate as edited. The empty code
        // shows an error and disables the button.
        type(R.id.confirm_code, "0");
        type(R.id.confirm_code, "");
        assertNotNull(((TextView) view(R.id.confirm_code)).getError());
        assertFalse(view(R.id.button).isEnabled());

        enterCode();
        type(R.id.password, "222222q");
        type(R.id.confirm_password, "222222w");
        click(R.id.button);
        settle(2000);
        // Unequal passwords are refused with an error on the repeat field, and the button stays
        // disabled.
        assertEquals("Enter the password", ((TextView) view(R.id.confirm_password)).getError().toString());
        assertFalse(view(R.id.button).isEnabled());
        // The fake service still holds its earlier password, which shows that no registration
        // reached it.
        assertEquals("111111q", FakeWebService.getInstance().getPassword());
    }
}
