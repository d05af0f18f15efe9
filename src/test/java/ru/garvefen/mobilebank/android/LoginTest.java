/*
 * Drives the login screen end to end: a password login that reaches the cards, two refusals that
 * keep the login activity in place, a password-only login after signing out, and a fingerprint
 * offer through Robolectric's ShadowFingerprintManager. Each test starts the login screen itself
 * and types credentials. It then waits on visible texts or dialog messages before it checks which
 * activity, if any, was started next.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.EditText;

import com.bpc.mobilebank.turkmenbashybank.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.login.LoginActivity;

/**
 * J4: log in with login and password (and its refusals); J5: log in again with the saved login,
 * password only; J6: fingerprint login offered after a password login on a device with a sensor.
 */
public class LoginTest extends AppTest {

    /**
     * The registration form counts as shown only when the view with the id login is an EditText
     * and is visible; any other view type under that id counts as not shown.
     */
    private boolean registrationShown() {
        View phone = screen.findViewById(R.id.login);
        return phone instanceof EditText && phone.isShown();
    }

    @Test
    public void passwordLoginOpensMainScreenWithTheCards() {
        logIn();
        waitFor("the first card", () -> withText("455555******0064") != null);
        assertNotNull(withText("206,206,400.00 RUB"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheMessage() {
        startWithoutRootCheck();
        submit("test", "222222q");
        waitFor("refusal", () -> "Invalid login or password".equals(dialogMessage()));
        // The wait comes before the check so that a late activity start would still be caught; a
        // null next started activity means the login screen stayed.
        settle(1000);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void outdatedAppGetsUpdateRequiredDialogThatLeadsToRegistration() {
        startWithoutRootCheck();
        submit("test", "666666q");
        waitFor("update dialog", () -> "Registration requires an update of the application. Update now?".equals(dialogMessage()));
        // The positive button leads to the registration form inside the same activity, which is
        // why no started activity is expected below.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("registration", this::registrationShown);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void afterSigningOutOnlyThePasswordIsAsked() {
        logIn();
        waitFor("toolbar", () -> withText("Sign in") != null);
        withText("Sign in").performClick();
        settle(100);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        follow(LoginActivity.class);
        waitFor("password form", () -> screen.findViewById(R.id.password) != null);
        // With a saved login, the form has no saved_login view and shows the login test as plain
        // text, so only the password is typed.
        assertNull(screen.findViewById(R.id.saved_login));
        assertNotNull(withText("test"));
        type(R.id.password, "111111q");
        click(R.id.button);
        follow(MainActivity.class);
    }

    @Test
    public void fingerprintLoginIsOfferedAfterPasswordLoginOnDeviceWithSensor() {
        ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // A sensor with one enrolled fingerprint is the device state under which the fingerprint
        // offer is expected after the password login.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        startWithoutRootCheck();
        submit("test", "111111q");
        waitFor("fingerprint offer", () -> withText("Touch the sensor") != null);
        // A rotation recreates the login screen, which starts again at the login form.
        screen = controller.recreate().get();
        submit("test", "111111q");
        waitFor("fingerprint offer after a rotation", () -> withText("Touch the sensor") != null);
        // Reports a successful touch to the app's authentication callback, which is expected to
        // show the recognised message and then open the main screen.
        sensor.authenticationSucceeds();
        settle(100);
        assertNotNull(withText("Fingerprint recognized"));
        follow(MainActivity.class);
    }
}
