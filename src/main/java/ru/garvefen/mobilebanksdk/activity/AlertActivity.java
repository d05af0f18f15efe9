/*
 * Shows the RestClient SSL error dialog inside its own activity, so any Context, even one outside
 * an activity, can raise it. start puts the dialog type in the intent. onCreate reads the type
 * back and shows the dialog once, and dismissing the dialog finishes the activity.
 */
package ru.garvefen.mobilebanksdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.net.rest.RestClient;

public class AlertActivity extends Activity {

    private static final String EXTRA_TYPE = "type";

    private static final String TAG_DIALOG = "ssl_error_dialog";

    private static final int TYPE_NONE = 0;

    private static final int TYPE_DIALOG = 1;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as the application, start this
     * screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AlertActivity.class);

        intent.putExtra(AlertActivity.EXTRA_TYPE, AlertActivity.TYPE_DIALOG);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alert);

        int type = getIntent().getIntExtra(AlertActivity.EXTRA_TYPE, AlertActivity.TYPE_NONE);

        switch (type) {
            case AlertActivity.TYPE_DIALOG: {
                RestClient.SslErrorDialog dialog = (RestClient.SslErrorDialog) getFragmentManager()
                        .findFragmentByTag(AlertActivity.TAG_DIALOG);
                // After a configuration change the fragment manager has already re-added the
                // dialog under TAG_DIALOG, so calling show again would stack a second copy.
                boolean restored = dialog != null;
                if (!restored) {
                    dialog = new RestClient.SslErrorDialog();
                }

                // Set on new and restored dialogs alike, so dismissal finishes the current
                // activity instance.
                dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                dialog.setCancelable(false);

                if (!restored) {
                    dialog.show(getFragmentManager(), AlertActivity.TAG_DIALOG);
                }
                break;
            }
            case AlertActivity.TYPE_NONE:
            default: {
                break;
            }
        }
    }

    /**
     * Left empty so Back cannot leave the screen; it closes only when the dialog is dismissed.
     */
    @Override
    public void onBackPressed() {
    }

}
