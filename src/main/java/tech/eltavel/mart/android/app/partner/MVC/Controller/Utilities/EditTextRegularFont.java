/*
 * EditText that sets the font asset fonts/poppins_regular.ttf when created from layout attributes;
 * each constructor calls its superclass first and then the shared init step.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextRegularFont extends EditText {

    /**
     * The four-argument EditText constructor exists only from API 21, so this constructor can run
     * only on such devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditTextRegularFont(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public EditTextRegularFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public EditTextRegularFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EditTextRegularFont(Context context) {
        super(context);
        init(null);
    }

    /**
     * A null AttributeSet, which only the one-argument constructor passes, skips the font; a
     * failed asset load prints the exception and keeps the default typeface.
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
