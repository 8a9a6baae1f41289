/*
 * An AppCompatTextView that switches to the Arial font stored in the app's assets when it is
 * inflated with attributes. Its three constructors each forward to the superclass and then call
 * init, and the font is set only when attributes are present.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewWithArial extends AppCompatTextView {
    public TextViewWithArial(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.init(attributeSet);
    }

    public TextViewWithArial(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.init(attributeSet);
    }

    public TextViewWithArial(Context context) {
        super(context);
        this.init(null);
    }

    private void init(AttributeSet attributeSet) {
        // The code-only constructor passes null, and that path keeps the default typeface.
        if(attributeSet != null) {
            try {
                this.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/arial.ttf"));
            }
            catch(Exception exception) {
                // If the font cannot be read, the exception is logged and the view keeps its
                // default font.
                exception.printStackTrace();
            }
        }
    }
}
