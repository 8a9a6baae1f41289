/*
 * Shows the partner app's About Us screen. On creation it shows the app version and, if the
 * network is up, requests the about data through CommonAsyncTask. The response arrives in
 * OnPostExecute, which fills the company, email, address and phone views and wires their tap
 * actions. Tapping the phone number or the call button asks for CALL_PHONE, and the call is placed
 * only in onRequestPermissionsResult. OnPostExecute also handles the reply to updateStoreStatus,
 * which must first store the requested status and store in fields that the callback later reads.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.mActivity.More;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Controller.IAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.SelectStoreListScreen;
import tech.eltavel.mart.android.app.partner.R;

/**
 * Implementing IAsyncTask lets CommonAsyncTask call back into OnPreExecute, OnPostExecute and
 * OnErrorMessage, and take its host context from getContext.
 */
public class AboutUsScreen extends AppCompatActivity implements IAsyncTask, View.OnClickListener {

    private Activity context;
    private Resources resources;
    private DrawerLayout drawerLayout;
    private RelativeLayout sideMenuParentView;
    private RelativeLayout menuBtn;

    private TextView screenTitleTextView;
    private ImageView callBtn;

    private TextView company_nameTextView;
    private TextView contactTextView;
    private TextView text1;
    private TextView privacy_tv;
    private TextView terms_tv;
    private TextView addressTextView;
    private TextView phoneNumberTextView;
    /**
     * This request code ties requestCallPermission to onRequestPermissionsResult, so both must use
     * the same value.
     */
    private int CALL_PERMISSION_CODE = 23;
    /**
     * Set only from the about response, so it stays null until that reply is parsed; the call
     * button checks for this.
     */
    private String contact_number;
    /**
     * status and currentStore are written by updateStoreStatus before its request and read back
     * when that endpoint replies; a status of "0" takes the store-closed branch.
     */
    private String status = "0";
    private Store currentStore = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_screen);

        // context must be assigned before assignWidgetIds, because the runnable and the toasts use
        // it.
        context = this;

        AppCommonFunctions.setStatusBarColor(context);

        assignWidgetIds();
    }


    private void assignWidgetIds() {
        drawerLayout = findViewById(R.id.drawer_layout);
        sideMenuParentView = findViewById(R.id.sideMenuParentView);
        menuBtn = findViewById(R.id.menuBtn);
        screenTitleTextView = findViewById(R.id.screenTitleTextView);
        callBtn = findViewById(R.id.callBtn);

        screenTitleTextView.setText("About Us");
        resources = getResources();

        addressTextView = findViewById(R.id.addressTextView);
        phoneNumberTextView = findViewById(R.id.phoneNumberTextView);
        company_nameTextView = findViewById(R.id.company_nameTextView);
        contactTextView = findViewById(R.id.contactTextView);
        privacy_tv = findViewById(R.id.privacy_tv);
        terms_tv = findViewById(R.id.terms_tv);
        text1 = findViewById(R.id.text1);

        // This is called from onCreate, already on the UI thread, so runOnUiThread runs the
        // runnable at once rather than queuing it.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PackageManager packageManager = getPackageManager();
                    PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);

                    TextView versionTextView = findViewById(R.id.versionTextView);
                    // For example, versionName "1.2" with versionCode 5 shows "Version 1.2(5)".
                    versionTextView.setText("Version " + info.versionName + "(" + info.versionCode + ")");
                } catch (PackageManager.NameNotFoundException e) {
                    CommonFunctions.showToast(context, e.getMessage());
                }

                // Without a network only a toast is shown, and the about fields keep their layout
                // defaults.
                if (CommonFunctions.isNetWorking(context))
                    getAboutUsDATA();
                else
                    Toast.makeText(context, "" + getString(R.string.internetError), Toast.LENGTH_SHORT).show();
            }
        });

        // This activity is the single click listener for these views; onClick dispatches on the
        // view id.
        terms_tv.setOnClickListener(AboutUsScreen.this);
        privacy_tv.setOnClickListener(AboutUsScreen.this);

        menuBtn.setOnClickListener(this);
        callBtn.setOnClickListener(this);
    }

    private void getAboutUsDATA() {
        Hashtable<String, String> htbForAboutUsDATA = CartHelper.getDefaultParameters(context);
        // OnPostExecute gets this endpoint string back, and any endpoint other than the
        // store-status one is handled as an about response.
        new CommonAsyncTask(null, htbForAboutUsDATA, "/mart/api/execute?op=App.About", ApplicationConstants.BASE_URL, this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The side menu is rebuilt on every resume so it reflects the current store saved through
        // CartHelper.
        CartHelper.setSideMenuItemsNew(context, drawerLayout, sideMenuParentView);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void OnPreExecute() {
        // The progress dialog shown here is dismissed in both OnPostExecute and OnErrorMessage.
        AppCommonFunctions.showDialog(context);
    }

    @Override
    public void OnPostExecute(String endPoint, JSONObject response) {
        AppCommonFunctions.dismissDialog();
        // The match is case-insensitive against the endpoint string sent by updateStoreStatus, so
        // the two strings must stay identical.
        if (endPoint.equalsIgnoreCase("/mart/api/execute?op=Partner.UpdateStoreStatus")) {
            try {
                if (response.getBoolean("success")) {
                    // A non-numeric status makes parseInt throw, and the catch below shows that as
                    // a toast.
                    currentStore.setStatus(Integer.parseInt(status));
                    CartHelper.setCurrentStore(currentStore, context);
                    CartHelper.setSideMenuItemsNew(context, drawerLayout, sideMenuParentView);

                    // A server message takes precedence: when one is present it is shown, and the
                    // closed-store branch below does not run, even when status is "0".
                    if (response.has("message"))
                        CommonFunctions.showToast(context, "" + response.getString("message"));
                    else if ("0".equals(status)) {
                        CommonFunctions.showToast(context, "Store Closed");
                        // On closing, the saved current store is cleared and the store list opens
                        // with no transition animation.
                        CartHelper.setCurrentStore(null, context);
                        startActivity(new Intent(context, SelectStoreListScreen.class));
                        overridePendingTransition(0, 0);
                    } else
                        CommonFunctions.showToast(context, "Store Open");
                } else {
                    if (response.has("message"))
                        CommonFunctions.showToast(context, "" + response.getString("message"));
                }

            } catch (Exception e) {
                CommonFunctions.showToast(context, "" + e.getMessage());
            }
        } else {
            try {
                // These links become visible as soon as any about reply arrives, before parsing,
                // so they stay visible even if parsing fails.
                privacy_tv.setVisibility(View.VISIBLE);
                text1.setVisibility(View.VISIBLE);
                terms_tv.setVisibility(View.VISIBLE);

                // A missing key throws JSONException, which is only logged; the views not yet
                // reached keep their previous text.
                JSONObject object = response.getJSONObject("data");
                String company_name = object.getString("company_name");
                contact_number = object.getString("contact_number");
                String email = object.getString("email");
                String office_address = object.getString("office_address");

                // The server can send the literal string "null", which gets the placeholder text
                // instead.
                if (!email.equalsIgnoreCase("null") && email != null) {

                    contactTextView.setText(email);
                    contactTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap opens a mailto ACTION_SENDTO chooser with a preset subject
                            // and a body that ends in a separator line.
                            String originalEmailMessage = resources.getString(R.string.please_write_below_this_line);
                            String mailSubject = resources.getString(R.string.mail_subject);

                            Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto", email, null));

                            mailIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
                            mailIntent.putExtra(Intent.EXTRA_TEXT, originalEmailMessage + "\n--------------------\n");

                            startActivity(Intent.createChooser(mailIntent, "Send email..."));
                        }
                    });
                } else
                    contactTextView.setText("No email available.");

                if (!office_address.equalsIgnoreCase("null") && office_address != null)
                    addressTextView.setText(office_address);
                else
                    addressTextView.setText("No address available.");

                // Tapping the number only requests permission; the tel: call starts after the
                // grant result comes back.
                if (!contact_number.equalsIgnoreCase("null") && contact_number != null) {
                    phoneNumberTextView.setText(contact_number);
                    phoneNumberTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestCallPermission();
                        }
                    });
                } else
                    phoneNumberTextView.setText("No phone number available.");

                company_nameTextView.setText(company_name);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnErrorMessage(String message) {
        // The dialog must be dismissed here as well, or a failed request would leave it on screen.
        AppCommonFunctions.dismissDialog();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private void requestCallPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CALL_PHONE)) {
        }
        // The request is always issued, and the answer comes to onRequestPermissionsResult with
        // CALL_PERMISSION_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_CODE);
    }

    /**
     * The lint warning is suppressed because ACTION_CALL is reached only after CALL_PHONE has been
     * granted.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CALL_PERMISSION_CODE) {
            // An empty grantResults array, as when the request is interrupted, is treated the same
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // For example, a contact_number of "12345" dials "tel:12345".
                callIntent.setData(Uri.parse("tel:" + contact_number));
                startActivity(callIntent);
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuBtn:
                drawerLayout.openDrawer(Gravity.START);
                break;

            case R.id.callBtn:
                // contact_number is null before the about reply and can be the string "null" from
                // the server; both cases show a toast instead of calling.
                if (contact_number != null && !contact_number.equalsIgnoreCase("null"))
                    requestCallPermission();
                else
                    CommonFunctions.showToast(context, "No phone number available.");
                break;
            case R.id.terms_tv:
                // Only a path is passed; WebViewScreen prefixes it with the base URL.
                context.startActivity(new Intent(context, WebViewScreen.class).putExtra("url", "/terms"));
                break;
            case R.id.privacy_tv:
                context.startActivity(new Intent(context, WebViewScreen.class).putExtra("url", "/privacy-policy"));
                break;
        }
    }

    /**
     * Sends store_id and status to the store-status endpoint on AppConstants.AppBaseURL, a
     * different base from the about request. Storing status and store in fields first is what lets
     * OnPostExecute update and save the store when the reply arrives.
     */
    public void updateStoreStatus(Activity currActivity, Store store, String status) {
        this.status = status;
        currentStore = store;

        Hashtable<String, String> htbForStoreOpenClose = new Hashtable<>();
        htbForStoreOpenClose.put("store_id", String.valueOf(store.getStore_id()));
        htbForStoreOpenClose.put("status", status);

        Hashtable<String, String> defaultParams = CartHelper.getDefaultParameters(currActivity);
        new CommonAsyncTask(htbForStoreOpenClose, defaultParams, "/mart/api/execute?op=Partner.UpdateStoreStatus", AppConstants.AppBaseURL, this).execute();
    }

    @Override
    public Fragment getFragment() {
        // No fragment hosts these tasks, so IAsyncTask receives null here.
        return null;
    }
}
