/*
 * Tests the messaging service by passing it data messages built as Bundles and reading the
 * notifications posted to the NotificationManager. The title, message and image name become the
 * notification's texts and big picture. The tap intent leads through MainActivity to the program
 * screen with the same data. Other cases check the big-text style, an activity id with no image of
 * its own and one that is not a number; the old service, which reads other key names, is checked
 * once.
 */
package com.melriria.hazratjamalrazasahab.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.melriria.hazratjamalrazasahab.Activity.ImageProgramViewActivity;
import com.melriria.hazratjamalrazasahab.Activity.MainActivity;
import com.melriria.hazratjamalrazasahab.Host;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends Host
{
    private List<Notification> posted()
    {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Each message goes to a fresh service, and each test starts with no notifications, so exactly
     * one must be posted; activityId and bigImage are the two keys the tests vary.
     */
    private Notification receive(String activityId, String bigImage)
    {
        Bundle data = new Bundle();
        data.putString("nty_title", "Jalsa at Surat");
        data.putString("nty_message", "Annual jalsa in Surat");
        data.putString("nty_image_url", "program.png");
        data.putString("nty_another_activity", "true");
        data.putString("nty_is_big_image", bigImage);
        data.putString("nty_activity_id", activityId);
        data.putString("nty_datetime", "2027-05-14 20:00:00");
        // RemoteMessage wraps the Bundle as its data map, as a delivered data message would.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        assertEquals(1, posted().size());
        return posted().get(0);
    }

    @Test
    public void aDataMessageBecomesABigPictureNotificationThatOpensTheProgram()
    {
        Notification notification = receive("1", "true");
        assertEquals("Jalsa at Surat", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Annual jalsa in Surat", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        // program.png on the stub server is 200 x 120.
        assertEquals(200, picture.getWidth());
        assertEquals(120, picture.getHeight());

        // The tap intent goes to MainActivity and carries the id as an int, though the message
        // held it as the string "1".
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra(Global.INTENT_EXTRAS_ACTIVITYID, 0));
        // Starting MainActivity with that intent makes it start the program screen with the
        // message's fields, the date still in its raw form.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        Intent program = nextStarted();
        assertEquals(ImageProgramViewActivity.class.getName(), program.getComponent().getClassName());
        assertEquals("Jalsa at Surat", program.getStringExtra(Global.EXTRA_STRING_TITLE));
        assertEquals("Annual jalsa in Surat", program.getStringExtra(Global.EXTRA_STRING_DESCRIPTION));
        assertEquals("2027-05-14 20:00:00", program.getStringExtra(Global.EXTRA_STRING_DATETIME));
        assertEquals("program.png", program.getStringExtra(Global.EXTRA_STRING_URL));
    }

    @Test
    public void withoutABigImageTheTextShowsAsBigText()
    {
        Notification notification = receive("1", "false");
        // With nty_is_big_image false, the message text is set as big text instead of a picture.
        assertEquals("Annual jalsa in Surat", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    /** An id with no image of its own (not 0, 1 or 2) gets the default image, or in the old service the app icon. */
    @Test
    public void anUnknownActivityIdStillPostsABigPicture() throws Exception
    {
        assertNotNull(receive("3", "true").extras.getParcelable(Notification.EXTRA_PICTURE));

        // The old service reads other keys: title, message, IsbigImage and Activity_ID.
        Bundle data = new Bundle();
        data.putString("title", "Jalsa at Surat");
        data.putString("message", "Annual jalsa in Surat");
        data.putString("IsbigImage", "true");
        data.putString("Activity_ID", "3");
        Robolectric.setupService(MyFirebaseMessagingServiceOld.class).onMessageReceived(new RemoteMessage(data));
        // The second notification is the old service's; await runs the looper for up to ten
        // seconds until it is posted.
        await(() -> posted().size() == 2);
        assertEquals("Jalsa at Surat", posted().get(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void anActivityIdThatIsNoNumberFallsBackToTheAppName()
    {
        Notification notification = receive("program", "true");
        String appName = app.getString(R.string.app_name);
        // With a non-numeric id, both the title and the text become the app name, not the
        // message's.
        assertEquals(appName, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(appName, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
