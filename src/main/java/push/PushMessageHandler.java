/*
 * Implementations receive the sender id along with the wrapped message.
 */
package push;

/**
 * A module that may handle an incoming push message; returns true when it has handled it.
 */
public interface PushMessageHandler {
    boolean handle(String from, PushMessage message);
}
