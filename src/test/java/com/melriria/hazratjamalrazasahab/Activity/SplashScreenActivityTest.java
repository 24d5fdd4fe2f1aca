/*
 * Tests the splash screen's paths: the first run plays the audio in Global.mPlayer and starts
 * MainActivity with the task cleared. A server that cannot be reached brings up an error panel
 * with a retry button. A required version above the app's own shows an update dialog, and the
 * Shajra tile opens the language selection. Each test waits on the main looper for the start it
 * expects.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melriria.hazratjamalrazasahab.Host;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SplashScreenActivityTest extends Host
{
    /**
     * Keeps the intent that startedMain took, since taking it removes it from the queue; the first
     * test checks its flags after the wait.
     */
    private Intent[] started = new Intent[1];

    private boolean startedMain()
    {
        started[0] = nextStarted();
        // An intent for any other activity is consumed and counts as false, so the wait goes on.
        return started[0] != null && started[0].getComponent().getClassName().equals(MainActivity.class.getName());
    }

    @Test
    public void firstRunPlaysTheAudioOnceAndOpensMain() throws Exception
    {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertTrue(Global.mPlayer.isPlaying());
        await(this::startedMain);
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        Global.mPlayer.stop();
        // After the first run, with the player stopped, a new splash screen leaves the audio off.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertFalse(Global.mPlayer.isPlaying());
    }

    @Test
    public void failedCheckShowsTheErrorPanelAndRetryGoesOn() throws Exception
    {
        // With the server stopped the check fails; restarting it at the same address lets Retry go
        // on to MainActivity.
        device.server.stop();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        View panel = splash.findViewById(R.id.constraintlayout_interneterror);
        await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.constraintLayout).getVisibility());
        assertEquals(splash.getString(R.string.internetconnectivitymessage), ShadowToast.getTextOfLatestToast());

        device.server.start(com.melriria.hazratjamalrazasahab.start.Device.SERVER);
        splash.findViewById(R.id.btn_retry_internetconnection).performClick();
        await(this::startedMain);
    }

    @Test
    public void requiredVersionAboveTheAppsShowsTheUpdateDialog() throws Exception
    {
        // This is the remote config value the splash screen compares; the test takes 1.0.1 to be
        // above the app's version.
        device.server.remoteConfig().put("force_update_version", "1.0.1");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        // While the dialog is open, no activity has been started.
        assertNull(nextStarted());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts an intent whose URI ends with the app's package as the id
        // parameter.
        assertTrue(nextStarted().getData().toString().endsWith("?id=com.melriria.hazratjamalrazasahab"));
    }

    @Test
    public void shajraTileOpensTheLanguageSelection()
    {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.findViewById(R.id.const_shajara_mainactvy).performClick();
        assertEquals(ShajraLanguageSelectionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
