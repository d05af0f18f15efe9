/*
 * Loads the stored host, simulator flag, root-check flag and protocol revision into a form. The
 * user can type a host or pick one from a fixed list. Save normalises the host, writes every value
 * through ConfigHelper, then calls AppSettings.resetSettings and relaunches the configured login
 * activity. The simulator switch only locks or unlocks the host field while editing; the values
 * take effect when saved. Back is overridden to do nothing, so leaving normally goes through Save.
 */
package ru.garvefen.mobilebank.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.net.MalformedURLException;
import java.net.URL;

import ru.garvefen.mobilebank.android.BuildConfig;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.settings.AppSettings;
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

/**
 * Application settings screen: host, simulator mode, root check and protocol revision; shows the app version
 */
public class AppSettingsActivity extends AppCompatActivity {

    private EditText hostInput;
    private Button hostSelectionButton;
    private CustomTextView versionText;

    private CustomSwitch simulatorModeSwitch;
    private CustomSwitch rootCheckSwitch;

    /**
     * This holds the stored host from onCreate and is replaced by the normalised field text on
     * save.
     */
    private String host = "";
    private String protocolRevision = "";

    private Button inputTestButton;
    private EditText protocolRevisionInput;

    private Button saveButton;

    /**
     * Derived from the stored host on create and refreshed from the switch on save.
     */
    private boolean simulatorMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        initViews();

        host = AppSettings.getNetworkHost();
        // the "fake" host means simulator mode
        simulatorMode = "fake".equals(host);
        hostSelectionButton.setOnClickListener(view -> AppSettingsActivity.this.onHostSelectionClick(view));
        // In simulator mode the field shows ConfigHelper.getServerAddress() instead of the literal
        // "fake" and is locked. Saving still writes whatever the field holds.
        hostInput.setText(simulatorMode ? ConfigHelper.getServerAddress() : host);
        hostInput.setEnabled(!simulatorMode);
        // This value is set before the change listener is attached further down, so the initial
        // state does not call onSimulatorModeChanged.
        simulatorModeSwitch.setCheckedProgrammatically(simulatorMode);
        rootCheckSwitch.setCheckedProgrammatically(ConfigHelper.isRootCheck());

        protocolRevisionInput.setText(ConfigHelper.getProtocolRevision());

        simulatorModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                AppSettingsActivity.this.onSimulatorModeChanged(buttonView, isChecked));
        saveButton.setOnClickListener(view -> AppSettingsActivity.this.onSaveClick(view));

        inputTestButton.setOnClickListener(view -> AppSettingsActivity.this.onInputTestClick(view));

        // With the BuildConfig values this shows "1.20.0 (240712)".
        versionText.setText(String.format("%s (%d)", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
    }

    private void initViews() {
        hostInput = (EditText) findViewById(R.id.host);
        hostSelectionButton = (Button) findViewById(R.id.button_host_selection);

        simulatorModeSwitch = (CustomSwitch) findViewById(R.id.simulator_mode);
        rootCheckSwitch = findViewById(R.id.root_check);

        saveButton = (Button) findViewById(R.id.save_button);

        versionText = (CustomTextView) findViewById(R.id.text_version);

        protocolRevisionInput = (EditText) findViewById(R.id.protocol_revision);

        inputTestButton = (Button) findViewById(R.id.button_input_test);
    }

    private void onHostSelectionClick(View v) {
        showHostDialog();
    }

    private void onSimulatorModeChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked switch locks the field and an unchecked one unlocks it; nothing is persisted
        // until Save.
        hostInput.setEnabled(!isChecked);
    }

    private void onSaveClick(View v) {
        saveSettings();
        // Saving must come first so the relaunched screen reads the new settings; openMainScreen
        // also finishes this activity.
        openMainScreen();
    }

    private void onInputTestClick(View v) {
        InputsTestActivity.start(this);
    }

    private void onHostSelected(CharSequence[] items, DialogInterface dialogInterface, int which) {
        // which is the index of the tapped entry. It only fills the field, and the value is stored
        // on Save.
        hostInput.setText(items[which]);
    }

    private void showHostDialog() {
        final CharSequence[] items = new CharSequence[] {
                "dev05.example:11004/mobilebank/service",
                "dev05.example:12004/mobilebank/service",
                "dev05.example:13004/mobilebank/service",
                "dev05.example:15004/mobilebank/service",
                "dev05.example:10002/mobilebank/service",
                "dev05.example:11002/mobilebank/service",
                "dev05.example:12002/mobilebank/service",
                "dev05.example:13002/mobilebank/service",
                "10.7.5.6:7002/mobilebank/service",
                "10.7.15.90:7002/mobilebank/service",
                "10.7.4.20:7002/mobilebank/service",
                "10.7.33.74:7002/mobilebank/service",
                "10.7.15.150:7002/mobilebank/service",
                "10.7.4.84:7002/mobilebank/service",
                "10.7.6.58:7002/mobilebank/service",
                "mbuat.example:6061/mobilebank/service",
                "mbankinguat.example:6061/mobilebank/service",
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, (dialogInterface, which) -> AppSettingsActivity.this.onHostSelected(items, dialogInterface, which));
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    public static String normalizeHost(String rawHost) {
        String host = "";
        try {
            String absolute = (rawHost.startsWith("http") || rawHost.startsWith("https")) ?
                    rawHost : "https://" + rawHost;
            URL url = new URL(absolute);
            host = url.getHost() +
                    (url.getPort() == -1 ? "" : ":" + url.getPort()) +
                    url.getPath();
        } catch (MalformedURLException ignored) {
        }
        // If the URL constructor throws, the empty string from the start is returned and saved as
        // the host.
        return host;
    }

    private void openMainScreen(){
        Context context = BaseBankApplication.getAppContext();
        Class activityClass = BaseBankApplication.getInstance().getConfig().getLoginActivityClass();
        Intent intent = new Intent(context, activityClass);
        // CLEAR_TOP removes activities above an existing instance of the target. NEW_TASK is
        // needed because the start goes through the application context rather than this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
        finish();
    }

    private void saveSettings() {
        protocolRevision = protocolRevisionInput.getText().toString();
        host = normalizeHost(hostInput.getText().toString());
        simulatorMode = simulatorModeSwitch.isChecked();
        ConfigHelper.setRootCheck(rootCheckSwitch.isChecked());
        ConfigHelper.setSimulatorMode(simulatorMode);

        ConfigHelper.setHost(host);
        ConfigHelper.setProtocolRevision(protocolRevision);
        // The reset runs after every ConfigHelper write.
        AppSettings.resetSettings();
    }

    // disable activity finish by 'back' click
    @Override
    public void onBackPressed() {
    }
}
