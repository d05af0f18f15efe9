/*
 * Turns an incoming push message into a system notification, unless the message carries a
 * non-empty pid property; in that case handle returns false and shows nothing. The notification
 * uses the body property as its text and the sound property as its sound. Its tap intent depends
 * on the session: with a token it opens the messages screen directly, otherwise it opens the
 * configured login activity with an extra marking that it came from a messages push.
 */
package ru.garvefen.mobilebank.android.modulity.facilities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bpc.mobilebank.turkmenbashybank.R;

import notifications.NotificationHelper;

import java.util.Map;

import ru.garvefen.mobilebank.android.activity.info.messages.MessagesActivity;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;

import push.PushMessageHandler;
import push.PushMessage;

@ModuleInfo(moduleName = "messages")
public class MessagesModule implements PushMessageHandler {
    private static final String TAG = "MessagesModule";

    private static final int NOTIFICATION_ID = 19;
    private static final String CHANNEL_ID = "mb_messages";

    /**
     * The intent is built for each notification, so the choice between the two targets reflects
     * the session at the moment the push arrives.
     */
    private Intent buildIntent(Context context) {
        Intent intent;
        if (Session.getSession().hasToken()) {
            intent = new Intent(context, MessagesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context, BaseBankApplication.getInstance().getConfig().getLoginActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_MESSAGES_PUSH", "EXTRA_MESSAGES_PUSH");
        }
        return intent;
    }

    @Override
    public boolean handle(String id, PushMessage pushMessage) {
        Map<String, String> properties = pushMessage.getProperties();
        String pid = properties.get("pid");
        if (!TextUtils.isEmpty(pid)) {
            return false;
        }
        Context context = BaseBankApplication.getAppContext();
        String message = properties.get("body");
        String sound = properties.get("sound");

        // A missing body or sound key yields null from the map, and that null is passed on as is.
        NotificationHelper.showNotification(message, sound, context, buildIntent(context), NOTIFICATION_ID,
                CHANNEL_ID, context.getString(R.string.messages_notifications_name),
                context.getString(R.string.messages_notifications_desc));
        return true;
    }
}
