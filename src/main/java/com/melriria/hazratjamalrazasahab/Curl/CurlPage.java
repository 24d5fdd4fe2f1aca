package com.melriria.hazratjamalrazasahab.Curl;

import android.graphics.Bitmap;

/**
 * One page of the CurlView stand-in: the bitmap its provider drew for it.
 */
public class CurlPage
{
    public static final int SIDE_FRONT = 1;

    private Bitmap front;

    /** The front is what this stand-in shows, so a texture for the back alone is not kept. */
    public void setTexture(Bitmap texture, int side)
    {
        if ((side & SIDE_FRONT) != 0)
        {
            front = texture;
        }
    }

    public Bitmap getTexture()
    {
        return front;
    }
}
