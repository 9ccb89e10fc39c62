/*
 * Reads an id and a title from the "data" bundle of each incoming broadcast and, for qualifying
 * payloads, posts a notification that opens ReceiverNews with that id. Vibration and sound are
 * added only when the matching boolean flags in the "setting" preferences are true.
 */
package com.telrafen.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.telrafen.R;
import com.telrafen.ReceiverNews;
import com.lanrario.lib.SessionManager;

/**
 * Turns pushed payloads into notifications. Only payloads whose "lanrario_action" is "normal"
 * produce one.
 */
public class ReceiverCallPush extends BroadcastReceiver {

    private static final String TAG = "MyGcmListener";
    private final String PREF_SETTINGS = "setting";
    private final String PREF_SETTING_SOUND = "sound";
    private final String PREF_SETTING_VIBRATE = "viberate";
    private SessionManager sessionManager;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because sendNotification reads it, so that method only runs after this
        // assignment.
        this.context = context;
        String from = intent.getStringExtra("from");
        Bundle data = intent.getBundleExtra("data");
        String id = data.getString("id");
        String message = data.getString("title");
        Log.d(TAG, "from: " + from + " data: " + data);
        Log.d("RecerverGCM", "oke");
        sessionManager = new SessionManager(context, PREF_SETTINGS);
        String action = data.getString("lanrario_action");
        if(action != null && action.equals("normal")){
            sendNotification(id, message);
        }
    }

    private void sendNotification(String id, String message) {
        Intent intent = new Intent(context, ReceiverNews.class);
        intent.putExtra("id",id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With a fixed request code and FLAG_UPDATE_CURRENT, each new push rewrites the extras of
        // the same pending intent, and FLAG_ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.new_news))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // The pattern waits 1000 ms, then alternates on and off: two one-second buzzes separated
        // by a one-second pause, then a final 1000 ms off.
        if(sessionManager.getBoolean(PREF_SETTING_VIBRATE)) notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        if(sessionManager.getBoolean(PREF_SETTING_SOUND)) notificationBuilder.setSound(defaultSoundUri);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed notification id 0 makes each push replace the one still shown.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
