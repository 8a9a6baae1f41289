/*
 * Shows a page from the app's server in a WebView, taking the page path from the "url" intent
 * extra. The back key steps back through the WebView history and closes the activity only when
 * there is no earlier page. Four tab views sit around the page; tapping one changes only the title
 * and the tab highlighting through setActiveTab, not the loaded page. The screen starts with the
 * "newOrder" tab highlighted.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.mActivity.More;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.R;

public class WebViewScreen extends AppCompatActivity implements View.OnClickListener {
    private Activity mActivity;
    private Intent mIntent;

    private WebView myWebView;

    private TextView newLabel,confirmLabel,deliveredLabel,titleTextView;
    private ImageView newImageView,confirmImageView,deliveredImageView;

    private RelativeLayout new_rev,confirm_rev,more_rev,deliver_rev;
    /**
     * This default is overwritten in onCreate before assignId loads it.
     */
    private String site_url = "https://store.example/";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_screen);
        mActivity = this;
        AppCommonFunctions.setStatusBarColor(mActivity);
        // The "url" extra is a path on the app's server, e.g. "/terms"; it is loaded from the base URL.
        site_url = ApplicationConstants.BASE_URL + getIntent().getStringExtra("url");
        // assignId loads site_url, so it must run after site_url is built.
        assignId();
    }

    private void assignId(){
        newImageView = findViewById(R.id.newImageView);
        confirmImageView = findViewById(R.id.confirmImageView);
        deliveredImageView = findViewById(R.id.deliveredImageView);

        newLabel = findViewById(R.id.newLabel);
        confirmLabel = findViewById(R.id.confirmLabel);
        deliveredLabel = findViewById(R.id.deliveredLabel);
        titleTextView = findViewById(R.id.titleTextView);

        deliver_rev = findViewById(R.id.deliver_rev);
        new_rev = findViewById(R.id.new_rev);
        more_rev = findViewById(R.id.more_rev);
        confirm_rev = findViewById(R.id.confirm_rev);

        deliver_rev.setOnClickListener(this);
        new_rev.setOnClickListener(this);
        more_rev.setOnClickListener(this);
        confirm_rev.setOnClickListener(this);
        myWebView = findViewById(R.id.webView);

        // Attaching a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl(site_url);
        // Sets the starting highlight after all the tab views have been looked up.
        setActiveTab("newOrder");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is consumed: it goes back in the page history if possible, and otherwise
        // finishes the activity. Returning true stops the default back handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (myWebView.canGoBack())
                myWebView.goBack();

            else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Each tab view maps to a key for setActiveTab. more_rev maps to "more", which
        // setActiveTab has no case for, so the current highlight stays as it is.
        switch (view.getId()) {
            case R.id.confirm_rev:
                setActiveTab("Confirm");
                break;
            case R.id.more_rev:
                setActiveTab("more");
                break;
            case R.id.deliver_rev:
                setActiveTab("delivered");
                break;
            case R.id.new_rev:
                setActiveTab("newOrder");
                break;
            default:
                break;
        }
    }

    /**
     * Each case sets all three tabs explicitly. The chosen tab gets the white icon, a white_bg
     * label and a select_tab background, and the other two get black icons, text_light labels and
     * white_bg backgrounds. Matching is case-sensitive: "Confirm" must start with a capital
     * letter, and unknown keys change nothing.
     */
    private void setActiveTab(String tab) {
        switch (tab) {
            case "newOrder":
               titleTextView.setText("New Order");
                newImageView.setBackgroundResource(R.mipmap.new_order_white);
                newLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.white_bg));
                new_rev.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.select_tab));

                confirmImageView.setBackgroundResource(R.mipmap.watch_black);
                confirmLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.text_light));
                confirm_rev.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white_bg));

                deliveredImageView.setBackgroundResource(R.mipmap.bag_black);
                deliveredLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.text_light));
                deliver_rev.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white_bg));
                break;

            // The "Confirm" case highlights the middle tab and retitles the screen "Confirmed".
            case "Confirm":
                titleTextView.setText("Confirmed");
                newImageView.setBackgroundResource(R.mipmap.new_order_black);
                newLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.text_light));
                new_rev.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white_bg));

                confirmImageView.setBackgroundResource(R.mipmap.watch_white);
                confirmLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.white_bg));
                confirm_rev.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.select_tab));

                deliveredImageView.setBackgroundResource(R.mipmap.bag_black);
                deliveredLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.text_light));
                deliver_rev.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white_bg));
                break;
            // The "delivered" case highlights the bag tab and retitles the screen "Delivered".
            case "delivered":
                titleTextView.setText("Delivered");
                newImageView.setBackgroundResource(R.mipmap.new_order_black);
                newLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.text_light));
                new_rev.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white_bg));

                confirmImageView.setBackgroundResource(R.mipmap.watch_black);
                confirmLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.text_light));
                confirm_rev.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white_bg));

                deliveredImageView.setBackgroundResource(R.mipmap.bag_white);
                deliveredLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.white_bg));
                deliver_rev.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.select_tab));
                break;
            default:
                break;
        }
    }
}
