package com.hanks.htextview.rainbow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for HTextView's RainbowTextView (not served): a TextView whose text is drawn in a
 * rainbow gradient across its width.
 */
public class RainbowTextView extends AppCompatTextView
{
    private static final int[] COLORS = {Color.RED, 0xFFFF8000, 0xFFC0A000, 0xFF00A000, Color.BLUE, 0xFF6000C0, 0xFFA000A0};

    public RainbowTextView(Context context)
    {
        super(context);
    }

    public RainbowTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RainbowTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient stays fixed here, unlike the library's RainbowTextView, which moves its
        // colours along over time.
        getPaint().setShader(new LinearGradient(0, 0, Math.max(w, 1), 0, COLORS, null, Shader.TileMode.CLAMP));
    }
}
