/*
 * Launch screen that sets the app's base URL, starts crash reporting, and then either routes a
 * pending push notification or loads platform settings before choosing the first screen. onResume
 * reads a notification from shared preferences or, failing that, from the launch intent's extras.
 * Order notifications open the order detail screen, and marketing notifications merge their search
 * parameters into the current cart and open the home screen. With no notification, WellComeCall
 * fetches platform settings; OnPostExecute stores them, applies them to the app, and picks the
 * home, store list or login screen. Every route that leaves this screen calls finish(), so Back
 * does not return to it.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Controller.IAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Controller.ParserHelper;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Model.Cart.Cart;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.DerivedSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.SearchParams;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AppDb.AppDatabase;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AppDb.DbModel;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.OrderDetailScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.HomeScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.SelectStoreListScreen;
import tech.eltavel.mart.android.app.partner.R;

/**
 * Acts as its own IAsyncTask callback, so the settings request reports progress and its result
 * straight back into this activity.
 */
public class SplashActivity extends AppCompatActivity implements IAsyncTask {

    /**
     * Created in onCreate; it is shown while the settings request runs and hidden when the result
     * arrives.
     */
    private AVLoadingIndicatorView aviLoader;
    private Activity mActivity;
    /**
     * Read from the string resources in onCreate and used as the host for the settings request.
     */
    private String AppBaseURL = "";
    private Gson gson;
    private AppDatabase appDatabase;
    /**
     * Static, so the flag outlives this activity; it is set to true just before an order
     * notification opens the order detail screen, and nothing in this class sets it back.
     */
    public static boolean isNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mActivity = this;
        // This must be read before any request, because platFormSettingApiCall passes it as the
        // base URL.
        AppBaseURL = getString(R.string.AppBaseUrl);
        // A push opens screens without loading the platform settings, so the base URL is set here.
        AppConstants.AppBaseURL = ApplicationConstants.BASE_URL = AppBaseURL;

        aviLoader = (AVLoadingIndicatorView) findViewById(R.id.aviLoader);

        appDatabase = new AppDatabase(this);
        gson = new Gson();

        // Starts Crashlytics through Fabric on every launch, with debuggable turned on.
        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build());
    }

    /**
     * Sends the App.PlatformSettings operation with the cart helper's default parameters; the
     * result comes back through OnPostExecute.
     */
    private void platFormSettingApiCall() {
        if (CommonFunctions.isNetWorking(mActivity)) {
            Hashtable<String, String> params = CartHelper.getDefaultParameters(mActivity);
            // The callback is this activity, so OnPreExecute and OnPostExecute run here and drive
            // the loader and the navigation.
            new CommonAsyncTask(null, params, "/mart/api/execute?op=App.PlatformSettings", AppBaseURL, this).execute();
        } else {
            CommonFunctions.showToast(mActivity, "" + getString(R.string.error_message_internet_slow));
        }

    }

    @Override
    public Context getContext() {
        // Returns the activity, which the async task uses as its Context.
        return mActivity;
    }

    @Override
    public Fragment getFragment() {
        // No fragment is involved, because the request is made from the activity itself.
        return null;
    }

    @Override
    public void OnPreExecute() {
        aviLoader.show();
    }

    @Override
    public void OnPostExecute(String url, JSONObject jsonObject) {
        aviLoader.hide();
        try {
            // Only a response whose success flag is true is parsed; a false flag shows the
            // server's message, or a generic retry text when the response has none.
            if (jsonObject.getBoolean("success")) {
                PlatformSettings platformSettings = ParserHelper.parsePlatformSetting(jsonObject.getJSONObject("data"));
                DerivedSettings derived_settings = platformSettings.getDerived_settings();
                // A currency symbol of INR, Rs or Rs. (in any case) is replaced with a
                // single-character symbol. If none of these match and the payment currency code is
                // exactly USD, the symbol becomes a dollar sign with a trailing space. Any other
                // currency keeps the server's symbol.
                if (derived_settings.getCurrency_symbol().equalsIgnoreCase("INR") || derived_settings.getCurrency_symbol().equalsIgnoreCase("Rs") || derived_settings.getCurrency_symbol().equalsIgnoreCase("Rs.")) {
                    derived_settings.setCurrency_symbol("\u20b9");
                    platformSettings.setDerived_settings(derived_settings);
                } else if ("USD".equals(platformSettings.getPayment_settings().getCurrency_code())) {
                    derived_settings.setCurrency_symbol("$ ");
                    platformSettings.setDerived_settings(derived_settings);
                }
                // The settings are saved as one JSON row under the key PlatformSettings, so later
                // code can reload them without another request.
                DbModel dbMOdel = new DbModel();
                dbMOdel.setItemKey("PlatformSettings");
                dbMOdel.setItemValue(gson.toJson(platformSettings));
                // If the table already holds any row, the row keyed PlatformSettings is updated;
                // only an empty table gets a new row, which avoids a second copy on later
                // launches.
                if (appDatabase.getAllValueInDb().size() > 0) {
                    appDatabase.updateByKey(dbMOdel, "PlatformSettings");
                } else {
                    appDatabase.addValueInDb(dbMOdel);
                }

                // Settings are applied to the app-wide constants and the cart helper before
                // navigation, so the next screen starts with them in place.
                AppConstants.initializeWithPlatformSettings(mActivity, platformSettings);
                try {
                    CartHelper.setPlatformSetting(platformSettings, mActivity);
                } catch (IOException e) {
                    // If saving the settings through the cart helper fails, the error is only
                    // logged and navigation still goes ahead.
                    e.printStackTrace();
                }
                // A logged-in user with a current store goes to HomeScreen, a logged-in user
                // without one goes to the store list, and anyone else goes to LoginScreen. The
                // transition (0, 0) turns off the switch animation.
                if (CartHelper.isUserLoggedIn(mActivity)) {

                    if (CartHelper.getCurrentStore(mActivity) != null) {
                        SharedPrefrencesHelper.setSelectedScreen("Home", mActivity);
                        Intent intent = new Intent(mActivity, HomeScreen.class);
                        startActivity(intent);
                        this.overridePendingTransition(0, 0);
                        finish();
                    } else {
                        SharedPrefrencesHelper.setSelectedScreen("Home", mActivity);
                        startActivity(new Intent(mActivity, SelectStoreListScreen.class));
                        this.overridePendingTransition(0, 0);
                        finish();
                    }
                } else {
                    startActivity(new Intent(mActivity, LoginScreen.class));
                    this.overridePendingTransition(0, 0);
                    finish();
                }

            } else {
                if (jsonObject.has("message")) {
                    CommonFunctions.showToast(mActivity, "" + jsonObject.getString("message"));
                } else {
                    CommonFunctions.showToast(mActivity, "Try again");
                }
            }
        } catch (Exception e) {
            CommonFunctions.showToast(mActivity, "" + e.getMessage());
        }
    }

    @Override
    public void OnErrorMessage(String message) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A notification saved in shared preferences takes priority over the launch intent's
        // extras; the extras are checked only when the stored data is empty.
        String notificationData = SharedPrefrencesHelper.getNotificationData(mActivity);
        if (notificationData.equalsIgnoreCase("")) {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("type")) {
                    // The four order notification types share one route: open the order detail
                    // screen for the order named in the title.
                    if (bundle.getString("type").equalsIgnoreCase("order_submission_notification") || bundle.getString("type").equalsIgnoreCase("order_confirmation_notification") || bundle.getString("type").equalsIgnoreCase("order_completed_notification") || bundle.getString("type").equalsIgnoreCase("order_cancellation_notification")) {

                        isNotification = true;
                        Intent intent = new Intent(this, OrderDetailScreen.class);
                        // The order id is the title with its VP# marker removed and the result
                        // trimmed, so a title of "VP# 1024" gives "1024".
                        String temp = bundle.getString("title").replace("VP#", "");
                        SharedPrefrencesHelper.setCurrentOrderID(temp.trim(), mActivity);
                        startActivity(intent);
                        this.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                        finish();

                    } else if (bundle.getString("type").equalsIgnoreCase("marketing_user_notification")) {
                        // For a marketing notification the image URL is stored for later use, and
                        // a blank value clears it, so an earlier image is not shown again.
                        String
                                imageUrl = bundle.getString("image_url");
                        if (!CommonFunctions.isNullValue(imageUrl)) {
                            SharedPrefrencesHelper.setNotificationImage(imageUrl, mActivity);
                        } else {
                            SharedPrefrencesHelper.setNotificationImage("", mActivity);
                        }
                        String string = bundle.getString("search_params");
                        // These two replacements undo an object that is quoted inside a string. A
                        // quote, brace, quote becomes brace, quote, and a quote, closing brace,
                        // quote becomes quote, closing brace. For example {"p":"{"q":"r"}"}
                        // becomes {"p":{"q":"r"}}, which JSONObject can then parse.
                        string = string.replaceAll("(\"\\{\")", "\\{\"");
                        string = string.replaceAll("(\"\\}\")", "\"\\}");
                        try {
                            JSONObject params = new JSONObject(string);
                            setSearchParams(params);
                        } catch (JSONException e) {
                            CommonFunctions.showToast(mActivity, "" + e.getMessage());
                        } catch (IOException e) {
                            CommonFunctions.showToast(mActivity, "" + e.getMessage());
                        }
                    } else {
                        // Any other notification type opens the home screen with the extra key set
                        // to exit.
                        Intent intent = new Intent(this, HomeScreen.class);
                        intent.putExtra("key", "exit");
                        startActivity(intent);
                        this.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                        finish();
                    }
                } else {
                    // Extras without a type, or no extras at all, take the normal launch path.
                    WellComeCall();
                }
            } else {
                WellComeCall();
            }

        } else {
            String string = "";
            try {
                JSONObject notification = new JSONObject(notificationData);
                if (notification.has("image_url")) {
                    // This branch runs only for a marketing notification with a non-blank image
                    // URL. Other types, and a marketing notification with a blank image, go to the
                    // else branch, which routes by type again.
                    if (!CommonFunctions.isNullValue(notification.getString("image_url")) && notification.getString("type").equalsIgnoreCase("marketing_user_notification")) {
                        // A marketing notification keeps its image; other types are routed below
                        if (notification.getString("type").equalsIgnoreCase("marketing_user_notification")) {
                            if (notification.has("image_url")) {
                                String
                                        imageUrl = notification.getString("image_url");
                                if (!CommonFunctions.isNullValue(imageUrl)) {
                                    SharedPrefrencesHelper.setNotificationImage(imageUrl, mActivity);
                                } else {
                                    SharedPrefrencesHelper.setNotificationImage("", mActivity);
                                }
                            }
                            // This is the same quote-unwrapping as the intent path, applied to the
                            // stored notification's search_params.
                            string = notification.getString("search_params");
                            string = string.replaceAll("(\"\\{\")", "\\{\"");
                            string = string.replaceAll("(\"\\}\")", "\"\\}");
                            try {
                                JSONObject params = new JSONObject(string);
                                setSearchParams(params);
                            } catch (JSONException e) {
                                CommonFunctions.showToast(mActivity, "" + e.getMessage());
                            }
                        }

                    } else {
                        if (notification.getString("type").equalsIgnoreCase("order_submission_notification") || notification.getString("type").equalsIgnoreCase("order_confirmation_notification") || notification.getString("type").equalsIgnoreCase("order_completed_notification") || notification.getString("type").equalsIgnoreCase("order_cancellation_notification")) {
                            isNotification = true;
                            Intent intent = new Intent(this, OrderDetailScreen.class);
                            String temp = notification.getString("title").replace("VP#", "");
                            SharedPrefrencesHelper.setCurrentOrderID(temp.trim(), mActivity);
                            startActivity(intent);
                            this.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                            finish();
                        } else if (notification.getString("type").equalsIgnoreCase("marketing_user_notification")) {
                            if (notification.has("image_url")) {
                                String
                                        imageUrl = notification.getString("image_url");
                                if (!CommonFunctions.isNullValue(imageUrl)) {
                                    SharedPrefrencesHelper.setNotificationImage(imageUrl, mActivity);
                                } else {
                                    SharedPrefrencesHelper.setNotificationImage("", mActivity);
                                }
                            }
                            string = notification.getString("search_params");
                            string = string.replaceAll("(\"\\{\")", "\\{\"");
                            string = string.replaceAll("(\"\\}\")", "\"\\}");
                            try {
                                JSONObject params = new JSONObject(string);
                                setSearchParams(params);
                            } catch (JSONException e) {
                                CommonFunctions.showToast(mActivity, "" + e.getMessage());
                            }
                        } else {
                            // Clears the stored notification before going home, so the next resume
                            // takes the normal launch path.
                            SharedPrefrencesHelper.setNotificationData("", mActivity);
                            Intent intent = new Intent(this, HomeScreen.class);
                            startActivity(intent);
                            this.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                            finish();

                        }
                    }

                } else {
                    // A stored notification with no image_url key is routed by type alone, in the
                    // same way as the branch above.
                    if (notification.getString("type").equalsIgnoreCase("order_submission_notification") || notification.getString("type").equalsIgnoreCase("order_confirmation_notification") || notification.getString("type").equalsIgnoreCase("order_completed_notification") || notification.getString("type").equalsIgnoreCase("order_cancellation_notification")) {
                        isNotification = true;
                        Intent intent = new Intent(this, OrderDetailScreen.class);
                        String temp = notification.getString("title").replace("VP#", "");
                        SharedPrefrencesHelper.setCurrentOrderID(temp.trim(), mActivity);
                        startActivity(intent);
                        this.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                        finish();
                    } else if (notification.getString("type").equalsIgnoreCase("marketing_user_notification")) {
                        if (notification.has("image_url")) {
                            String
                                    imageUrl = notification.getString("image_url");
                            if (!CommonFunctions.isNullValue(imageUrl)) {
                                SharedPrefrencesHelper.setNotificationImage(imageUrl, mActivity);
                            } else {
                                SharedPrefrencesHelper.setNotificationImage("", mActivity);
                            }
                        }
                        string = notification.getString("search_params");
                        string = string.replaceAll("(\"\\{\")", "\\{\"");
                        string = string.replaceAll("(\"\\}\")", "\"\\}");
                        try {
                            JSONObject params = new JSONObject(string);
                            setSearchParams(params);
                        } catch (JSONException e) {
                            CommonFunctions.showToast(mActivity, "" + e.getMessage());
                        }
                    } else {
                        SharedPrefrencesHelper.setNotificationData("", mActivity);
                        Intent intent = new Intent(this, HomeScreen.class);
                        startActivity(intent);
                        this.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                        finish();

                    }
                }

            } catch (JSONException e) {
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
                SharedPrefrencesHelper.setNotificationData("", mActivity);
                WellComeCall();

            } catch (IOException e) {
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
                e.printStackTrace();
            }
        }

    }

    /**
     * Checks the connection first and shows a connection error if there is none.
     * platFormSettingApiCall checks again and shows its own slow-connection message if that check
     * fails.
     */
    private void WellComeCall() {
        if (CommonFunctions.isNetWorking(mActivity)) {
            platFormSettingApiCall();
        } else {
            CommonFunctions.showToast(mActivity, "" + getString(R.string.internet_error));
        }
    }


    /**
     * Merges notification search parameters into the current cart's SearchParams, creating one if
     * the cart has none. Most keys change the value only when they are present, but distance is
     * reset to 0 when it is absent. At the end the notification is cleared, the first-call flag is
     * set, the cart is saved, and HomeScreen opens.
     */
    private void setSearchParams(JSONObject userDefinedSearchParams) throws JSONException, IOException {
        Cart mCart = CartHelper.getCurrentCart(mActivity);
        SearchParams searchParams = mCart.getSearch_params();
        if (searchParams == null) {
            searchParams = new SearchParams();
        }

        // StoreIds
        if (userDefinedSearchParams.has("store_ids")) {
            // store_ids arrives as a string that holds a JSON array, such as "[\"3\",\"7\"]",
            // which becomes {3, 7}. A non-numeric entry makes Integer.parseInt throw
            // NumberFormatException.
            String storeId = userDefinedSearchParams.getString("store_ids");
            if (!CommonFunctions.isNullValue(storeId)) {
                JSONArray jsonArray = new JSONArray(storeId);
                int[] store_ids = new int[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    store_ids[i] = Integer.parseInt(jsonArray.getString(i));
                }
                searchParams.setStore_ids(store_ids);
            } else {
                searchParams.setStore_ids(null);
            }
        }


// Address
        if (userDefinedSearchParams.has("user_address")) {
            if (CommonFunctions.isNullValue(userDefinedSearchParams.getString("user_address"))) {
                searchParams.setUser_address("");
            } else {
                searchParams.setUser_address(userDefinedSearchParams.getString("user_address"));
            }

            searchParams.setUser_address("");
        }
// Lat
        if (userDefinedSearchParams.has("latitude")) {
            // A latitude is stored only when it is present, not blank and not 0.0, so a value of
            // "0" keeps the cart's earlier latitude.
            if (!CommonFunctions.isNullValue(userDefinedSearchParams.getString("latitude"))) {
                double latitude = userDefinedSearchParams.getDouble("latitude");
                if (latitude != 0.0) {
                    searchParams.setLatitude(latitude);
                }
            }
        }

// Lng
        if (userDefinedSearchParams.has("longitude")) {
            // Longitude follows the same rule as latitude: a value of 0.0 or a blank value leaves
            // the earlier longitude in place.
            if (!CommonFunctions.isNullValue(userDefinedSearchParams.getString("longitude"))) {
                double longitude = userDefinedSearchParams.getDouble("longitude");
                if (longitude != 0.0) {
                    searchParams.setLongitude(longitude);
                }
            }
        }

// Distance
        if (userDefinedSearchParams.has("distance")) {
            if (CommonFunctions.isNullValue(userDefinedSearchParams.getString("distance"))) {
                searchParams.setDistance(0);
            } else {
                searchParams.setDistance(Integer.parseInt(userDefinedSearchParams.getString("distance")));
            }
        } else {
            searchParams.setDistance(0);
        }

// PageStart
        if (userDefinedSearchParams.has("pageStart")) {
            if (CommonFunctions.isNullValue(userDefinedSearchParams.getString("pageStart"))) {
                searchParams.setPageStart(0);
            } else {
                searchParams.setPageStart(Integer.parseInt(userDefinedSearchParams.getString("pageStart")));
            }
        }
// Name
        if (userDefinedSearchParams.has("name")) {
            if (CommonFunctions.isNullValue(userDefinedSearchParams.getString("name"))) {
                searchParams.setName("");
            } else {
                searchParams.setName(userDefinedSearchParams.getString("name"));
            }
        }

// SerArea ids

        if (userDefinedSearchParams.has("service_area_ids")) {
            // This is parsed like store_ids: a JSON array held in a string, each element parsed as
            // an int, and a blank value sets the ids to null.
            String serviceAreaIds = userDefinedSearchParams.getString("service_area_ids");
            if (!CommonFunctions.isNullValue(serviceAreaIds)) {
                JSONArray serviceAreaIdsArray = new JSONArray(serviceAreaIds);
                int[] sv_area_ids = new int[serviceAreaIdsArray.length()];
                for (int i = 0; i < serviceAreaIdsArray.length(); i++) {
                    sv_area_ids[i] = Integer.parseInt(serviceAreaIdsArray.getString(i));
                }
                searchParams.setService_area_ids(sv_area_ids);
            } else {
                searchParams.setService_area_ids(null);
            }
        }

        // The stored notification is cleared before leaving, so it is not handled a second time on
        // the next resume.
        SharedPrefrencesHelper.setNotificationData("", mActivity);
        SharedPrefrencesHelper.setIsFirstCall(true, mActivity);
        // The updated parameters are saved back into the cart before HomeScreen starts, so the
        // home screen sees them when it loads.
        mCart.setSearch_params(searchParams);
        CartHelper.setCurrentCart(mCart, mActivity);
        Intent intent = new Intent(this, HomeScreen.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
        finish();
    }
}
