/*
 * Shows the Shajra as a page-curl book. The language id from the launching intent picks one of
 * four drawable arrays in Global, and the inner PageProvider renders each drawable into a bitmap
 * that CurlView uses as a page texture. SizeChangedObserver switches between one page in portrait
 * and two side by side in landscape whenever the view is resized. The PageProvider must be created
 * after the array is chosen, because it copies the array reference when it is constructed.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.melriria.hazratjamalrazasahab.Curl.CurlPage;
import com.melriria.hazratjamalrazasahab.Curl.CurlView;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.Global;

public class ShajraSharifActivity extends BaseActivity
{

    private CurlView mCurlView;
    /**
     * Defaults to Urdu, so a launch without the extra shows the Urdu pages.
     */
    int extra_id= Global.URDU_SHAJRA;
    private int[] FinalArray;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shajra_sharif);

        if (getIntent().hasExtra(Global.EXTRA_LANGAUGE_ID))
        {
            extra_id = getIntent().getExtras().getInt(Global.EXTRA_LANGAUGE_ID, Global.URDU_SHAJRA);
        }

        // FinalArray is assigned only when extra_id equals one of the four language constants.
        if (extra_id == Global.URDU_SHAJRA)
        {
            FinalArray= Global.Drawable_Array_Urdu;

        }
        if (extra_id == Global.ENGLISH_SHAJRA)
        {
            FinalArray = Global.Drawable_Array_English;
        }
        if (extra_id == Global.HINDI_SHAJRA)
        {
            FinalArray = Global.Drawable_Array_Hindi;
        }
         if (extra_id == Global.GUJARATI_SHAJRA)
        {
           FinalArray = Global.Drawable_Array_Gujarati;

        }

        // The starting index is the page count, e.g. 12 for a 12-drawable array, unless a value
        // kept across a configuration change replaces it.
        int index = FinalArray.length;

        // Restore index on rotation
        if (getLastNonConfigurationInstance() != null)
        {
            index = (Integer) getLastNonConfigurationInstance();
        }

        mCurlView = (CurlView) findViewById(R.id.curl);
        // The provider reads FinalArray when it is constructed, so this line must stay after the
        // array is chosen above.
        mCurlView.setPageProvider(new PageProvider());
        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
        mCurlView.setCurrentIndex(index);
        mCurlView.setBackgroundColor(0xFF202830);

        mCurlView.setAllowLastPageCurl(true);

    }

    @Override
    public void onPause()
    {
        super.onPause();

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private class PageProvider implements CurlView.PageProvider
    {

        // Bitmap resources.

        private int[] mBitmapIds = FinalArray;


        @Override
        public int getPageCount()
        {
            return mBitmapIds.length;
        }

        private Bitmap loadBitmap(int width, int height, int index)
        {
            // Each call makes a fresh white ARGB_8888 bitmap of the requested size. With margin
            // and border both 0, the rect covers the whole bitmap: 800 by 1200 gives Rect(0, 0,
            // 800, 1200). The gray fill is therefore hidden, and the drawable is stretched to the
            // full bitmap whatever its own aspect ratio.
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFFFFFFFF);
            Canvas c = new Canvas(b);
            Drawable d = getResources().getDrawable(mBitmapIds[index]);

            int margin = 0;
            int border = 0;
            Rect r = new Rect(margin, margin, width - margin, height - margin);

            Paint p = new Paint();
            p.setColor(0xFFC0C0C0);
            c.drawRect(r, p);
            r.left += border;
            r.right -= border;
            r.top += border;
            r.bottom -= border;

            d.setBounds(r);
            d.draw(c);

            return b;
        }


        @Override
        public void updatePage(CurlPage page, int width, int height, int index)
        {

            Bitmap front = loadBitmap(width, height, index);
            // 3: texture on both sides of the page
            page.setTexture(front, 3);
        }

    }

    /**
     * CurlView size changed observer.
     */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver
    {
        @Override
        public void onSizeChanged(int w, int h)
        {
            if (w > h)
            {
                // two pages side by side in landscape
                mCurlView.setViewMode(2);
                // Landscape passes smaller top and bottom values than portrait, 0.05 against 0.1,
                // while the side values stay at 0.1 in both modes.
                mCurlView.setMargins(.1f, .05f, .1f, .05f);
            } else
            {
                // single page in portrait
                mCurlView.setViewMode(1);
                mCurlView.setMargins(.1f, .1f, .1f, .1f);
            }
        }
    }

}
