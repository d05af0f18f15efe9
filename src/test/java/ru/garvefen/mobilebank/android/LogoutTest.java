/*
 * Checks how sessions end: logging out from the side menu keeps the saved login on the login
 * screen; starting afresh drops it and opens registration, and this holds after the process ends;
 * a pause and resume with a live session stays on the main screen; a start without a session shows
 * the expiry message. After endProcess, the splash screen is opened again to follow a fresh start.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.widget.EditText;

import com.bpc.mobilebank.turkmenbashybank.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.SplashActivity;
import ru.garvefen.mobilebank.android.activity.login.LoginActivity;

/**
 * J69: log out from the side menu; J12: start afresh from the saved-login screen (the saved login
 * is dropped and registration starts); N4: the session kept while checked, and a screen opened
 * without one sends the user to log in.
 */
public class LogoutTest extends AppTest {

    @Test
    public void drawerLogoutEndsSessionOnTheLoginScreen() {
        logIn();
        logOut();
        // The saved login is shown as text, along with the option to log in as someone else.
        assertNotNull(withText("test"));
        assertNotNull(withText("Log in as another user"));
    }

    @Test
    public void startAfreshDropsSavedLoginAndOpensRegistration() throws ReflectiveOperationException {
        logIn();
        logOut();
        click(R.id.start_afresh);
        assertEquals("Sign out and register again?", dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Registration shows once the login id belongs to an editable field.
        waitFor("registration", () -> screen.findViewById(R.id.login) instanceof EditText);

        // The next start of the app asks for login and password again.
        endProcess();
        open(SplashActivity.class);
        // The splash opens the main screen, which without a session sends on to login.
        follow(MainActivity.class);
        follow(LoginActivity.class);
        waitFor("login form", () -> screen.findViewById(R.id.saved_login) != null);
        // An empty login field shows the saved login is gone.
        assertEquals("", ((EditText) screen.findViewById(R.id.saved_login)).getText().toString());
    }

    @Test
    public void sessionCheckOnReturnKeepsTheMainScreen() {
        logIn();
        waitFor("the first card", () -> withText("455555******0064") != null);
        Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        // Pausing and resuming the activity runs the session check; with a live session no
        // activity starts and the cards stay.
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
        settle(1500);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNotNull(withText("455555******0064"));
    }

    @Test
    public void screenOpenedWithoutSessionAsksToLogInAgain() {
        // The splash opens the main screen, which finds no session.
        startWithoutRootCheck();
        // There is no logIn here, so the main screen finds no session.
        assertEquals("Your session has expired. Please log in again.", dialogMessage());
    }
}
