/*
 * Takes Firebase push messages and offers each one in turn to the PushMessageHandler instances in
 * ObjectRegistry. When the token is refreshed, it fetches the current token from FirebaseMessaging
 * and posts it as a local broadcast. The intent's action and its extra key use the same string.
 */
package ru.garvefen.mobilebank.android.service;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import registry.ObjectRegistry;

import push.PushMessage;
import push.PushMessageHandler;

public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        List<PushMessageHandler> emitters = ObjectRegistry.getAll(PushMessageHandler.class);
        // The first handler that accepts the message ends the dispatch
        for (PushMessageHandler emitter : emitters) {
            // A new PushMessage wrapper is made for each handler tried, and handlers after the
            // accepting one are skipped. If no handler returns true, the message is dropped with
            // no fallback.
            if (emitter.handle(remoteMessage.getMessageId(), new PushMessage(remoteMessage))) {
                break;
            }
        }
    }

    /**
     * Called when a new token is generated; fetches the current token and broadcasts it.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token given as the parameter is not the one sent out. The broadcast carries what
        // getToken later returns, and only on success, so a failed fetch sends nothing.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(this::dispatchToken);
    }

    private void dispatchToken(String token) {
        sendTokenBroadcast(token);
    }

    private void sendTokenBroadcast(String token) {
        Intent intent = new Intent("ru.garvefen.mobilebank.android.token");
        intent.putExtra("ru.garvefen.mobilebank.android.token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
