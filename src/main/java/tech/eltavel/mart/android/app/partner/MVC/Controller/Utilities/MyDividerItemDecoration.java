/*
 * Draws a thin divider after each visible RecyclerView row and reserves space for it.
 * getItemOffsets adds size px after every item: below it for vertical orientation, to its right
 * otherwise. onDraw paints a rectangle of that thickness into the gap. The margin shortens the
 * line only at its leading end.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1dp light-gray divider after every row, starting margin dp in from the leading edge.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int orientation;
    private final int margin;
    private final int size;

    public MyDividerItemDecoration(Context context, int orientation, int margin) {
        float density = context.getResources().getDisplayMetrics().density;
        this.orientation = orientation;
        // Converted from dp to px; e.g. margin 16 at density 2.5 gives 40 px.
        this.margin = Math.round(margin * density);
        // At least 1 px so a low density never rounds the line away; density 2.5 rounds to 3 px.
        this.size = Math.max(1, Math.round(density));
        paint.setColor(0xFFE0E0E0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so rows outside the viewport get no line, and the
        // last row gets one like the others.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Any orientation value other than VERTICAL is treated as horizontal, here and in
            // getItemOffsets.
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Adding the row's bottom margin places the line just past it, inside the space
                // getItemOffsets reserved.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                c.drawRect(parent.getPaddingLeft() + margin, top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight() + ((RecyclerView.LayoutParams) child.getLayoutParams()).rightMargin;
                c.drawRect(left, parent.getPaddingTop() + margin, left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }
}
