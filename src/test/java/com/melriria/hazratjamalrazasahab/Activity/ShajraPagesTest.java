/*
 * Checks the page-turning view of the Shajra screen by drawing it to a bitmap and comparing pixels
 * with the top-left pixel of each page drawable. Each language button on the selection screen
 * starts ShajraSharifActivity, and the test opens that intent, checks the page shown and swipes
 * both ways. A second test opens Hindi in landscape, where two pages sit side by side.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melriria.hazratjamalrazasahab.Curl.CurlView;
import com.melriria.hazratjamalrazasahab.Host;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * Native graphics make draw() produce real pixels; at mdpi one dp is one pixel, so the view is at
 * most 360 by 640 pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ShajraPagesTest extends Host
{
    private int pageColour(int[] pages, int index)
    {
        // A page's colour is taken as the top-left pixel of its decoded drawable.
        return BitmapFactory.decodeResource(app.getResources(), pages[index]).getPixel(0, 0);
    }

    /** The colour that the page view shows at the given fractions of its width and height. */
    private static int shown(CurlView curl, float x, float y)
    {
        Bitmap bitmap = Bitmap.createBitmap(curl.getWidth(), curl.getHeight(), Bitmap.Config.ARGB_8888);
        curl.draw(new Canvas(bitmap));
        // The fractions scale to pixels: for example, 0.5 of a 360-pixel width is column 180.
        return bitmap.getPixel((int) (curl.getWidth() * x), (int) (curl.getHeight() * y));
    }

    private static void swipe(CurlView curl, float fromX, float toX)
    {
        long now = SystemClock.uptimeMillis();
        float y = curl.getHeight() / 2f;
        // A down and an up 100 ms apart, with no move between them, make a quick horizontal swipe
        // across the middle.
        curl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, curl.getWidth() * fromX, y, 0));
        curl.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, curl.getWidth() * toX, y, 0));
    }

    private CurlView open(Intent intent)
    {
        return Robolectric.buildActivity(ShajraSharifActivity.class, intent).setup().get().findViewById(R.id.curl);
    }

    @Test
    public void eachLanguageOpensOnItsPagesAndASwipeTurnsThem()
    {
        ShajraLanguageSelectionActivity selection = Robolectric.buildActivity(ShajraLanguageSelectionActivity.class).setup().get();
        int[] buttons = {R.id.ib_urdu_languageactvy, R.id.ib_english_languageactvy, R.id.ib_hindi_languageactvy, R.id.ib_gujarati_languageactvy};
        int[][] pages = {Global.Drawable_Array_Urdu, Global.Drawable_Array_English, Global.Drawable_Array_Hindi, Global.Drawable_Array_Gujarati};
        for (int i = 0; i < buttons.length; i++)
        {
            selection.findViewById(buttons[i]).performClick();
            CurlView curl = open(nextStarted());
            // The view opens on the last entry of the language's array.
            int last = pages[i].length - 1;
            assertEquals(pageColour(pages[i], last), shown(curl, .5f, .5f));

            // A left-to-right swipe shows the entry before it, last - 1.
            swipe(curl, .2f, .8f);
            assertEquals(pageColour(pages[i], last - 1), shown(curl, .5f, .5f));
            swipe(curl, .8f, .2f);
            assertEquals(pageColour(pages[i], last), shown(curl, .5f, .5f));
            // A further right-to-left swipe stays on the last entry, since there is none after it.
            swipe(curl, .8f, .2f);
            assertEquals(pageColour(pages[i], last), shown(curl, .5f, .5f));
            // Near the left edge the view draws 0xFF202830 rather than page content.
            assertEquals(0xFF202830, shown(curl, .05f, .5f));
        }
    }

    @Test
    public void landscapeShowsTwoPagesSideBySide()
    {
        // The qualifiers must change before the activity is built so that it lays out in
        // landscape.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        CurlView curl = open(new Intent().putExtra(Global.EXTRA_LANGAUGE_ID, Global.HINDI_SHAJRA));
        int[] pages = Global.Drawable_Array_Hindi;
        // In landscape the left half shows the second-last entry and the right half the last.
        assertEquals(pageColour(pages, pages.length - 2), shown(curl, .3f, .5f));
        assertEquals(pageColour(pages, pages.length - 1), shown(curl, .7f, .5f));
    }
}
