/*
 * Static helpers that hand work to other screens. They open a URL or the phone dialer through an
 * implicit Intent, and start the result screen with a notice title and text read from resources.
 * The two Intent helpers return quietly on a null context or on null or empty input. They also
 * catch any exception from startActivity, so callers get no signal that nothing opened.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.strings.StringUtils;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;

public class ExternalLauncher {

    static private final String TAG = "t0";

    static public void openUrl(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        try {
            context.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))
            );
        } catch (Exception e) {
            new StringBuilder().append("Cannot open url: ").append(url);
        }
    }

    public static void dialPhone(android.content.Context context, String phone) {
        if (context == null || phone == null || phone.isEmpty()) {
            return;
        }
        try {
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
            // place the call; surrounding spaces are trimmed first.
            context.startActivity(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()))
            );
        } catch (Exception e) {
            new StringBuilder().append("Cannot call to phone: ").append(phone);
        }
    }

    static public void openResultScreen(Context context) {
        ResultActivity.start(
                context,
                new ResultActivity.ResultParameters.ResultParametersBuilder()
                    .withTitle(
                        StringUtils.getString(context, R.string.noticeTitle))
                    .withSubtitle(
                        StringUtils.getString(context, R.string.noticeText))
                    .build()
        );
    }

}
