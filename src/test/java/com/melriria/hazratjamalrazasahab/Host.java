/*
 * Gives each Robolectric test a fresh Device, with its server running before the test and stopped
 * after it. It also offers helpers that drive the main looper, take the next started activity,
 * answer permission requests, read a snackbar's text and locate files in the app's image folder on
 * external storage. Subclasses share the device and app fields set in startDevice.
 */
package com.melriria.hazratjamalrazasahab;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.melriria.hazratjamalrazasahab.start.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each test runs on the device's part (Device) with the stub server up. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host
{
    protected Device device;
    protected Application app;

    @Before
    public void startDevice() throws IOException
    {
        device = new Device().start();
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache, which a new process would not have; each
        // test has an external storage folder of its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void stopDevice()
    {
        device.stop();
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException
    {
        // idleUntil gives up after ten seconds and returns false, which fails the test with this
        // message.
        assertTrue("condition not reached", Device.idleUntil(condition));
    }

    protected static void idle()
    {
        // Runs the main looper's tasks due within the next 100 ms of its clock, once; unlike
        // await, it does not wait on other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected Intent nextStarted()
    {
        // Each call removes the intent it returns from Robolectric's queue, so two calls give two
        // different starts, and null once none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The device's answer to the activity's last permission request, which ends that request. */
    protected static int answerPermission(Activity activity, boolean granted)
    {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Clears the activity's pending-request flag; otherwise a later permission request from
        // the same activity would be refused as one already in progress.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The request code lets a test check which request was answered, for example 1 for share
        // and 2 for download in ProgramViewTest.
        return request.requestCode;
    }

    protected static String snackText(Activity activity)
    {
        View view = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar is shown.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    protected File stored(String name)
    {
        // With an empty name this is the folder itself, which ProgramViewTest lists to count saved
        // images.
        return new File(android.os.Environment.getExternalStorageDirectory(), app.getString(R.string.image_store_name) + "/" + name);
    }
}
