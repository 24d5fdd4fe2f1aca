/*
 * Handles Firebase data messages keyed title, message, image, datetime, AnotherActivity,
 * IsbigImage and Activity_ID, storing them in instance fields. It builds either a custom expanded
 * layout with a downloaded image or a custom collapsed layout with a timestamp, then sets up a
 * NotificationCompat builder whose tap opens MainActivity. Posting is deferred: it fetches
 * Firebase Remote Config and calls notify only when the fetch succeeds and is_notification equals
 * "true". If the fetch fails, the message shows nothing. Each posted notification gets a createID
 * id, so several can stay on screen at once.
 */
package com.melriria.hazratjamalrazasahab.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.melriria.hazratjamalrazasahab.Activity.MainActivity;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.ApiModule;
import com.melriria.hazratjamalrazasahab.Utils.Global;
import com.melriria.hazratjamalrazasahab.Utils.GlobalMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyFirebaseMessagingServiceOld extends FirebaseMessagingService {

    String TAG = "Notification";
    /**
     * These defaults apply only to a fresh instance; afterwards each field holds the last value
     * parsed or set by the fallback.
     */
    String title = "Faiz-E-RAZA", message = "Faiz-E-RAZA", imageUri = "default.png", datetime = "datetime";
    boolean AnotherActivity = false, IsbigImage = false;
    int Activity_ID = 0;
    RemoteViews collapsedView, expandedView;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Reset on every message to the default notification sound and passed to the builder near the
     * end.
     */
    Uri uri;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Boolean.parseBoolean gives false for a missing AnotherActivity or IsbigImage. A missing
        // or non-numeric Activity_ID makes Integer.parseInt throw, so the catch runs after title,
        // message, image and datetime have already been read.
        try {
            //get firebase data form notification
            GlobalMethod.Loge("get form", "From: " + remoteMessage.getFrom());
            GlobalMethod.Loge("Data Payload", remoteMessage.getData().toString());
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("message");
            imageUri = remoteMessage.getData().get("image");
            datetime = remoteMessage.getData().get("datetime");
            AnotherActivity = Boolean.parseBoolean(remoteMessage.getData().get("AnotherActivity"));
            IsbigImage = Boolean.parseBoolean(remoteMessage.getData().get("IsbigImage"));
            Activity_ID = Integer.parseInt(remoteMessage.getData().get("Activity_ID"));
            GlobalMethod.Loge("title", title);
            GlobalMethod.Loge("mesasge", message);
            GlobalMethod.Loge("imageUri", imageUri);
            GlobalMethod.Loge("AnotherActivity", "" + AnotherActivity);
            GlobalMethod.Loge("IsbigImage", "" + IsbigImage);
            GlobalMethod.Loge("Activity_ID", "" + Activity_ID);

        } catch (Exception e) {

            GlobalMethod.TryCatchErrorReport(e.getMessage());

            // The fallback uses the app name as title and message and "default.png" as the image.
            // Activity_ID and datetime keep their current values.
            IsbigImage = false;
            AnotherActivity = false;
            title = getString(R.string.app_name);
            message = getString(R.string.app_name);
            imageUri = "default.png";


        }

        Bitmap bitmap;
        // IF BIG SIZE IMAGE
        if (IsbigImage) {
            // This custom layout carries the title, message and image and is used only as the big
            // content view further down.
            expandedView = new RemoteViews(getPackageName(), R.layout.custom_notification);
            expandedView.setTextViewText(R.id.notification_title, title);
            expandedView.setTextViewText(R.id.notification_message, message);

            URL url = null;

            // app icon is used when the image can't be loaded
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon);

            try {
                // Activity_ID decides how imageUri is read: 0 is a full URL, 1 a file name under
                // ApiModule.FOLDER_IMAGE_PATH, and 2 a YouTube video id whose maxresdefault
                // thumbnail is fetched.
                if (Activity_ID == 0) {// Direct URL
                    url = new URL(imageUri);
                } else if (Activity_ID == 1) {
                    url = new URL(ApiModule.FOLDER_IMAGE_PATH + imageUri);
                } else if (Activity_ID == 2) {

                    url = new URL("https://img.youtube.com/vi/" + imageUri + "/maxresdefault.jpg");
                }
                // Any other id names no image, and the app icon stays.
                if (url != null) {
                    try (InputStream in = url.openConnection().getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }

            } catch (IOException e) {
                // An IOException, including a malformed URL, is reported and the app icon set
                // above stays. Data that downloads but cannot be decoded instead leaves bitmap
                // null.
                GlobalMethod.TryCatchErrorReport(e.getMessage());

            }

            expandedView.setImageViewBitmap(R.id.notification_img, bitmap);


        } else { // collapsed layout
            // The collapsed layout shows the current time of day, formatted for the device, next
            // to the title.
            collapsedView = new RemoteViews(getPackageName(), R.layout.view_collapsed_notification);
            collapsedView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
            collapsedView.setTextViewText(R.id.content_title, title);
            collapsedView.setContentDescription(R.id.content_text, message);

        }


        //********************Set notification Data****************//
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
        CharSequence name = getString(R.string.channel_name);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nb.setColor(getResources().getColor(R.color.colorAccent));
        }

        try {
            // Encodes message with the platform default charset and decodes it as UTF-8. The catch
            // exists because naming a charset by string declares the checked
            // UnsupportedEncodingException.
            message = new String(message.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        nb.setSmallIcon(getNotificationIcon());
        nb.setContentTitle(title);
        nb.setContentText(message);
        // This id must match the id of the channel created below on Android O and later.
        nb.setChannelId("");
        nb.setAutoCancel(true);


        //Open the activity on click of notification
        Intent openActivity;

        ///******************Click Event of Notification ****************///
        openActivity = new Intent(this, MainActivity.class);
        // Extras are added only when AnotherActivity is true, and the description extra holds the
        // message after the re-encoding above.
        if (AnotherActivity) {// Another Activity to open on CLICK
            openActivity.putExtra(Global.INTENT_EXTRAS_ACTIVITYID, Activity_ID);
            openActivity.putExtra(Global.EXTRA_STRING_TITLE, title);
            openActivity.putExtra(Global.EXTRA_STRING_DESCRIPTION, message);
            openActivity.putExtra(Global.EXTRA_STRING_DATETIME, datetime);
            openActivity.putExtra(Global.EXTRA_STRING_URL, imageUri);
        }

        // createID as the request code keeps PendingIntents from different seconds apart.
        // FLAG_UPDATE_CURRENT therefore only replaces extras of one made in the same second.
        nb.setContentIntent(PendingIntent.getActivity(this, createID(), openActivity, PendingIntent.FLAG_UPDATE_CURRENT));


//******************display notification in CHANNEL************************//
        ///****set Big image to notification ***//
        if (IsbigImage) {
            // Only the big content view is custom here, so the collapsed notification uses the
            // standard title and text set above.
            nb.setCustomBigContentView(expandedView);
        } else {
            // Otherwise the collapsed view is custom, and BigTextStyle lets the full message show
            // when expanded.
            nb.setCustomContentView(collapsedView);
            nb.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        // On Android O and later the channel's settings govern sound, so this only takes effect on
        // earlier versions.
        nb.setSound(uri);

        // Gets an instance of the NotificationManager service
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created before the fetch, so it already exists when the listener
            // posts. IMPORTANCE_HIGH lets the notification appear with sound.
            NotificationChannel mChannel = new NotificationChannel("", name, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // Cached config is fetched again once it is an hour old; outside developer mode, fetching
        // on nearly every message would be throttled and the fetch would fail.
        long cacheExpiration = 3600; // seconds


        // the notification is shown only when remote config enables it
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    // Runs after the fetch completes. nb and mNotificationManager are captured
                    // from this call, so the notification built above is posted here, not at the
                    // end of onMessageReceived.
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            GlobalMethod.Loge("notification ", "fetch Succeeded  " + mFirebaseRemoteConfig.getString("is_notification"));
                            mFirebaseRemoteConfig.activateFetched();
                            // Only the exact string "true" posts the notification; any other
                            // value, including an absent key, drops it.
                            if (mFirebaseRemoteConfig.getString("is_notification").equals("true")) {
                                // A per-second id lets notifications from earlier messages stay
                                // rather than be replaced.
                                mNotificationManager.notify(createID(), nb.build());
                            }
                        } else {
                            // On a failed fetch nothing is posted and this message is dropped.
                            GlobalMethod.Loge("notification", "fetch failed");
                        }

                    }
                });
    }

    /**
     * Day of month and time as ddHHmmss parsed to an int. For example, the 31st at 23:59:59 gives
     * 31235959, the largest possible value, still within int range.
     */
    public int createID() {
        Date now = new Date();
        int id = Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(now));
        return id;
    }


    /**
     * Returns R.drawable.app_icon as the small icon on every API level.
     */
    private int getNotificationIcon() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        }
        return R.drawable.app_icon;
    }


}
