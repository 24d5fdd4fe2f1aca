/*
 * Robolectric tests of the home screen. Each tile click is checked against the next started
 * intent, and drawer rows are tapped with real touch events to send mail, share, rate and toggle
 * the shared audio player. Other tests check that notification extras are forwarded to the program
 * view or the player, and that the khatm PDF is downloaded and then opened after a read-permission
 * grant.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.hazratjamalrazasahab.Host;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends Host
{
    private MainActivity main()
    {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent click(MainActivity main, int id)
    {
        main.findViewById(id).performClick();
        // The intent this returns is the next one queued after the click.
        return nextStarted();
    }

    @Test
    public void eachTileStartsItsScreen()
    {
        MainActivity main = main();
        Intent taqreer = click(main, R.id.const_taqreer_mainactvy);
        assertEquals(TaqreerActivity.class.getName(), taqreer.getComponent().getClassName());
        // The default given is the opposite of the expected value, so an intent missing the extra
        // fails.
        assertTrue(taqreer.getBooleanExtra(Global.EXTRA_IS_TAQUREER, false));
        assertFalse(click(main, R.id.const_hidayat_mainactvy).getBooleanExtra(Global.EXTRA_IS_TAQUREER, true));
        assertEquals(Global.BOOK_TYPE_BOOKS, click(main, R.id.const_library_mainactvy).getIntExtra(Global.INTENT_EXTRAS_BOOK_TYPE_ID, 0));
        Intent naat = click(main, R.id.const_naatsharif_mainactvy);
        assertEquals(BooksListActivity.class.getName(), naat.getComponent().getClassName());
        assertEquals(Global.BOOK_TYPE_NAAT, naat.getIntExtra(Global.INTENT_EXTRAS_BOOK_TYPE_ID, 0));
        assertEquals(ShajraLanguageSelectionActivity.class.getName(), click(main, R.id.const_shajara_mainactvy).getComponent().getClassName());
        assertEquals(ProgramListActivity.class.getName(), click(main, R.id.const_upcommingjalsa_mainactvy).getComponent().getClassName());
        assertEquals(main.getString(R.string.live_taqreer_url), click(main, R.id.const_livetaqreer_mainactvy).getDataString());
        // The number is the string resource with its non-digits stripped, as WhatsAppRedirect
        // builds it.
        assertEquals("https://api.whatsapp.com/send?phone=919876543210", click(main, R.id.tv_whatsappno).getDataString());

        main.findViewById(R.id.const_khatmeqadria_mainactvy).performClick();
        // With no PDF stored yet, the tile asks for the write permission to download it.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    private static void tap(RecyclerView list, int position)
    {
        View row = list.getLayoutManager().findViewByPosition(position);
        // getX and getY are relative to the list, which is where dispatchTouchEvent wants the
        // coordinates, and the touch lands on the row's centre.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, which is short enough to count as a tap, not a
        // long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Past the double-tap timeout, so that the next tap is a tap of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void drawerRowsSendMailShareRateAndPlayTheAudio()
    {
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.drawerList);
        tap(list, 2);
        // Row 2 sends mail to the contact address.
        assertEquals("mailto:" + main.getString(R.string.contact_mail), nextStarted().getDataString());
        tap(list, 3);
        // Row 3 starts a chooser, and the share intent is read from its EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.melriria.hazratjamalrazasahab"));
        tap(list, 4);
        // Row 4 opens the store page for this package.
        assertEquals("market://details?id=com.melriria.hazratjamalrazasahab", nextStarted().getDataString());

        // The splash screen made the player, and started it on this first run.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        tap(list, 1);
        assertFalse(Global.mPlayer.isPlaying());
        // The first tap pauses the playing audio, and row 1's icon switches to play.
        assertRowOneIcon(list, R.drawable.ic_nav_play);
        tap(list, 1);
        assertTrue(Global.mPlayer.isPlaying());
        // A second tap resumes playback and shows the pause icon.
        assertRowOneIcon(list, R.drawable.ic_nav_pause);
    }

    private static void assertRowOneIcon(RecyclerView list, int drawable)
    {
        ImageView icon = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.nav_img);
        // Robolectric's drawable shadow records the resource id the drawable was made from.
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void notificationExtrasOpenTheProgramViewOrThePlayer()
    {
        for (int id = 1; id <= 2; id++)
        {
            Intent intent = new Intent(app, MainActivity.class)
                    .putExtra(Global.INTENT_EXTRAS_ACTIVITYID, id)
                    .putExtra(Global.EXTRA_STRING_TITLE, "Jalsa")
                    .putExtra(Global.EXTRA_STRING_DESCRIPTION, "At Bareilly")
                    .putExtra(Global.EXTRA_STRING_DATETIME, "2027-01-11 20:00:00")
                    .putExtra(Global.EXTRA_STRING_URL, "program.png");
            Robolectric.buildActivity(MainActivity.class, intent).setup();
            Intent forwarded = nextStarted();
            // Activity id 1 goes to the program view, and 2 to the video player.
            assertEquals((id == 1 ? ImageProgramViewActivity.class : VideoPlayerActivity.class).getName(), forwarded.getComponent().getClassName());
            assertEquals("Jalsa", forwarded.getStringExtra(Global.EXTRA_STRING_TITLE));
            assertEquals("At Bareilly", forwarded.getStringExtra(Global.EXTRA_STRING_DESCRIPTION));
            assertEquals("2027-01-11 20:00:00", forwarded.getStringExtra(Global.EXTRA_STRING_DATETIME));
            // All four extras are copied unchanged onto the forwarded intent.
            assertEquals("program.png", forwarded.getStringExtra(Global.EXTRA_STRING_URL));
        }
    }

    @Test
    public void khatmeQadriaIsDownloadedThenOpened() throws Exception
    {
        MainActivity main = main();
        main.findViewById(R.id.iv_khatm_e_qadria_download).performClick();
        answerPermission(main, true);
        // The wait ends once the stored PDF has any bytes.
        await(() -> stored("khatm_e_qadria_sharif.pdf").length() > 0);

        main.findViewById(R.id.const_khatmeqadria_mainactvy).performClick();
        // Now that the file exists, the tile asks for the read permission instead.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        answerPermission(main, true);
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The granted read opens the PDF through a view intent typed application/pdf.
        assertEquals("application/pdf", open.getType());

        main.findViewById(R.id.const_khatmeqadria_mainactvy).performClick();
        answerPermission(main, false);
        // Denying the read request gives the denial toast, with its trailing space.
        assertEquals("Permission denied ", ShadowToast.getTextOfLatestToast());
    }
}
