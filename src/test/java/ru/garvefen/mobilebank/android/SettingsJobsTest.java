/*
 * Drives the settings screens against the simulator. Most tests start with logIn and the drawer's
 * Settings entry through openSettings, which taps the named row once the list has settled. Each
 * test then checks the effect both on screen and where it lasts: the simulator's password, devices
 * and regions, the drawer after leaving, or the screens after a restart for a new language. The
 * settle pauses let posted work run before views are read.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.SettingsActivity;
import ru.garvefen.mobilebank.android.activity.SplashActivity;
import ru.garvefen.mobilebank.android.activity.login.LoginActivity;
import ru.garvefen.mobilebanksdk.dto.item.DeviceInfo;
import ru.garvefen.mobilebanksdk.modulity.facilities.FacilityItem;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebService;
import ru.garvefen.module.components.payment.activity.PaymentsActivity;

/**
 * The settings jobs: J65 change the password, J66 customise the side menu, J67 manage registered
 * devices, J68 change the language (picker and the system's locale change), J71 pick payment
 * regions.
 */
public class SettingsJobsTest extends AppTest {

    /** The drawer row with this title, or -1. */
    private int drawerRow(String title) {
        // Walks the adapter rather than the visible children, so rows scrolled out of view are
        // still found.
        ListView list = screen.findViewById(R.id.drawer_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            FacilityItem row = (FacilityItem) list.getAdapter().getItem(i);
            // A title of 0 has no string resource, so that row is skipped before getString is
            // called.
            if (row.getTitle() != 0 && title.equals(screen.getString(row.getTitle()))) {
                return i;
            }
        }
        return -1;
    }

    private SettingsActivity openSettings(String row) {
        logIn();
        fromDrawer(SettingsActivity.class);
        SettingsActivity settings = follow(SettingsActivity.class);
        // Lets the settings list fill before tap looks the row up by its text.
        settle(500);
        tap(row);
        return settings;
    }

    private void changePassword(String current, String changed, String repeated) {
        openSettings("Password");
        type(R.id.current_password, current);
        type(R.id.new_password, changed);
        type(R.id.confirm_password, repeated);
        click(R.id.confirm_button);
        // Gives the change request time to finish and any field errors time to appear.
        settle(1500);
    }

    @Test
    public void changedPasswordLogsInAndOldOneIsRefused() {
        // The new password is repeated exactly, so the change is sent.
        changePassword("111111q", "222222w", "222222w");
        waitFor("settings list", () -> withText("Devices") != null);
        logOut();
        // The old password must now get the refusal, and only the new one reaches the main screen.
        type(R.id.password, "111111q");
        click(R.id.button);
        waitFor("refusal", () -> dialog() != null);
        assertEquals("Invalid login or password", dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        type(R.id.password, "222222w");
        click(R.id.button);
        follow(MainActivity.class);
    }

    @Test
    public void mismatchedOrWeakNewPasswordIsNotSent() {
        // The new password has no digit and the repeat differs, so both fields get an error.
        changePassword("111111q", "abcdefgh", "abcdefgx");
        EditText changed = screen.findViewById(R.id.new_password);
        EditText repeated = screen.findViewById(R.id.confirm_password);
        assertEquals("The password must contain a digit", String.valueOf(changed.getError()));
        assertNotNull(repeated.getError());
        // The simulator still holds the first password, so nothing was sent.
        assertEquals("111111q", FakeWebService.getInstance().getPassword());
    }

    @Test
    public void switchedOffMenuItemLeavesTheDrawer() {
        openSettings("Menu");
        assertTrue(drawerRow("Cards") >= 0);
        // switchOf finds the switch on the row titled Cards, which starts on.
        CompoundButton cards = switchOf("Cards");
        assertTrue(cards.isChecked());
        cards.performClick();
        settle(100);
        // The drawer drops the item at once, and only that item.
        assertEquals(-1, drawerRow("Cards"));
        assertTrue(drawerRow("Payments") >= 0);
        // The choice stays for the next screens.
        screen.onBackPressed();
        settle(300);
        // Reaching the main screen again through the drawer builds a new drawer, which must still
        // leave Cards out.
        fromDrawer(MainActivity.class);
        follow(MainActivity.class);
        assertEquals(-1, drawerRow("Cards"));
    }

    @Test
    public void deletedDeviceLeavesTheList() {
        openSettings("Devices");
        waitFor("devices", () -> withText("Sony C6603") != null);
        ListView list = screen.findViewById(R.id.listView);
        int sony = 2; // header, this device, then the simulator's first stored device
        assertEquals("Sony C6603", ((DeviceInfo) list.getAdapter().getItem(sony)).getDevname());
        // Checking the row brings up the Delete action, found by its content description.
        list.setItemChecked(sony, true);
        settle(100);
        ArrayList<View> delete = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        delete.get(0).performClick();
        settle(1500);
        assertNull(withText("Sony C6603"));
        // The simulator no longer has it either: the list comes back without it.
        screen.onBackPressed();
        settle(300);
        tap("Devices");
        // Waiting for another stored device proves the list has reloaded before the deleted one is
        // checked.
        waitFor("devices", () -> withText("iPhone 6 Minus") != null);
        assertNull(withText("Sony C6603"));
    }

    /** On the language screen: picks the language by its name, confirms, and follows the restart to the main screen. */
    private void chooseLanguage(String name) {
        click(R.id.text_language);
        // The choices are in the dialog's list; each row view is built from the adapter to read
        // its text.
        ListView choices = ((AlertDialog) dialog()).getListView();
        int item = 0;
        // The loop has no bound, so the name must be one of the listed choices.
        while (!name.equals(((TextView) choices.getAdapter().getView(item, null, choices)).getText().toString())) {
            item++;
        }
        choices.performItemClick(choices.getAdapter().getView(item, null, choices), item, item);
        settle(100);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The launcher start clears the task, and with it the sign-in's own start of the splash.
        Intent restart = null;
        // Polls every 100 ms, up to 60 times (about six seconds), until an activity start is
        // recorded; the first start recorded must be the launcher's.
        for (int i = 0; i < 60 && restart == null; i++) {
            settle(100);
            restart = shadowOf(screen).getNextStartedActivity();
        }
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
        // Clears any later recorded starts so they do not mix into the next follow.
        shadowOf(screen).clearNextStartedActivities();
        // Opens the splash with the recorded intent itself, as the launcher would.
        open(SplashActivity.class, restart);
        follow(MainActivity.class);
        // The first card's number shows the main screen has loaded its data after the restart.
        waitFor("the first card", () -> withText("455555******0064") != null);
    }

    @Test
    public void chosenLanguageRestartsTheAppInThatLanguage() {
        openSettings("Language");
        chooseLanguage("Русский");
        // Amounts are now grouped the Russian way, and the texts are Russian.
        assertNotNull(describe(), withText("206\u00a0206\u00a0400.00 RUB"));
        fromDrawer(SettingsActivity.class);
        follow(SettingsActivity.class);
        settle(500);
        tap("Язык");
        assertNotNull(withText("Русский"));
        // open replaces screen with the login activity, so the language screen is kept and put
        // back for the next chooseLanguage.
        Activity settings = screen;
        assertEquals("the login screen's title", "Мобильный банк", open(LoginActivity.class).getTitle().toString());
        screen = settings;
        // English again brings the English texts back.
        chooseLanguage("English");
        fromDrawer(SettingsActivity.class);
        follow(SettingsActivity.class);
        settle(500);
        tap("Language");
        assertNotNull(withText("English"));
    }

    @Test
    public void systemLocaleChangeSignsTheUserInAgain() {
        logIn();
        // Sends the system's locale-change broadcast through the application, as the system would.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        settle(100);
        // The next screen the user comes to ends the session and asks for the login again.
        fromDrawer(SettingsActivity.class);
        follow(SettingsActivity.class);
        follow(LoginActivity.class);
    }

    @Test
    public void chosenRegionFiltersPaymentCategories() {
        logIn();
        fromDrawer(PaymentsActivity.class);
        follow(PaymentsActivity.class);
        // The recent payments show a retry button; clicking it loads the categories.
        waitFor("recent payments", () -> screen.findViewById(R.id.retryButtonId) != null);
        click(R.id.retryButtonId);
        waitFor("categories", () -> withText("Security") != null);
        assertNotNull(withText("Mobile phone"));
        tap("New payment");
        waitFor("regions", () -> withText("Moscow") != null);
        CompoundButton moscow = switchOf("Moscow");
        // No region is chosen at first, which is why Mobile phone is listed.
        assertFalse(moscow.isChecked());
        moscow.performClick();
        screen.onBackPressed();
        waitFor("categories", () -> withText("Security") != null);
        assertNull(withText("Mobile phone"));
        // The simulator kept exactly the chosen region's id.
        assertEquals(Collections.singletonList("61"), FakeWebService.getInstance().getSelectedRids());
    }
}
