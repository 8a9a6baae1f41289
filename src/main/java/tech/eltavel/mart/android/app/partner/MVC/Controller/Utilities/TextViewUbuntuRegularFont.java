/*
 * A TextView that applies the regular Ubuntu font from the app's assets whenever it is created
 * with an attribute set, as layout inflation provides. Each constructor calls the matching
 * superclass constructor and then the shared init step, so the font is set after the base view is
 * fully built.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewUbuntuRegularFont extends TextView {
    /**
     * Restricted to API 21 and later, because that is where TextView gained this four-argument
     * constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextViewUbuntuRegularFont(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.init(attributeSet);
    }

    public TextViewUbuntuRegularFont(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.init(attributeSet);
    }

    public TextViewUbuntuRegularFont(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.init(attributeSet);
    }

    public TextViewUbuntuRegularFont(Context context) {
        super(context);
        this.init(null);
    }

    private void init(AttributeSet attributeSet) {
        // Skipped for null, so a view built purely in code shows the platform default rather than
        // Ubuntu.
        if(attributeSet != null) {
            try {
                this.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/ubuntu_r.ttf"));
            }
            catch(Exception exception) {
                // Load errors are printed, not rethrown, so a bad asset path leaves the default
                // font instead of crashing inflation.
                exception.printStackTrace();
            }
        }
    }
}
