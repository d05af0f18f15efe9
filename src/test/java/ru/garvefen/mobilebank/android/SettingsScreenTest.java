/*
 * Exercises the runtime settings screen and the input-widget screen it links to. The host test
 * turns simulator mode off and aims the app at a port that was just bound and closed, so the
 * connection fails. It then checks that the host and protocol revision were saved, and that
 * switching the simulator back on reaches the login form. text reads a TextView's current text for
 * these checks.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;

import ru.garvefen.mobilebank.android.activity.AppSettingsActivity;
import ru.garvefen.mobilebank.android.activity.InputsTestActivity;
import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.SplashActivity;
import ru.garvefen.mobilebank.android.activity.login.LoginActivity;

/**
 * J2: the runtime settings screen (server host, simulator mode, root check, protocol revision);
 * J3: the form-input widgets test screen reached from it.
 */
public class SettingsScreenTest extends AppTest {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void simulatorOffUsesTheChosenHostAndBackOnUsesTheSimulator() throws IOException {
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        open(AppSettingsActivity.class);
        // The host field can be edited only with simulator mode off, and the screen opens with it
        // on.
        assertFalse(view(R.id.host).isEnabled());
        click(R.id.simulator_mode);
        assertTrue(view(R.id.host).isEnabled());
        click(R.id.button_host_selection);
        AlertDialog hosts = (AlertDialog) dialog();
        // Picks the first preset by position and puts it in the host field.
        hosts.getListView().performItemClick(null, 0, 0);
        assertEquals("dev05.example:11004/mobilebank/service", text(R.id.host));
        // The presets are unreachable here: a closed port on this machine stands for the server.
        type(R.id.host, "127.0.0.1:" + closedPort);
        // The revision is typed as text and read back as text after the restart.
        type(R.id.protocol_revision, "3");
        click(R.id.save_button);

        follow(SplashActivity.class);
        waitFor("connection error", () -> dialog() != null);
        assertNotNull(withTextIn(dialog().getWindow().getDecorView(), "Cannot connect to the server. Try again?"));
        // Retrying leaves a moment to reach the settings link.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        click(R.id.app_settings);
        follow(AppSettingsActivity.class);
        // The saved host and revision come back on the reopened screen.
        assertEquals("127.0.0.1:" + closedPort, text(R.id.host));
        assertEquals("3", text(R.id.protocol_revision));

        click(R.id.simulator_mode);
        assertFalse(view(R.id.host).isEnabled());
        // Switching the simulator back on makes the host field read-only again, and the start then
        // reaches the login form.
        saveWithoutRootCheck();
        waitFor("login form", () -> screen.findViewById(R.id.password) != null);
    }

    @Test
    public void rootCheckOnShowsRootedDeviceScreen() {
        open(AppSettingsActivity.class);
        // The root check starts on, and the test saves without changing it.
        assertTrue(((android.widget.CompoundButton) view(R.id.root_check)).isChecked());
        click(R.id.save_button);
        follow(SplashActivity.class);
        follow(MainActivity.class);
        follow(LoginActivity.class);
        String rooted = "This device is rooted. Mobile banking is not available on it.";
        waitFor("rooted device screen", () -> withText(rooted) != null);
        // No password field is shown, so login is not offered on this device.
        assertNull(screen.findViewById(R.id.password));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void inputTestScreenFormatsAndValidatesInputs() {
        open(AppSettingsActivity.class);
        click(R.id.button_input_test);
        follow(InputsTestActivity.class);
        ViewGroup inputs = screen.findViewById(R.id.container);

        // Children are taken by position: index 7 is the masked string field and index 14 the
        // required select.
        View masked = inputs.getChildAt(7);
        assertNotNull(withTextIn(masked, "String with Mask"));
        ((EditText) masked.findViewById(R.id.edit_value)).setText("9161234567");
        settle(100);
        // Ten digits come back through the mask, and the screen's value echo shows the masked
        // value as the field's result.
        assertNotNull(withTextIn(masked, "+7 (916) 123-45-67"));
        assertNotNull(withTextIn(masked, "id=+7 (916) 123-45-67\n"));

        View select = inputs.getChildAt(14);
        assertNotNull(withTextIn(select, "Select default required"));
        // The required select starts with its error text shown; choosing item 1 clears it and the
        // echo becomes id=1.
        assertNotNull(withTextIn(select, "Текст ошибкий"));
        ((Spinner) select.findViewById(R.id.spParamValue)).setSelection(1);
        settle(100);
        assertNull(withTextIn(select, "Текст ошибкий"));
        assertNotNull(withTextIn(select, "id=1\n"));
    }
}
