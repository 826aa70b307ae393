package com.quavoto.countdown.FloatWindow.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavoto.countdown.activity.MainActivity;

/**
 * Receives the tap on the float windows' foreground notification and opens the app.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    /**
     * Every tap starts MainActivity the same way, since no extras from the received intent are
     * copied over.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        // Started from a receiver, not from an activity, so it needs a new task.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);
    }
}
