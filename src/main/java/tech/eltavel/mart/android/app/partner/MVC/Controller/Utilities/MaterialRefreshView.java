/*
 * Draws a refresh indicator driven by IRefreshStatus callbacks. pullProgress grows and turns an
 * arc, pullToRefresh and releaseToRefresh change its opacity, refreshing fixes a 270 degree arc
 * and starts it spinning, and reset clears it. The callbacks only change fields and invalidate.
 * onDraw paints the arc and, while spinning, advances the start angle and schedules the next
 * frame, so the spin continues until reset.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.dinuscxj.refresh.IRefreshStatus;

/**
 * Pull-to-refresh indicator for RecyclerRefreshLayout: an arc that grows while pulling and spins
 * while refreshing.
 */
public class MaterialRefreshView extends View implements IRefreshStatus {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    /**
     * Degrees; -90 is twelve o'clock because Canvas angles run clockwise from three o'clock.
     */
    private float startAngle = -90;
    private float sweepAngle = 0;
    private boolean spinning = false;

    public MaterialRefreshView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF757575);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Inset by the stroke width so the stroke stays inside the view; a view too small for
        // this, or a zero sweep, draws nothing.
        float radius = Math.min(getWidth(), getHeight()) / 2f - inset;
        if (radius <= 0 || sweepAngle <= 0) {
            return;
        }
        arc.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        canvas.drawArc(arc, startAngle, sweepAngle, false, paint);
        if (spinning) {
            // Advances 8 degrees per frame, kept within 0..360 by the modulo.
            startAngle = (startAngle + 8) % 360;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void reset() {
        spinning = false;
        startAngle = -90;
        sweepAngle = 0;
        invalidate();
    }

    @Override
    public void refreshing() {
        spinning = true;
        sweepAngle = 270;
        invalidate();
    }

    @Override
    public void pullToRefresh() {
        paint.setAlpha(160);
        invalidate();
    }

    @Override
    public void releaseToRefresh() {
        paint.setAlpha(255);
        invalidate();
    }

    @Override
    public void pullProgress(float pullDistance, float pullProgress) {
        // Ignored while spinning, so pull events arriving after refreshing starts cannot shrink
        // the spinning arc.
        if (!spinning) {
            // The sweep is clamped to 0..270 but the start angle is not. Example: progress 0.5
            // draws a 135 degree arc starting at 0 (three o'clock).
            sweepAngle = 270 * Math.max(0f, Math.min(pullProgress, 1f));
            startAngle = -90 + 180 * pullProgress;
            invalidate();
        }
    }
}
