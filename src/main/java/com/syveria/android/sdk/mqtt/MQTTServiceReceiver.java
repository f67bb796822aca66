/*
 * Listens on the local broadcast action that MQTTService sends and turns each intent into one of
 * two callbacks. register and unregister must be called on the same receiver instance.
 */
package com.syveria.android.sdk.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives what {@link MQTTService} hands on: each message with its topic, and each change of
 * the connection. Subclasses override the callbacks they need.
 */
public abstract class MQTTServiceReceiver extends BroadcastReceiver {

    /**
     * These keys must match the extras MQTTService puts on its intents, and both kinds of intent
     * share this one action.
     */
    static final String ACTION = "com.syveria.android.sdk.mqtt.BROADCAST";
    static final String TOPIC = "topic";
    static final String PAYLOAD = "payload";
    static final String CONNECTED = "connected";

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(ACTION));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any intent carrying the connected extra is a status change; every other intent is taken
        // as a message, whose topic or payload is null if that extra is absent.
        if (intent.hasExtra(CONNECTED)) {
            onConnectionStatus(context, intent.getBooleanExtra(CONNECTED, false));
        } else {
            onMessageArrived(context, intent.getStringExtra(TOPIC), intent.getByteArrayExtra(PAYLOAD));
        }
    }

    public void onMessageArrived(Context context, String topic, byte[] payload) {
    }

    public void onConnectionStatus(Context context, boolean connected) {
    }
}
