package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.bpc.mobilebank.turkmenbashybank.R;

import registry.ObjectRegistry;
import ru.garvefen.mobilebank.android.activity.AppSettingsActivity;
import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.SplashActivity;
import ru.garvefen.mobilebank.android.activity.login.LoginActivity;
import ru.garvefen.mobilebanksdk.modulity.facilities.FacilityItem;
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch;

/**
 * Drives the app as a user does, on the manifest's application in the app's simulator mode:
 * screens are started by the app itself and followed here; the simulator answers in the
 * background, so waiting lets its answers reach the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The screen in front. */
    protected Activity screen;
    /** Its controller, for the system's own steps such as recreating it. */
    protected ActivityController<? extends Activity> controller;

    /**
     * The app's process-wide singletons, dropped after each test so that the next one starts as a
     * new process would: a fresh simulator, session, settings cache and REST client.
     */
    private static final String[] PROCESS_STATE = {
            "ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebService#instance",
            "ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeOperationService#instance",
            "ru.garvefen.mobilebanksdk.DI.Session#instance",
            "ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager#instance",
            "ru.garvefen.mobilebanksdk.helpers.creator.ProfileEntryCreator#instance",
            "ru.garvefen.mobilebanksdk.helpers.TypefaceCache#instance",
            "ru.garvefen.mobilebanksdk.net.impl.OkHttpClientProvider#instance",
            "ru.garvefen.mobilebanksdk.net.ServiceApi#restApi",
            "ru.garvefen.mobilebanksdk.net.rest.RestClient#restTemplate",
            "ru.garvefen.mobilebanksdk.settings.AppProperties#instance",
            "ru.garvefen.mobilebanksdk.settings.AppSettings#cachedFakeMode",
            "ru.garvefen.mobilebanksdk.BaseBankApplication#moneyStorage",
            "ru.garvefen.mobilebanksdk.utils.LanguageChangeBroadcastReceiver#instance",
    };

    @After
    public void endProcess() throws ReflectiveOperationException {
        for (String entry : PROCESS_STATE) {
            String[] parts = entry.split("#");
            Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Registers this module in place of the registered one of the given type, as a
     * module.properties that names it would (that asset is built into the app).
     */
    protected static void replaceModule(Class<?> registered, Object module) throws ReflectiveOperationException {
        Field field = ObjectRegistry.class.getDeclaredField("instances");
        field.setAccessible(true);
        List<Object> modules = new ArrayList<>((List<?>) field.get(null));
        modules.replaceAll(each -> registered.isInstance(each) ? module : each);
        field.set(null, modules);
    }

    /** Runs the main thread's work for ms of app time, letting background answers arrive. */
    protected static void settle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the condition holds, failing after about 15 s of app time. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            settle(100);
        }
        fail("timed out waiting for " + what);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
        T activity = started.get();
        controller = started;
        screen = activity;
        return activity;
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    /** Follows the screen that the one in front starts, and returns it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> expected) {
        Intent[] next = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " but " + next[0].getComponent().getClassName() + " started");
        }
        return open(expected, next[0]);
    }

    /**
     * Turns the root check off on the runtime settings screen (this host may have su), saves, and
     * follows the restart through the splash screen to the login screen.
     */
    protected LoginActivity startWithoutRootCheck() {
        open(AppSettingsActivity.class);
        return saveWithoutRootCheck();
    }

    /** On the settings screen: root check off, save, and follow the restart to the login screen. */
    protected LoginActivity saveWithoutRootCheck() {
        CustomSwitch rootCheck = screen.findViewById(R.id.root_check);
        if (rootCheck.isChecked()) {
            rootCheck.performClick();
        }
        click(R.id.save_button);
        follow(SplashActivity.class);
        // Without a session the main screen sends the user to the login screen.
        follow(MainActivity.class);
        return follow(LoginActivity.class);
    }

    /** On the login screen: enters login and password and presses Log in. */
    protected void submit(String login, String password) {
        waitFor("login form", () -> screen.findViewById(R.id.password) != null);
        type(R.id.saved_login, login);
        type(R.id.password, password);
        click(R.id.button);
    }

    /** Logs in on the login screen with the simulator's password and follows to the main screen. */
    protected MainActivity logIn() {
        startWithoutRootCheck();
        submit("test", "111111q");
        return follow(MainActivity.class);
    }

    /** Side menu "Log out", confirmed: follows to the login screen's password form. */
    protected void logOut() {
        android.widget.ListView menu = screen.findViewById(R.id.drawer_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((FacilityItem) menu.getAdapter().getItem(i)).getTitle() == R.string.logout) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                settle(100);
                assertEquals("Log out and go to the login screen?", dialogMessage());
                dialogButton(DialogInterface.BUTTON_POSITIVE);
                follow(LoginActivity.class);
                waitFor("password form", () -> screen.findViewById(R.id.password) != null);
                return;
            }
        }
        fail("no Log out row");
    }

    protected View view(int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + id + " on " + screen.getClass().getSimpleName(), view);
        return view;
    }

    /** The shown text fields inside this container, in order. */
    protected List<EditText> fields(int container) {
        List<EditText> found = new ArrayList<>();
        collect(view(container), found);
        return found;
    }

    private static void collect(View view, List<EditText> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    protected void click(int id) {
        view(id).performClick();
        settle(100);
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Taps the shown text: its nearest clickable view, else its row when it sits in a list. */
    protected void tap(String text) {
        View view = withText(text);
        assertNotNull("no \"" + text + "\" in " + describe(), view);
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        settle(300);
    }

    /** The switch in the row that shows this text. */
    protected CompoundButton switchOf(String text) {
        View view = withText(text);
        assertNotNull("no text " + text, view);
        while (true) {
            view = (View) view.getParent();
            for (View child : view.getTouchables()) {
                if (child instanceof CompoundButton) {
                    return (CompoundButton) child;
                }
            }
        }
    }

    /** The shown view whose text is exactly this, or null. */
    protected View withText(String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    /** The shown view under root (e.g. a dialog's decor view) whose text is exactly this, or null. */
    protected static View withTextIn(View root, String text) {
        return find(root, text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts and controls of the screen in front, one per line. */
    protected String describe() {
        StringBuilder out = new StringBuilder(screen.getClass().getSimpleName()).append('\n');
        describe(screen.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            describe(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText());
            if (view instanceof CompoundButton) {
                out.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
            }
            out.append('\n');
        } else if (view instanceof EditText || view.isClickable() && !(view instanceof ViewGroup)) {
            out.append("  ").append(view.getClass().getSimpleName()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The latest dialog, if it is showing. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The screen in front, started for a result, has finished: goes back to the one below it and
     * hands it the result, as Android does.
     */
    protected <T extends Activity> T backWithResult(T below) {
        waitFor(screen.getClass().getSimpleName() + " to finish", screen::isFinishing);
        shadowOf(below).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        screen = below;
        settle(100);
        return below;
    }

    protected static void dialogButton(int which) {
        Dialog dialog = dialog();
        assertNotNull("no dialog", dialog);
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        settle(100);
    }

    /** Taps the side-menu row that opens the given screen. */
    protected void fromDrawer(Class<? extends Activity> target) {
        android.widget.ListView list = screen.findViewById(R.id.drawer_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute
                    && ((ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute) row).getActivityClass() == target) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle(100);
                return;
            }
        }
        fail("no menu row for " + target.getSimpleName());
    }

    /** The message of the latest dialog, if it is showing, or null. */
    protected static String dialogMessage() {
        Dialog dialog = dialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
