/*
 * Holds shared UI helpers: one colours an activity's status bar, and a pair shows and hides one
 * progress dialog kept in a static field. showDialog and dismissDialog work together through that
 * field, so only one dialog built by showDialog is referenced at a time.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import tech.eltavel.mart.android.app.partner.R;

public class AppCommonFunctions {
    /**
     * Non-null while a dialog built by showDialog is referenced; showDialog does nothing while it
     * is set, and only dismissDialog clears it.
     */
    static Dialog progressDialog;

    public static void setStatusBarColor(Activity activity){
        // Window.setStatusBarColor exists from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Translucent status must be cleared and system bar backgrounds drawn, or the colour
            // set below does not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.toolbarcolor));
        }
    }

    public static void showDialog(Context context) {

        if (progressDialog == null) {
            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progressbar);
            TextView textView = (TextView) progressDialog.findViewById(R.id.message_text);
            textView.setText("Please Wait..");
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.show();
        }

    }

    public static void dismissDialog() {
        if (progressDialog != null) {
            // The reference is cleared only when the dialog is showing; a dialog that exists but
            // is hidden stays stored, and showDialog will then not build a new one.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

}
