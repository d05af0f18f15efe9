/*
 * Tests in-app messages, the announcement banner after login and push notifications, with Firebase
 * Messaging replaced through @Config by ShadowFirebaseMessaging. serverSees wraps the REST client
 * held in ServiceApi in a recording proxy so a test can read the first argument of chosen calls.
 * push hands a data message to PushMessagingService and returns the notification it posted. A test
 * must call serverSees before the calls it watches, since only calls through the swapped client
 * are recorded.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.ShadowConstants;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.garvefen.mobilebank.android.activity.AnnouncementActivity;
import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.SplashActivity;
import ru.garvefen.mobilebank.android.activity.info.messages.MessagesActivity;
import ru.garvefen.mobilebank.android.activity.login.LoginActivity;
import ru.garvefen.mobilebank.android.service.PushMessagingService;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.net.rest.MobileBankApi;

/**
 * J63 messages, J64 the banner announcement after login, N1 a pushed message's notification and
 * N2 the push token. Firebase's token comes from Google's servers: here it is the phone's one.
 */
@Config(shadows = MessagesTest.ShadowFirebaseMessaging.class, instrumentedPackages = "com.google.firebase.messaging")
public class MessagesTest extends AppTest {

    /** Records the first argument of every call of this name that reaches the simulator. */
    private static List<Object> serverSees(String call) throws ReflectiveOperationException {
        // The current client is kept so that the proxy can forward every call to it.
        MobileBankApi server = ServiceApi.getRestClient();
        List<Object> seen = new ArrayList<>();
        // restApi is static, hence the null target in set; the proxy stays in place until the
        // field is set again.
        Field client = ServiceApi.class.getDeclaredField("restApi");
        client.setAccessible(true);
        client.set(null, Proxy.newProxyInstance(MobileBankApi.class.getClassLoader(), new Class<?>[]{MobileBankApi.class},
                (proxy, method, args) -> {
                    if (method.getName().equals(call)) {
                        // Only the first argument is recorded, in call order; null values are
                        // kept, as the later assertEquals expects.
                        seen.add(args[0]);
                    }
                    try {
                        return method.invoke(server, args);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflection wrapper so that callers see the client's own
                        // exception.
                        throw e.getCause();
                    }
                }));
        return seen;
    }

    /** Firebase hands a pushed data message to the app's messaging service. */
    private static Notification push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("bank@fcm.googleapis.com");
        // Arguments come in key, value pairs: data[0] with data[1], data[2] with data[3], and so
        // on.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // A new service instance is created for each push and called directly, in place of
        // Firebase's delivery.
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(message.build());
        // Looks up the notification the service posted under this id; null means nothing was
        // posted under it.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(19);
    }

    private View messageRow(String title) {
        View view = withText(title);
        // Climbs from the title's text view to the enclosing message_cv card.
        while (view.getId() != R.id.message_cv) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void messagesAreListedReadDeletedAndFetchedSinceTheNewestStored() throws Exception {
        MainActivity main = logIn();
        // Recording starts after login, so only the messages screen's fetches are seen.
        List<Object> since = serverSees("getMessages");
        fromDrawer(MessagesActivity.class);
        MessagesActivity messages = follow(MessagesActivity.class);
        waitFor("messages", () -> withText("Mobile Bank System 7") != null);
        // A visible message_is_read marker means unread, and it turns invisible once the message
        // is opened.
        assertEquals(View.VISIBLE, messageRow("Mobile Bank System 7").findViewById(R.id.message_is_read).getVisibility());
        tap("Mobile Bank System 7");
        settle(300);
        // The detail fragment's text shows that the tapped message was opened.
        assertTrue(((TextView) messages.getDetailFragment().requireView().findViewById(R.id.text)).getText()
                .toString().startsWith("Acme Payments Co, the leading provider"));
        messages.onBackPressed();
        settle(300);
        assertEquals(View.INVISIBLE, messageRow("Mobile Bank System 7").findViewById(R.id.message_is_read).getVisibility());

        // The fab switches to delete mode, which shows each row's checkbox.
        click(R.id.fab);
        messageRow("Mobile Bank System 6").findViewById(R.id.message_delete_checkbox).performClick();
        click(R.id.action_delete);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(withText("Mobile Bank System 6"));

        messages.finish();
        // screen points back at the main activity, so the drawer is opened from it after the
        // messages screen finishes.
        screen = main;
        fromDrawer(MessagesActivity.class);
        follow(MessagesActivity.class);
        // Two fetches: the first with null, since nothing was stored yet, and the second with the
        // newest stored message's timestamp.
        waitFor("the next fetch", () -> since.size() == 2);
        assertEquals(Arrays.asList(null, "20150928161506"), since);
    }

    @Test
    public void loginShowsOneOfTheBanksBanners() {
        logIn();
        // Login starts AnnouncementService; Robolectric only records the start, so the service is
        // built and run by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AnnouncementService.class.getName(), started.getComponent().getClassName());
        // startCommand with flags 0 and start id 1 runs the service, which then starts
        // AnnouncementActivity.
        Robolectric.buildService(AnnouncementService.class, started).create().startCommand(0, 1);
        follow(AnnouncementActivity.class);
        Dialog banner = dialog();
        String title = ((TextView) banner.findViewById(R.id.title)).getText().toString();
        // The banner may be either of two, so either title is accepted.
        assertTrue(title, Arrays.asList("Lorem ipsum", "Attention! Spam!").contains(title));
        banner.findViewById(R.id.cancel).performClick();
        // Cancelling the banner finishes its activity.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pushedMessageIsNotifiedAndItsTapOpensMessages() throws Exception {
        logIn();
        Notification shown = push("body", "Your card was topped up");
        // The notification uses the mb_messages channel and shows the pushed body as its text.
        assertEquals("mb_messages", shown.getChannelId());
        assertEquals("Your card was topped up", shadowOf(shown).getContentText());
        // Sending the content intent, as a tap would, opens the messages screen.
        shown.contentIntent.send();
        follow(MessagesActivity.class);
        waitFor("messages", () -> withText("Mobile Bank System 7") != null);
    }

    @Test
    public void pushedMessageBeforeLoginOpensMessagesAfterLogin() throws Exception {
        startWithoutRootCheck();
        // The app is not running when the message comes.
        endProcess();
        push("body", "Your card was topped up").contentIntent.send();
        // The splash gets the extra that asks for messages to be shown after login.
        assertTrue(follow(SplashActivity.class).getIntent().hasExtra("EXTRA_MESSAGES_PUSH"));
        follow(MainActivity.class);
        follow(LoginActivity.class);
        submit("test", "111111q");
        follow(MainActivity.class);
        follow(MessagesActivity.class);
    }

    @Test
    public void pushWithAPaymentIdIsNotShownAsAMessage() {
        // A push that carries pid posts no notification under this id.
        assertNull(push("pid", "42", "body", "Payment done"));
    }

    @Test
    public void pushTokenIsSubscribedAtLogin() throws Exception {
        // Recording starts before the app does, so a subscription made before login would also be
        // seen.
        List<Object> subscribed = serverSees("getMainByPhone");
        startWithoutRootCheck();
        // A token refresh before login must not reach the server.
        Robolectric.buildService(PushMessagingService.class).create().get().onNewToken("new");
        settle(300);
        assertTrue(subscribed.isEmpty());
        submit("test", "111111q");
        follow(MainActivity.class);
        waitFor("the subscription", () -> !subscribed.isEmpty());
        // The token sent is the one getToken returns, not the "new" value passed to onNewToken.
        assertEquals(Arrays.asList(ShadowFirebaseMessaging.TOKEN), subscribed);
    }

    /** Firebase Messaging with the token that Google's servers issued to this phone. */
    @Implements(FirebaseMessaging.class)
    public static class ShadowFirebaseMessaging {
        static final String TOKEN = "phone-push-token";

        /** The instance, without the app's Firebase configuration, which the build doesn't have. */
        @Implementation
        protected static FirebaseMessaging getInstance() throws ReflectiveOperationException {
            // Unsafe.allocateInstance builds a FirebaseMessaging without running a constructor, so
            // no Firebase app configuration is needed.
            Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            Object messaging = ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(FirebaseMessaging.class);
            // Attaches a shadow instance to the object so that Robolectric routes its instrumented
            // methods, such as getToken, to this class.
            ReflectionHelpers.setField(messaging, ShadowConstants.CLASS_HANDLER_DATA_FIELD_NAME, new ShadowFirebaseMessaging());
            return (FirebaseMessaging) messaging;
        }

        @Implementation
        protected Task<String> getToken() {
            // A task that is already complete, so its listeners get TOKEN at once.
            return Tasks.forResult(TOKEN);
        }
    }
}
