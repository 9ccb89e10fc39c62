package com.telrafen.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the lines between the cells of a grid: one under each cell and one at each cell's right,
 * in the light colour of the theme.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public GridDividerDecoration(Context context, int theme) {
        paint.setColor(ContextCompat.getColor(context, GetTheme.getColorLight(theme)));
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            c.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
        }
    }
}
