/*
 * Autocomplete text field that sets the font asset fonts/poppins_regular.ttf when inflated from
 * layout XML.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

public class AutoCompleteWithRegularFont extends AppCompatAutoCompleteTextView {

    public AutoCompleteWithRegularFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public AutoCompleteWithRegularFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AutoCompleteWithRegularFont(Context context) {
        super(context);
        init(null);
    }

    /**
     * The font is applied only when attributes are given, so a view built in code with the
     * one-argument constructor keeps its default typeface; if the asset cannot be loaded, the
     * exception is printed and the default typeface stays.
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
