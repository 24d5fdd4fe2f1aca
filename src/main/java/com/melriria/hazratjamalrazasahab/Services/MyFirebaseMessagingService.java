/*
 * Turns each incoming Firebase Cloud Messaging data message into a local notification.
 * onMessageReceived reads the nty_* keys of the payload into instance fields. It builds an image
 * URL from nty_activity_id and nty_imageUri, downloads the image, builds a click intent to
 * MainActivity, and then builds a big-picture or big-text notification. It creates the channel on
 * Android O and later before posting. The fields are shared across calls, so a field that parsing
 * never reaches, or that the catch block does not reset, keeps its value from an earlier message.
 */
package com.melriria.hazratjamalrazasahab.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melriria.hazratjamalrazasahab.Activity.MainActivity;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.ApiModule;
import com.melriria.hazratjamalrazasahab.Utils.Global;
import com.melriria.hazratjamalrazasahab.Utils.GlobalMethod;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Both flags start false. Later they hold whatever the last payload parsed to.
     */
    boolean nty_another_activity = false, nty_is_big_image = false;
    int nty_activity_id;
    /**
     * nty_imageUri starts as the default image path. nty_app_datetime has no default and stays
     * null until a payload supplies nty_datetime.
     */
    String nty_title = "", nty_message = "", nty_imageUri = Global.DEFAULT_NOTIFICATION_IMAEG_WITH_PATH, nty_app_datetime;
    RemoteViews collapsedView, expandedView;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        // Keys are read in this order. Boolean.parseBoolean returns false for a missing flag
        // without throwing. Integer.parseInt throws on a missing or non-numeric nty_activity_id,
        // which jumps to the catch before nty_datetime is read.
        try {
            //get firebase data form notification
            GlobalMethod.Loge("Get From", "From: " + remoteMessage.getFrom());
            GlobalMethod.Loge("Data Payload", "Data: " + remoteMessage.getData().toString());
            nty_title = remoteMessage.getData().get("nty_title");
            nty_message = remoteMessage.getData().get("nty_message");
            nty_imageUri = remoteMessage.getData().get("nty_image_url");
            nty_another_activity = Boolean.parseBoolean(remoteMessage.getData().get("nty_another_activity"));
            nty_is_big_image = Boolean.parseBoolean(remoteMessage.getData().get("nty_is_big_image"));
            nty_activity_id = Integer.parseInt(remoteMessage.getData().get("nty_activity_id"));
            nty_app_datetime = remoteMessage.getData().get("nty_datetime");
            GlobalMethod.Loge("nty_title", nty_title);
            GlobalMethod.Loge("nty_message", nty_message);
            GlobalMethod.Loge("nty_imageUri", nty_imageUri);
            GlobalMethod.Loge("nty_another_activity", "" + nty_another_activity);
            GlobalMethod.Loge("nty_is_big_image", "" + nty_is_big_image);
            GlobalMethod.Loge("nty_activity_id", "" + nty_activity_id);

        } catch (Exception e) {

            GlobalMethod.Loge("Notification", e.getMessage());

            // The fallback shows a text notification with the app name. nty_activity_id and
            // nty_app_datetime are not reset, so the image step below still branches on whatever
            // id the field already held (0 on a fresh instance).
            nty_is_big_image = false;
            nty_another_activity = false;
            nty_title = getString(R.string.app_name);
            nty_message = getString(R.string.app_name);
            nty_imageUri = Global.DEFAULT_NOTIFICATION_IMAEG_WITH_PATH;


        }

        //***********Decode Image From URI*****************//
        URL url = null;
        // myBitmap stays null if both the chosen image and the default image fail to download.
        // BitmapFactory.decodeStream also returns null for data it cannot decode.
        Bitmap myBitmap = null;
        try {
            if (nty_activity_id == 0) {// Direct URL
                url = new URL(nty_imageUri);
            } else if (nty_activity_id == 1) {
                url = new URL(ApiModule.FOLDER_IMAGE_PATH + nty_imageUri);
            } else if (nty_activity_id == 2) {

                url = new URL("https://img.youtube.com/vi/" + nty_imageUri + "/maxresdefault.jpg");
            } else {
                // Any other id names no image: the default notification image is shown.
                url = new URL(Global.DEFAULT_NOTIFICATION_IMAEG_WITH_PATH);
            }
            // onMessageReceived runs off the main thread, so this blocking download is allowed.
            // try-with-resources closes the stream even when decoding fails.
            try (InputStream in = url.openConnection().getInputStream()) {
                myBitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            // Any IOException lands here, including a MalformedURLException from a bad
            // nty_imageUri, and the default image is then tried once.
            e.printStackTrace();
            // fall back to the default notification image
            try (InputStream in = new URL(Global.DEFAULT_NOTIFICATION_IMAEG_WITH_PATH).openConnection().getInputStream()) {
                myBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException io) {
                io.printStackTrace();
            }
        }


        //Open the activity on click of notification
        Intent openActivity;

        ///******************Click Event of Notification ****************///
        openActivity = new Intent(this, MainActivity.class);
        // Extras are added only when nty_another_activity is true; otherwise a tap opens
        // MainActivity with no payload. The URL extra carries the raw nty_imageUri, not the URL
        // built above.
        if (nty_another_activity) {// Another Activity to open on CLICK
            openActivity.putExtra(Global.INTENT_EXTRAS_ACTIVITYID, nty_activity_id);
            openActivity.putExtra(Global.EXTRA_STRING_TITLE, nty_title);
            openActivity.putExtra(Global.EXTRA_STRING_DESCRIPTION, nty_message);
            openActivity.putExtra(Global.EXTRA_STRING_DATETIME, nty_app_datetime);
            openActivity.putExtra(Global.EXTRA_STRING_URL, nty_imageUri);
        }


        //********************Set notification Data****************//
        Notification notification;
        // In this branch the second setStyle replaces the BigTextStyle, so the expanded
        // notification shows myBitmap. The later PRIORITY_MAX likewise overrides PRIORITY_HIGH.
        if (nty_is_big_image) {// BIG PICTURE ENABLE
            // createID as the request code keeps PendingIntents made in different seconds apart.
            // FLAG_UPDATE_CURRENT then only overwrites the extras of one made in the same second.
            notification = new NotificationCompat.Builder(this, getResources().getString(R.string.notification_channel_id))
                    .setSmallIcon(R.drawable.app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon))
                    .setContentTitle(nty_title)
                    .setContentText(nty_message)
                    .setAutoCancel(true)
                    .setLights(Color.BLUE, 500, 500)
                    .setVibrate(new long[]{500, 500, 500, 500})
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(nty_message)).
                            setStyle(new NotificationCompat.BigPictureStyle().bigPicture(myBitmap)) // BIG PICTURE ENABLE
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_EVENT)
                    .setTicker(nty_message)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(PendingIntent.getActivity(this, createID(), openActivity, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();
        } else {
            // Same settings without the picture: BigTextStyle lets a long nty_message expand, and
            // the final PRIORITY_MAX again wins over PRIORITY_HIGH.
            notification = new NotificationCompat.Builder(this, getResources().getString(R.string.notification_channel_id))
                    .setSmallIcon(R.drawable.app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon))
                    .setContentTitle(nty_title)
                    .setContentText(nty_message)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{500, 500, 500, 500})
                    .setLights(Color.BLUE, 500, 500)
                    .setWhen(System.currentTimeMillis())
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(nty_message)).
                            setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_EVENT)
                    .setContentIntent(PendingIntent.getActivity(this, createID(), openActivity, PendingIntent.FLAG_UPDATE_CURRENT))

                    .setPriority(Notification.PRIORITY_MAX)
                    .build();
        }

//******************display notification in the notification channel************************//
        // Send local notification
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification is shown only on an existing channel. This channel uses
        // the same notification_channel_id as both builders, and creating it again on later
        // messages does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getResources().getString(R.string.notification_channel_id),
                    getResources().getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Notifications");
            channel.enableLights(true);
            // The pattern alternates off and on times in milliseconds: wait 0, vibrate 1000, pause
            // 500, vibrate 1000.
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            manager.createNotificationChannel(channel);

        }
        // The fixed id 1 means each new notification replaces the one still shown from an earlier
        // message.
        manager.notify(1, notification);


    }

    /**
     * Builds an int from the day of month and time as ddHHmmss. For example, the 5th at 14:03:09
     * gives "05140309", parsed to 5140309, and the largest value, 31235959, fits in an int. The
     * same value comes back for calls within one second and recurs each month.
     */
    public int createID() {
        Date now = new Date();
        int id = Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(now));
        return id;
    }


}
