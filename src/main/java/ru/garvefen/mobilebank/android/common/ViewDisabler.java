package ru.garvefen.mobilebank.android.common;

import android.app.Activity;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Disables a view and enables it again on the UI thread once the timeout has passed.
 */
@Deprecated
public class ViewDisabler {

    /**
     * Timeout is in milliseconds. Each call starts a daemon Timer named after the view, so it does
     * not keep the process alive.
     */
    public static void disableTemporarily(final Activity activity, final View view, final long timeout) {
        view.setEnabled(false);

        String name = view.toString();
        Timer timer = new Timer(name, true);
        // Enable UI after timeout
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Views may only be changed on the UI thread, so re-enabling is posted there from
                // the timer thread.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                });

            }
        }, timeout);

    }

}
