// Stand-in for Parse's push receiver (the push server can't be had): a broadcast of its push action,
// with the push's JSON in the extra com.parse.Data, becomes a notification that opens the activity
// given to PushService.setDefaultPushCallback.
package com.parse;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePushBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_RECEIVE = "com.parse.push.intent.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the receive action is acted on in this stub. The public Parse receiver also acts on
        // its open and delete actions, and its notifications open the app through that open
        // action.
        if (ACTION_PUSH_RECEIVE.equals(intent.getAction())) {
            onPushReceive(context, intent);
        }
    }

    protected void onPushReceive(Context context, Intent intent) {
        JSONObject data;
        try {
            data = new JSONObject(intent.getStringExtra("com.parse.Data"));
        } catch (JSONException e) {
            return;
        }
        Intent open = new Intent(context, PushService.defaultPushCallback);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context)
                .setContentTitle(data.optString("title", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()))
                .setContentText(data.optString("alert"))
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify((int) System.currentTimeMillis(), notification);
    }
}
