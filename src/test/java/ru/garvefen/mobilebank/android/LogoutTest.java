package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.bpc.mobilebank.turkmenbashybank.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.login.LoginActivity;
import ru.garvefen.mobilebanksdk.modulity.facilities.FacilityItem;

/**
 * J69: log out from the side menu; J12: start afresh from the saved-login screen (the saved login
 * is dropped and registration starts); N4: the session kept while checked, and a screen opened
 * without one sends the user to log in.
 */
public class LogoutTest extends AppTest {

    /** From the main screen: side menu "Log out", confirmed; returns on the login screen. */
    private void logOutFromDrawer() {
        ListView menu = screen.findViewById(R.id.drawer_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((FacilityItem) menu.getAdapter().getItem(i)).getTitle() == R.string.logout) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                settle(100);
                assertEquals("Log in to use this function", dialogMessage());
                dialogButton(DialogInterface.BUTTON_POSITIVE);
                follow(LoginActivity.class);
                waitFor("password form", () -> screen.findViewById(R.id.password) != null);
                return;
            }
        }
        fail("no Log out row");
    }

    @Test
    public void drawerLogoutEndsSessionOnTheLoginScreen() {
        logIn();
        logOutFromDrawer();
        assertNotNull(withText("test"));
        assertNotNull(withText("Log in as another user"));
    }

    @Test
    public void startAfreshDropsSavedLoginAndOpensRegistration() throws ReflectiveOperationException {
        logIn();
        logOutFromDrawer();
        click(R.id.start_afresh);
        assertEquals("Sign out and register again?", dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("registration", () -> screen.findViewById(R.id.login) instanceof EditText);

        // The next start of the app asks for login and password again.
        endProcess();
        startApp();
        follow(MainActivity.class);
        follow(LoginActivity.class);
        waitFor("login form", () -> screen.findViewById(R.id.saved_login) != null);
        assertEquals("", ((EditText) screen.findViewById(R.id.saved_login)).getText().toString());
    }

    @Test
    public void sessionCheckOnReturnKeepsTheMainScreen() {
        logIn();
        waitFor("the first card", () -> withText("455555******0064") != null);
        Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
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
        assertEquals("Your session has expired. Please log in again.", dialogMessage());
    }
}
