/*
 * Signs a partner user in. A tap on the login control checks that the username and password fields
 * are filled, then posts them with device info to the User.Ping operation on BASE_URL through
 * CommonAsyncTask, with this activity as the IAsyncTask callback. OnPreExecute shows a progress
 * dialog. OnPostExecute dismisses it, parses the returned user and accepts it only if its
 * role_names contain "partner". An accepted user becomes CartHelper's current user, is inserted or
 * updated in the local accounts database, and the screen is replaced by the store selection list.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Controller.IAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Model.User;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AccountsDb.AccountDbHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.SelectStoreListScreen;
import tech.eltavel.mart.android.app.partner.R;

/**
 * Handles both view clicks and the async task callbacks, so the request started in
 * startSignInProcess reports back to OnPreExecute and OnPostExecute in this same class.
 */
public class LoginScreen extends AppCompatActivity implements View.OnClickListener, IAsyncTask {


    private RelativeLayout login_rev;
    private EditText password_edit;

    private Activity mActivity;
    private TextView forgot_text;

    private AccountDbHelper accountDbHelper;

    private EditText emailEditText;
    private Intent intent;

    private Dialog confirmationDialog;
    public static boolean isNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        // mActivity is the Context for toasts, dialogs, network checks and helpers, and it is also
        // what getContext hands to the task.
        mActivity = this;
        accountDbHelper = new AccountDbHelper(this);

        AppCommonFunctions.setStatusBarColor(mActivity);
        login_rev = findViewById(R.id.login_rev);
        password_edit = findViewById(R.id.password_edit);
        emailEditText = findViewById(R.id.emailEditText);
        forgot_text = findViewById(R.id.forgot_text);

        // The font is loaded from the app assets and set only on the password field, so the
        // username field keeps the layout's typeface.
        Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/poppins_regular.ttf");
        password_edit.setTypeface(regular);
        forgot_text.setOnClickListener(this);
        login_rev.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.forgot_text:
                break;

            // The empty checks compare with an empty string, so a field holding only spaces passes
            // and is sent as typed.
            case R.id.login_rev:
                if (emailEditText.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(mActivity, "Please enter user name", Toast.LENGTH_SHORT).show();
                } else {

                    if (password_edit.getText().toString().equalsIgnoreCase("")) {
                        CommonFunctions.showToast(mActivity, "Please enter password");
                    } else {
                        loginApiCall();
                    }

                }
                break;

        }
    }

    private void loginApiCall() {
        // Connectivity is checked before anything is built, and without a network only the
        // internetError string is shown. Either value of IS_ACCOUNT_SWITCH leads to the same call,
        // and an exception from it is printed rather than shown.
        if (CommonFunctions.isNetWorking(mActivity)) {
            try {
                    if (ApplicationConstants.IS_ACCOUNT_SWITCH) {
                        startSignInProcess();
                    } else {
                        startSignInProcess();
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonFunctions.showToast(mActivity, "" + getString(R.string.internetError));
        }
    }



    /**
     * Repeats the callers' empty-field and network checks, then builds two form values:
     * device_info from CartHelper's device JSON, and user_info, a JSON string such as
     * {"username":"user1","token":"pw1"} in which the password travels under the key token. The
     * path passed to the task is the one OnPostExecute compares against, so the two strings must
     * stay identical.
     */
    private void startSignInProcess() throws Exception {
        String sUserName = emailEditText.getText().toString();
        if (TextUtils.isEmpty(sUserName)) {
            CommonFunctions.showToast(mActivity, "Please enter email/mobile number");
        } else {
            if (TextUtils.isEmpty(password_edit.getText().toString())) {
                CommonFunctions.showToast(mActivity, "Please enter password");
            } else {
                if (CommonFunctions.isNetWorking(mActivity)) {
                    Hashtable<String, String> hashtable = new Hashtable<>();

                    hashtable.put("device_info", CartHelper.getCurrentDeviceJson(CartHelper.getCurrentDeviceInfo(mActivity)));
                    JsonObject paramsjsonObject = new JsonObject();
                    paramsjsonObject.addProperty("username", sUserName);
                    paramsjsonObject.addProperty("token", password_edit.getText().toString());
                    hashtable.put("user_info", paramsjsonObject.toString());


                    CommonAsyncTask commonAsyncTask = new CommonAsyncTask(null, hashtable,
                            "/mart/api/execute?op=User.Ping",
                            ApplicationConstants.BASE_URL, this);
                    commonAsyncTask.execute();
                } else {
                    CommonFunctions.showToast(mActivity, "" + getString(R.string.internetError));
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void OnPreExecute() {
        AppCommonFunctions.showDialog(mActivity);
    }

    @Override
    public void OnPostExecute(String filePath, JSONObject result) {
        // The dialog is dismissed before the path check, so a reply for any path still closes the
        // progress dialog opened in OnPreExecute.
        AppCommonFunctions.dismissDialog();
        JSONObject jsonObject = null;
        if (filePath.equalsIgnoreCase("/mart/api/execute?op=User.Ping")) {
            try {
                // success is read as a string and compared case-insensitively, so a JSON boolean
                // true and the text "true" both count. A reply without success throws
                // JSONException, which the outer catch shows as a toast.
                if (result.getString("success").equalsIgnoreCase("true")) {
                    try {
                        jsonObject = result.getJSONObject("data");
                        User user = new User();
                        // getJSONArray throws when role_names is missing or not an array, and the
                        // inner catch then toasts the exception message. An empty array sets
                        // role_names to null, and the user is rejected further down.
                        JSONArray array = jsonObject.getJSONArray("role_names");
                        if(array==null || jsonObject.getString("role_names").equalsIgnoreCase("[]")){
                            user.setRole_names(null);
                        }else {
                            String[] list = new String[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                list[i] = array.optString(i);
                            }
                            user.setRole_names(list);
                        }

                        // A JSON null comes back from getString as the text "null" and is stored
                        // as an empty first name; the last name below follows the same rule.
                        if(jsonObject.getString("user_first_name").equalsIgnoreCase("null") || jsonObject.getString("user_first_name")==null)
                        {
                            user.setUser_first_name("");
                        } else {
                            user.setUser_first_name(jsonObject.getString("user_first_name"));
                        }

                        if(jsonObject.getString("user_last_name").equalsIgnoreCase("null") || jsonObject.getString("user_last_name")==null)
                        {
                            user.setUser_last_name("");
                        } else {
                            user.setUser_last_name(jsonObject.getString("user_last_name"));
                        }

                        // These keys are required: getString throws when user_id, username, email,
                        // image_url or field_phone_number is absent, and the whole sign-in ends in
                        // the inner catch with that message shown.
                        user.setUser_id(jsonObject.getString("user_id"));
                        user.setUsername(jsonObject.getString("username"));
                        // The stored token is the one the server hands out; only a reply without
                        // one leaves the password field's text as the token.
                        user.setToken(jsonObject.has("token") ? jsonObject.getString("token") : password_edit.getText().toString());
                        user.setEmail(jsonObject.getString("email"));
                        user.setImage_url(jsonObject.getString("image_url"));
                        user.setField_phone_number(jsonObject.getString("field_phone_number"));

                        // Role names are copied into a list so that contains can test for
                        // "partner". The match is exact and case-sensitive, so "Partner" is
                        // rejected.
                        List<String> userRoles = new ArrayList<>();
                        userRoles.clear();
                        if(user.getRole_names() !=null) {
                            for (int k = 0; k < user.getRole_names().length; k++) {
                                userRoles.add(user.getRole_names()[k]);
                            }

                            // Only accounts with the partner role may sign in here
                            boolean hasRole = false;
                            if (userRoles.contains("partner")) {
                                hasRole = true;
                            }
                            if(hasRole) {

                                // The current user is set in CartHelper before the account row is
                                // written, and both happen before the next screen starts.
                                CartHelper.setCurrentUser(user, mActivity);

                                // With an empty table the user is always inserted. Otherwise
                                // isUserExist chooses between updateByUserID and a fresh insert,
                                // so signing in again with the same account refreshes its stored
                                // details.
                                if (accountDbHelper.getAllValueInDb().size() > 0) {
                                    if (accountDbHelper.isUserExist(user)) {
                                        accountDbHelper.updateByUserID(user);
                                    } else {
                                        accountDbHelper.addValueInDb(user);
                                    }
                                } else {
                                    accountDbHelper.addValueInDb(user);
                                }

                                Intent intent = new Intent(mActivity, SelectStoreListScreen.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                // finish takes the login screen off the back stack, so Back from
                                // the store list does not return here. The zero transitions make
                                // the switch immediate.
                                finish();

                            } else {
                                CommonFunctions.showToast(mActivity, "Your not authorized user, please try with your partner account.");
                            }

                        } else {
                            // Reached when role_names was empty. It shows the same message as a
                            // list without "partner".
                            CommonFunctions.showToast(mActivity, "Your not authorized user, please try with your partner account.");
                        }

                    } catch (Exception e) {
                        CommonFunctions.showToast(mActivity, "" + e.getMessage());
                    }
                } else if (result.has("message")) {
                    String error_msg = null;
                    try {
                        error_msg = result.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mActivity, error_msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "An error occurred, please try later.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                CommonFunctions.showToast(mActivity,""+e.getMessage());
            }

        }
    }

    @Override
    public void onBackPressed() {
        // moveTaskToBack sends the whole task to the background instead of finishing this
        // activity, so Back leaves the app with the login screen kept in place.
        moveTaskToBack(true);
    }

    @Override
    public void OnErrorMessage(String filePath) {
    }

    @Override
    public Fragment getFragment() {
        return null;
    }
}
