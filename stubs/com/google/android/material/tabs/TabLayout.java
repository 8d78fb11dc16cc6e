// Stand-in for Material's TabLayout: a horizontal row of tabs under a coloured indicator line.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Unlike Material's TabLayout, which is a HorizontalScrollView, this stub is a LinearLayout and
 * never scrolls.
 */
public class TabLayout extends LinearLayout {
    private final Paint indicator = new Paint();

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        indicator.setColor(0xFF000000);
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, getHeight() - 4, getWidth(), getHeight(), indicator);
    }
}
