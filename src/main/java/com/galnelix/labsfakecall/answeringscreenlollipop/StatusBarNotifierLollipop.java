/*
 * Posts an ongoing, top-priority call notification when the scheduled call's broadcast arrives. A
 * single PendingIntent to InCallActivity, carrying the broadcast's extras, serves as both the tap
 * intent and the full-screen intent. NOTIFICATION_ID is shared with InCallActivity, which cancels
 * the notification when its screen is destroyed.
 */
package com.galnelix.labsfakecall.answeringscreenlollipop;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.galnelix.labsfakecall.answeringscreenkitkat.InCallActivity;

/**
 * Lollipop style incoming call: a heads-up call notification whose intents open the call screen.
 */
public class StatusBarNotifierLollipop {

    /**
     * Used both as the notification ID and as the PendingIntent request code.
     */
    public static final int NOTIFICATION_ID = 10135;

    /**
     * On Android 8 and later a notification shows only if a channel with this ID exists.
     */
    static final String CHANNEL_ID = "com.galnelix.labsfakecall.fakecallerid.CALL_NOTIFICATION_ON_SCREEN";

    /**
     * Receives the scheduled call's alarm and posts the incoming call notification.
     */
    public static class NotificationBroadcastReceiverLollipop extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"com.android.incalluilollipop.ACTION_INITIALIZE_NOTIFICATION".equals(intent.getAction())) {
                return;
            }
            // Missing extras become an empty Bundle, so the title falls back to "Private Number".
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            Intent callIntent = new Intent(context, InCallActivity.class).putExtras(extras);
            // Required for starting an activity from a context that is not an activity, such as
            // this receiver's.
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT puts the newest extras into an existing PendingIntent with the
            // same request code, so a later call shows its own caller.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, callIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.sym_call_incoming)
                    .setContentTitle(InCallActivity.callerOf(extras))
                    .setContentText("Incoming call")
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .setFullScreenIntent(pendingIntent, true)
                    .build();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(NOTIFICATION_ID, notification);
        }
    }
}
