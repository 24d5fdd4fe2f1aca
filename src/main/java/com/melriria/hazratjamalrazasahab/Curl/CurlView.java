package com.melriria.hazratjamalrazasahab.Curl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the OpenGL page-curl renderer, which is not rebuilt: a plain View that has its
 * PageProvider draw the pages at their size and shows them within the margins over its
 * background colour, one page (view mode 1) or two side by side (view mode 2). The pages shown
 * are those just before the current index; a horizontal swipe turns one page back or forward.
 */
public class CurlView extends View
{
    public interface PageProvider
    {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }

    public interface SizeChangedObserver
    {
        void onSizeChanged(int width, int height);
    }

    private PageProvider pageProvider;
    private SizeChangedObserver sizeChangedObserver;
    private int currentIndex;
    private int viewMode = 1;
    private final RectF margins = new RectF();
    private float downX;
    /** The pages the provider filled, by index, at pageWidth x pageHeight. */
    private final SparseArray<Bitmap> pages = new SparseArray<>();
    private int pageWidth, pageHeight;

    public CurlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setPageProvider(PageProvider pageProvider)
    {
        this.pageProvider = pageProvider;
        invalidate();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer)
    {
        this.sizeChangedObserver = observer;
    }

    public void setCurrentIndex(int index)
    {
        int count = pageProvider == null ? 0 : pageProvider.getPageCount();
        currentIndex = Math.max(0, Math.min(index, count));
        invalidate();
    }

    /** Every page can be turned here, so the flag changes nothing in this stand-in. */
    public void setAllowLastPageCurl(boolean allowLastPageCurl)
    {
    }

    public void setViewMode(int viewMode)
    {
        this.viewMode = viewMode;
        invalidate();
    }

    /** Margins as fractions of the view's width and height. */
    public void setMargins(float left, float top, float right, float bottom)
    {
        margins.set(left, top, right, bottom);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedObserver != null)
        {
            sizeChangedObserver.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (pageProvider == null)
        {
            return;
        }
        RectF area = new RectF(getWidth() * margins.left, getHeight() * margins.top,
                getWidth() * (1 - margins.right), getHeight() * (1 - margins.bottom));
        float width = area.width() / viewMode;
        if ((int) width != pageWidth || (int) area.height() != pageHeight)
        {
            pages.clear();
            pageWidth = (int) width;
            pageHeight = (int) area.height();
        }
        for (int slot = 0; slot < viewMode; slot++)
        {
            int index = currentIndex - viewMode + slot;
            if (index < 0 || index >= pageProvider.getPageCount() || pageWidth < 1 || pageHeight < 1)
            {
                continue;
            }
            if (pages.get(index) == null)
            {
                CurlPage page = new CurlPage();
                pageProvider.updatePage(page, pageWidth, pageHeight, index);
                pages.put(index, page.getTexture());
            }
            Bitmap bitmap = pages.get(index);
            if (bitmap != null)
            {
                float left = area.left + slot * width;
                canvas.drawBitmap(bitmap, null, new RectF(left, area.top, left + width, area.bottom), null);
            }
        }
    }

    /** A swipe to the left turns forward, to the right back; the first page stays in view. */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && pageProvider != null)
        {
            float dx = event.getX() - downX;
            if (dx < -getWidth() / 10f && currentIndex < pageProvider.getPageCount())
            {
                setCurrentIndex(currentIndex + 1);
            } else if (dx > getWidth() / 10f && currentIndex > 1)
            {
                setCurrentIndex(currentIndex - 1);
            }
        }
        return true;
    }
}
