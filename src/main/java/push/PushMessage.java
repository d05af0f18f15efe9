/*
 * Thin wrapper over a Firebase RemoteMessage that exposes only the message's data payload, as the
 * map returned by getData.
 */
package push;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * An incoming push message with its data properties.
 */
public class PushMessage {

    private final RemoteMessage message;

    public PushMessage(RemoteMessage message) {
        this.message = message;
    }

    public Map<String, String> getProperties() {
        return message.getData();
    }
}
