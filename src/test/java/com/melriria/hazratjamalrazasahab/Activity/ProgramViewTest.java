/*
 * Tests ImageProgramViewActivity and VideoPlayerActivity, each started with a title, a
 * description, a date and an image name or video id as extras. The program test checks the texts
 * and the image page. It then drives the share and download menu items through their permission
 * requests, checking the share intent, the files written under the image folder and the toasts.
 * Both screens show a date given as yyyy-MM-dd HH:mm:ss in the form dd/MM/yyyy HH:mm:ss.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melriria.hazratjamalrazasahab.Host;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.ApiModule;
import com.melriria.hazratjamalrazasahab.Utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProgramViewTest extends Host
{
    /**
     * Builds the extras that the program screen reads; only the date varies between tests, so the
     * placeholder date can be tried.
     */
    private Intent program(String datetime)
    {
        return new Intent(app, ImageProgramViewActivity.class)
                .putExtra(Global.EXTRA_STRING_TITLE, "Jalsa at Surat")
                .putExtra(Global.EXTRA_STRING_DESCRIPTION, "Annual jalsa in Surat")
                .putExtra(Global.EXTRA_STRING_DATETIME, datetime)
                .putExtra(Global.EXTRA_STRING_URL, "program.png");
    }

    private static String text(android.app.Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Chooses a toolbar menu item by calling onOptionsItemSelected with it directly, after idle()
     * has run the work posted during setup.
     */
    private static void menu(ImageProgramViewActivity view, int id)
    {
        idle();
        // Robolectric's WebView ignores its frame: the device's part gives it the size it is drawn at.
        WebView web = view.findViewById(R.id.iv_image_programviewactvy);
        ReflectionHelpers.setField(web, "mRight", 320);
        ReflectionHelpers.setField(web, "mBottom", 240);
        view.onOptionsItemSelected(((Toolbar) view.findViewById(R.id.toolbar)).getMenu().findItem(id));
    }

    @Test
    public void showsTheProgramThenSharesAndDownloadsItsImage()
    {
        ImageProgramViewActivity view = Robolectric.buildActivity(ImageProgramViewActivity.class, program("2027-05-14 20:00:00")).setup().get();
        assertEquals("Jalsa at Surat", text(view, R.id.tv_title_programviewactvy));
        assertEquals("Annual jalsa in Surat", text(view, R.id.tv_description_programviewactvy));
        assertEquals("14/05/2027 20:00:00", text(view, R.id.tv_datetime_programviewactvy));
        // The image is shown as an HTML page loaded with the image folder as base URL, so the
        // relative name program.png resolves against that folder.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view.findViewById(R.id.iv_image_programviewactvy)).getLastLoadDataWithBaseURL();
        assertEquals(ApiModule.FOLDER_IMAGE_PATH, page.baseUrl);
        assertTrue(page.data.contains("<img src='program.png' />"));

        menu(view, R.id.share_menu);
        // Share asks for a permission first, with request code 1; once it is granted, share starts
        // an intent that wraps the share intent in EXTRA_INTENT.
        assertEquals(1, answerPermission(view, true));
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        // The share text joins title, description and date with newlines, and keeps the date as
        // given rather than in its on-screen form.
        assertEquals("Jalsa at Surat\nAnnual jalsa in Surat\n2027-05-14 20:00:00", share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The image is written to share_image.png in the image folder before it is shared.
        assertTrue(stored("share_image.png").length() > 0);

        menu(view, R.id.download_menu);
        // Download uses request code 2; once granted, it saves one IMG_*.png file and toasts the
        // folder's path.
        assertEquals(2, answerPermission(view, true));
        assertEquals(view.getString(R.string.image_saved_in) + stored("").getPath(), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored("").list((dir, name) -> name.startsWith("IMG_") && name.endsWith(".png")).length);

        menu(view, R.id.download_menu);
        // A denied answer shows a fixed toast, trailing space included.
        answerPermission(view, false);
        assertEquals("Permission denied ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlaceholderDateShowsBlank()
    {
        ImageProgramViewActivity view = Robolectric.buildActivity(ImageProgramViewActivity.class, program("2000-01-01 00:00:00")).setup().get();
        // 2000-01-01 00:00:00 counts as no date: the field is left empty instead of showing
        // 01/01/2000.
        assertEquals("", text(view, R.id.tv_datetime_programviewactvy));
    }

    @Test
    public void thePlayerShowsTheTaqreerAndPlaysItsVideo()
    {
        Intent intent = new Intent(app, VideoPlayerActivity.class)
                .putExtra(Global.EXTRA_STRING_TITLE, "Taqreer on Namaz")
                .putExtra(Global.EXTRA_STRING_DESCRIPTION, "A taqreer about namaz")
                .putExtra(Global.EXTRA_STRING_DATETIME, "2026-03-05 21:00:00")
                .putExtra(Global.EXTRA_STRING_URL, "vid00000002");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("Taqreer on Namaz", text(player, R.id.tv_title_videoplayer));
        assertEquals("A taqreer about namaz", text(player, R.id.tv_description_videoplayer));
        assertEquals("05/03/2026 21:00:00", text(player, R.id.tv_datetime_videoplayer));
        // The video id is appended to the embed address that the WebView loads.
        assertEquals("https://www.youtube.com/embed/vid00000002", shadowOf((WebView) player.findViewById(R.id.wv_videoplayer)).getLastLoadedUrl());
    }
}
