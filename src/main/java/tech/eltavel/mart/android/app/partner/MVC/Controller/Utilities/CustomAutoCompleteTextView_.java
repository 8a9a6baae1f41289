package tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Autocomplete field that reports taps on its compound drawables. Top and bottom use exact bounds;
 * left and right allow extra tap area.
 */
public class CustomAutoCompleteTextView_ extends AppCompatAutoCompleteTextView {


    private Drawable drawableRight;
    private Drawable drawableBottom;
    private Drawable drawableLeft;
    private DrawableClickListener clickListener;
    private Drawable drawableTop;

    public CustomAutoCompleteTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    public CustomAutoCompleteTextView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        super.setError(error, icon);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            try {
                // This asset name differs from the one used by the other font widgets. If the file
                // is missing, the exception is logged and the default typeface stays.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/poppinsregular.ttf");
                this.setTypeface(typeface);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only non-null arguments replace the stored drawables. Passing null keeps the old drawable
     * for hit testing.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null) {
            drawableLeft = left;
        }
        if (right != null) {
            drawableRight = right;
        }
        if (top != null) {
            drawableTop = top;
        }
        if (bottom != null) {
            drawableBottom = bottom;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    int actionX, actionY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN is examined; every other action goes straight to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            actionX = (int) event.getX();
            actionY = (int) event.getY();
            if (drawableBottom != null
                    && drawableBottom.getBounds().contains(actionX, actionY)) {
                if (clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawablePosition.BOTTOM);
                }
                // Top and bottom taps still get normal handling, so the field may take focus.
                return super.onTouchEvent(event);
            }

            if (drawableTop != null
                    && drawableTop.getBounds().contains(actionX, actionY)) {
                if (clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawablePosition.TOP);
                }
                return super.onTouchEvent(event);
            }

            // this works for left since container shares 0,0 origin with bounds
            if (drawableLeft != null) {
                Rect bounds = null;
                bounds = drawableLeft.getBounds();

                int x, y;
                // 13dp in pixels, rounded: at density 3.0, 13 × 3 + 0.5 = 39.5, which becomes 39.
                int extraTapArea = (int) (13 * getResources().getDisplayMetrics().density + 0.5);

                x = actionX;
                y = actionY;

                // A miss is shifted up and left by the extra area, so taps just right of or below
                // the icon still land inside. Each axis falls back to the raw coordinate if the
                // shift would reach zero or below.
                if (!bounds.contains(actionX, actionY)) {
                    /** Gives the +13dp area for tapping. */
                    x = actionX - extraTapArea;
                    y = actionY - extraTapArea;

                    if (x <= 0)
                        x = actionX;
                    if (y <= 0)
                        y = actionY;

                    /** Creates square from the smallest value */
                    if (x < y) {
                        y = x;
                    }
                }

                // With no listener registered, a hit falls through to the right-drawable check.
                if (bounds.contains(x, y) && clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawablePosition.LEFT);
                    event.setAction(MotionEvent.ACTION_CANCEL);// dont allow the EditTextview from getting focus if left icon clicked
                    // Returning false on a down event means later events of this gesture are not
                    // delivered to this view.
                    return false;
                }
            }
            if (drawableRight != null) {

                Rect bounds = drawableRight.getBounds();

                int x, y;
                // Unlike the left side, this value is raw pixels and is not scaled by density.
                int extraTapArea = 13;

                /**
                 * IF USER CLICKS JUST OUTSIDE THE RECT BOUNDS THEN ALSO THE TAP WILL BE CONSIDERED
                 * FOR THE DRAWABLE, THIS EXTRA TAP AREA CAN BE INCREASED OR DECREASED ACORDING TO YOUR NEEDS
                 *
                 * **/
                x = actionX + extraTapArea;
                // Example: view width 300, tap at (250, 40). x becomes 300 − 263 = 37, measured
                // from the right edge, and y becomes 27.
                y = actionY - extraTapArea;

                /**
                 * Since this is right drawable subtract the value of x from the width
                 * of view so that width - tappedarea will result in x co-ordinate in drawable bounds.
                 */
                x = getWidth() - x;

                /*x can be negative if user taps at x co-ordinate just near the width e.g views width = 300 and
                 user taps 290. Then as 290 + 13 = 303 will be subracted from 300 and
                x will be negative.
                */
                if (x <= 0) {
                    // With the example of a tap at 290, x goes from −3 to 10, so an edge tap still
                    // maps into the icon.
                    x += extraTapArea;
                }

                /** If result after calculating for extra tappable area is negative.
                 * assign the original value so that after subtracting
                 * extratapping area value doesn't go into negatives.
                 */

                if (y <= 0)
                    y = actionY;

                /**If drawble bounds contains the x and y points then move ahead.*/
                if (bounds.contains(x, y) && clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
                    event.setAction(MotionEvent.ACTION_CANCEL);//dont allow the EditText from getting focus if right icon clicked.
                    return false;
                }
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        //Free resources
        drawableRight = null;
        drawableBottom = null;
        drawableLeft = null;
        drawableTop = null;
        super.finalize();
    }

    /**
     * Without a listener, left and right taps are not consumed and reach normal handling.
     */
    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The action is not checked, so both the key-down and the key-up are dispatched here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //Only dismiss the dropdown, and keep the focus
            dispatchKeyEvent(event);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);
            // Returning false lets the input method still receive the key after the view has
            // handled it.
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
