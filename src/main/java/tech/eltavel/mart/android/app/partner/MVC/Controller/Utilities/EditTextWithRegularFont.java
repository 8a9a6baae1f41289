/*
 * AppCompat edit text that sets the font asset fonts/poppins_regular.ttf on views inflated from
 * layout XML, through a shared init step run after each superclass constructor.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class EditTextWithRegularFont extends AppCompatEditText {

    public EditTextWithRegularFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public EditTextWithRegularFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EditTextWithRegularFont(Context context) {
        super(context);
        init(null);
    }

    /**
     * Only the one-argument constructor passes null, so views made in code keep the default
     * typeface; asset load failures are printed and otherwise ignored.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            try {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/poppins_regular.ttf");
                this.setTypeface(typeface);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
