/*
 * Opens the splash as the launcher would and checks that the app starts in simulator mode. It then
 * follows the splash's link to the runtime settings, saves with the root check off, and waits for
 * the login form. print writes describe()'s view of each screen reached, only when the start.print
 * system property is true.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertTrue;

import com.bpc.mobilebank.turkmenbashybank.R;

import org.junit.Test;

import ru.garvefen.mobilebank.android.activity.AppSettingsActivity;
import ru.garvefen.mobilebank.android.activity.SplashActivity;
import ru.garvefen.mobilebanksdk.settings.AppSettings;

/**
 * The app's start from its launcher, as the README's start command runs it; with
 * -Dstart.print=true each screen reached is printed.
 */
public class StartTest extends AppTest {

    private void print() {
        // Boolean.getBoolean reads a system property, and an absent property counts as false.
        if (Boolean.getBoolean("start.print")) {
            System.out.println(describe());
        }
    }

    @Test
    public void launcherReachesLoginScreenInSimulatorMode() {
        open(SplashActivity.class);
        print();
        assertTrue(AppSettings.isFakeMode());
        // The splash's runtime settings link: the root check is switched off there.
        click(R.id.app_settings);
        follow(AppSettingsActivity.class);
        print();
        saveWithoutRootCheck();
        // isShown needs the field and all its parents visible, so a form that exists but is still
        // hidden does not count.
        waitFor("login form", () -> withText("Login") != null && screen.findViewById(R.id.password) != null
                && screen.findViewById(R.id.password).isShown());
        print();
    }
}
