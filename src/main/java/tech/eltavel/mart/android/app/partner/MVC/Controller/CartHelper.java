/*
 * Keeps the app's session state in static fields: user, current and notification carts, store,
 * store wrappers, delivery address and platform settings. Most getters return the cached field
 * when it is set and otherwise parse JSON persisted through SharedPrefrencesHelper, or through
 * AppDatabase for platform settings. Setters update the field and the stored JSON together. Role
 * checks, label substitution, discount slabs, the side menu, the order filter dialog and
 * confirmation dialogs are built on top of these getters. The Activity passed to the constructor
 * is shared by isCartNotEmpty and clearCart, so an instance must exist before either is called.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.atteo.evo.inflector.English;
import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Controller.ParserHelper;
import tech.eltavel.mart.android.app.common.MVC.Model.AddressModel;
import tech.eltavel.mart.android.app.common.MVC.Model.Cart.Cart;
import tech.eltavel.mart.android.app.common.MVC.Model.Catalog.CatalogItem;
import tech.eltavel.mart.android.app.common.MVC.Model.DeviceInfo;
import tech.eltavel.mart.android.app.common.MVC.Model.OptionModel;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OptionItemsModel;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderItem;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderItemOption;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderSearchParams;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.DeliveryDistanceWiseCharges;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.StoreDeal;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.StoreWrapper;
import tech.eltavel.mart.android.app.common.MVC.Model.User;
import tech.eltavel.mart.android.app.partner.R;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AccountsDb.AccountDbHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AppDb.AppDatabase;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.FilterDb.FilterDbHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.FilterDb.FilterDbModel;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.CircleImageView;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.AccountsAdapter;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.DeliveryChargesAdapter;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.SideMenuAdapter;
import tech.eltavel.mart.android.app.partner.MVC.Model.IsTestValues;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.LoginScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.More.AboutUsScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.More.MyAccountScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.MyOrderScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.OrderDetailScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.DelivererLogScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.HomeScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.MenuScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.Passbookscreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.SelectStoreListScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.StatementScreen;

/**
 * Every field is static, so all instances and all static callers share one set of values.
 * Constructing a new instance only changes which Activity the context-free methods use.
 */
public class CartHelper extends Application {

    /**
     * Cached user. getCurrentUser fills it from storage on first use, and clearCurrentUser resets
     * it so the next read goes back to storage.
     */
    private static User currentUser;
    /**
     * In-memory cart. Once it is non-null, getCurrentCart returns it without reading preferences,
     * so stored JSON is consulted only while this is null.
     */
    private static Cart currentCart;
    /**
     * Cached notification cart. It is kept apart from currentCart and is serialized with Gson
     * instead of Jackson.
     */
    private static Cart notificationCart;
    private static PlatformSettings platformSettings;
    /**
     * Shared by setStoreWrapper and getCurrentStoreWrapper. Each of them overwrites it, so it
     * holds whichever of the two ran last.
     */
    private static StoreWrapper currentstoreWrapper;
    /**
     * Refreshed on every call to getCurrentPatnerStoreWrapper. The matching setter writes storage
     * only.
     */
    private static StoreWrapper currentPartnerStoreWrapper;
    private static String selected_option_price;
    private static String selected_option;
    static int selected_position1 = -1;
    /**
     * Cached store, read lazily by getCurrentStore. The side menu's open/closed toggle reflects
     * its status.
     */
    private static Store currentstore;
    private static OrderItem currentOrderItem;
    private static AddressModel currentAddressModel;
    private static TextView quantityTextView;
    private static TextView totalAmountTextView;
    private static TextView instructionET;
    private static Gson gson;
    /**
     * Set to true whenever either date field in the filter dialog is tapped. Because it is static,
     * the flag outlives the dialog that set it.
     */
    private static boolean isFilterChange;

    /**
     * Context for isCartNotEmpty and clearCart, which take no Activity argument. It is null until
     * the constructor has run at least once.
     */
    private static Activity mActivity;

    /**
     * Assigns the static field through this, so the newest instance's Activity is the one every
     * caller sees.
     */
    public CartHelper(Activity mActivity) {
        this.mActivity = mActivity;
    }

    //device token
    public static String getDeviceToken(Context context) {
        SharedPreferences appPrefs;
        appPrefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String deviceToken = appPrefs.getString("Mart.DeviceToken", "");
        if (deviceToken == null || deviceToken == "") {
            // A random UUID string. commit() writes synchronously, so the token is already on disk
            // when the method returns it.
            deviceToken = UUID.randomUUID().toString();

            SharedPreferences.Editor appPrefsEditor = appPrefs.edit();
            appPrefsEditor.putString("Mart.DeviceToken", deviceToken);
            appPrefsEditor.commit();
        }

        return deviceToken;
    }

    ///Platform settings
    public static PlatformSettings getPlatformSetting(Activity context) throws JSONException {
        platformSettings = getCachedPlatformSettings(context);
        return platformSettings;
    }

    /**
     * Stores the JSON through SharedPrefrencesHelper. getCachedPlatformSettings reads from the app
     * database instead, so the next getPlatformSetting replaces the field set here with whatever
     * that database holds.
     */
    public static void setPlatformSetting(PlatformSettings platformsettings, Activity context) throws IOException {
        CartHelper.platformSettings = platformsettings;

        //save it in shared preferences
        ObjectMapper mapper = new ObjectMapper();

        // Jackson serialization. JsonProcessingException extends IOException, which is why the
        // method declares IOException.
        String jsonString = mapper.writeValueAsString(platformsettings);
        SharedPrefrencesHelper.setPlatformSetting(jsonString, context);
    }

    /**
     * Loads platform settings from the first database row under the PlatformSettings key and
     * parses it with ParserHelper. With no row, the static field becomes null, clearing any
     * earlier value.
     */
    public static PlatformSettings getCachedPlatformSettings(Activity context) throws JSONException {
        AppDatabase myAppDb = new AppDatabase(context);

        // The database lookup runs once for this size check and a second time for the value on the
        // next line.
        if(myAppDb.getValueByKey("PlatformSettings").size() > 0 ) {
            String jsonString = myAppDb.getValueByKey("PlatformSettings").get(0).getItemValue();
            JSONObject responseObj = new JSONObject(jsonString);

            platformSettings = ParserHelper.parsePlatformSetting(responseObj);
        }
        else
        {
            platformSettings = null;
        }

        return platformSettings;
    }

    ///Cart
    public static Cart getCurrentCart(Activity context) throws JSONException {
        Cart tempCard;
        if (currentCart == null) {
            String cartJsonString = SharedPrefrencesHelper.getCurrentCart(context);
            if (CommonFunctions.isNullValue(cartJsonString)) {
                tempCard = new Cart();
            } else {
                // The string first goes through JSONObject, so malformed text throws JSONException
                // to the caller before Jackson runs.
                JSONObject cart_json_data = new JSONObject(cartJsonString);
                ObjectMapper mapper = new ObjectMapper();
                // Properties in the stored JSON with no matching Cart field are skipped instead of
                // failing the whole read.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    tempCard = mapper.readValue(cart_json_data.toString(), Cart.class);
                } catch (IOException e) {
                    // On a Jackson error the result is null. Because the cached field stays null,
                    // the next call tries the stored JSON again.
                    tempCard = null;
                    e.printStackTrace();
                }
            }
        } else {
            tempCard = currentCart;
        }


        currentCart = tempCard;
        return currentCart;
    }

    /**
     * Keeps the caller's object as the cached cart. Later changes to that object show through
     * getCurrentCart even before they are saved again.
     */
    public static void setCurrentCart(Cart cart, Activity context) throws IOException {
        currentCart = cart;
        ObjectMapper mapper = new ObjectMapper();
        String jsonString = mapper.writeValueAsString(cart);
        SharedPrefrencesHelper.setCurrentCart(jsonString, context);
    }

    //notification cart
    public static Cart getNotificationCart(Activity context) throws JSONException {
        Cart tempCard;
        if (notificationCart == null) {
            String cartJsonString = SharedPrefrencesHelper.getNotificationCart(context);

            if (CommonFunctions.isNullValue(cartJsonString)) {
                tempCard = new Cart();
            } else {
                JSONObject cart_json_data = new JSONObject(cartJsonString);
                // There is no catch here, so a Gson parse error reaches the caller instead of
                // becoming null.
                tempCard = new Gson().fromJson(String.valueOf(cart_json_data), Cart.class);
            }
        } else {
            tempCard = notificationCart;
        }
        notificationCart = tempCard;
        return notificationCart;
    }

    public static void setNotificationCart(Cart cart, Activity context) throws IOException {
        notificationCart = cart;
        Gson gson = new Gson();
        String jsonString = gson.toJson(cart);
        SharedPrefrencesHelper.setNotificationCart(jsonString, context);
    }

    /**
     * Lazily loads the store. Unlike the cart, an empty stored value gives null rather than an
     * empty object. A Jackson error shows its message as a toast and also returns null.
     */
    public static Store getCurrentStore(Activity context) throws JSONException {
        Store tempStore;
        if (currentstore == null) {
            String storeJsonString = SharedPrefrencesHelper.getCurrentStore(context);
            if (CommonFunctions.isNullValue(storeJsonString)) {
                tempStore = null;
            } else {
                JSONObject current_stroe_json_data = new JSONObject(storeJsonString);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    tempStore = mapper.readValue(current_stroe_json_data.toString(), Store.class);
                } catch (IOException e) {
                    CommonFunctions.showToast(context, "" + e.getMessage());
                    tempStore = null;
                }
            }
        } else {
            tempStore = currentstore;
        }


        currentstore = tempStore;
        return currentstore;
    }

    /**
     * The field is assigned before serialization. If writeValueAsString fails, memory and storage
     * differ until the next successful save.
     */
    public static void setCurrentStore(Store store, Activity context) {
        currentstore = store;
        ObjectMapper mapper = new ObjectMapper();
        try {
            String jsonString = mapper.writeValueAsString(store);
            SharedPrefrencesHelper.setCurrentStore(jsonString, context);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not lazy. It rereads preferences on every call and overwrites the static field, so the
     * result always mirrors storage: null when nothing is stored or parsing fails.
     */
    public static StoreWrapper getCurrentPatnerStoreWrapper(Activity context) throws JSONException {
        StoreWrapper tempStoreWrapper;
        String wrapper_json_string = SharedPrefrencesHelper.getCurrentPartnerStoreWrapper(context);
        if (CommonFunctions.isNullValue(wrapper_json_string)) {
            tempStoreWrapper = null;
        } else {
            JSONObject wrapper_json_data = new JSONObject(wrapper_json_string);
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                tempStoreWrapper = mapper.readValue(wrapper_json_data.toString(), StoreWrapper.class);
            } catch (IOException e) {
                CommonFunctions.showToast(context, "" + e.getMessage());
                tempStoreWrapper = null;
            }
        }
        currentPartnerStoreWrapper = tempStoreWrapper;
        return currentPartnerStoreWrapper;
    }

    /**
     * Writes storage only. The static field picks up the new value on the next
     * getCurrentPatnerStoreWrapper call.
     */
    public static void setCurrentPatnerStoreWrapper(StoreWrapper wrapper, Activity context) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            String storeWrapperString = mapper.writeValueAsString(wrapper);
            SharedPrefrencesHelper.setCurrentPartnerStoreWrapper(storeWrapperString, context);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses with ParserHelper rather than Jackson and returns a new empty wrapper when the stored
     * string is empty. Neither static wrapper field is touched.
     */
    public static StoreWrapper getStoreWrapper(Activity context) throws JSONException {
        StoreWrapper tempStoreWrapper;
        String storeWrapper = SharedPrefrencesHelper.getStoreWrapper(context);
        if (storeWrapper.equalsIgnoreCase("")) {
            tempStoreWrapper = new StoreWrapper();
        } else {
            tempStoreWrapper = ParserHelper.parseStoreWrapper(new JSONObject(storeWrapper));
        }

        return tempStoreWrapper;
    }

    /**
     * Sets currentstoreWrapper as well as the stored wrapper. A later getCurrentStoreWrapper call
     * still rereads its own preference entry.
     */
    public static void setStoreWrapper(StoreWrapper wrapper, Activity context) {
        currentstoreWrapper = wrapper;
        ObjectMapper mapper = new ObjectMapper();
        try {
            String storeWrapper = mapper.writeValueAsString(wrapper);
            SharedPrefrencesHelper.setStoreWrapper(storeWrapper, context);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current wrapper on every call. An empty string or the text "null" in any case both
     * mean no wrapper, and the static field is set to the result.
     */
    public static StoreWrapper getCurrentStoreWrapper(Activity context) throws JSONException {
        StoreWrapper tempStoreWrapper;
        String wrapper_json_string = SharedPrefrencesHelper.getCurrentStoreWrapper(context);
        // Jackson serializes a null wrapper as the four characters null, which is why that text is
        // treated the same as an empty value.
        if (wrapper_json_string.equalsIgnoreCase("") || wrapper_json_string.equalsIgnoreCase("null") || wrapper_json_string == null) {
            tempStoreWrapper = null;
        } else {
            tempStoreWrapper = ParserHelper.parseStoreWrapper(new JSONObject(wrapper_json_string));
        }
        currentstoreWrapper = tempStoreWrapper;
        return currentstoreWrapper;
    }

    /**
     * Writes the same JSON to both wrapper preference entries, so getStoreWrapper and
     * getCurrentStoreWrapper read back this value. The static field is not updated here.
     */
    public static void setCurrentStoreWrapper(StoreWrapper wrapper, Activity context) {
        ObjectMapper mapper = new ObjectMapper();
        String storeWrapper = null;
        try {
            storeWrapper = mapper.writeValueAsString(wrapper);
            SharedPrefrencesHelper.setStoreWrapper(storeWrapper, context);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Sits outside the try, so it runs even after a serialization failure. In that case
        // storeWrapper is still null when it is passed on.
        SharedPrefrencesHelper.setCurrentStoreWrapper(storeWrapper, context);

    }

    //address
    public static AddressModel getCurrentAddress(Context context) throws JSONException {
        AddressModel tempAddressModel;
        if (currentAddressModel == null) {
            String addressJsonString = SharedPrefrencesHelper.getCurrentAddress(context);

            if (CommonFunctions.isNullValue(addressJsonString)) {
                tempAddressModel = null;
            } else {
                JSONObject cart_json_data = new JSONObject(addressJsonString);
                tempAddressModel = new Gson().fromJson(String.valueOf(cart_json_data), AddressModel.class);
            }
        } else {
            tempAddressModel = currentAddressModel;
        }
        currentAddressModel = tempAddressModel;
        return currentAddressModel;
    }

    //address
    public static void setCurrentAddress(AddressModel addressModel, Activity context) {
        currentAddressModel = addressModel;
        Gson gson = new Gson();
        String jsonString = gson.toJson(addressModel);
        SharedPrefrencesHelper.setCurrentAddress(jsonString, context);
    }


    //user
    public static User getCurrentUser(Context context) throws JSONException {
        User tempUser;

        if (currentUser == null) {
            String userStringData = SharedPrefrencesHelper.getCurrentUser(context);

            if (userStringData.equalsIgnoreCase("")) {
                tempUser = null;
            } else {
                JSONObject json_data = new JSONObject(userStringData);
                tempUser = ParserHelper.parseUser(json_data);
            }

        } else {
            tempUser = currentUser;
        }
        currentUser = tempUser;
        return currentUser;
    }

    /**
     * Written with Jackson but read back with ParserHelper.parseUser, so the property names
     * Jackson produces for User must be ones parseUser reads.
     */
    public static void setCurrentUser(User user, Activity context) {
        currentUser = user;
        ObjectMapper mapper = new ObjectMapper();
        try {
            String jsonString = mapper.writeValueAsString(user);
            SharedPrefrencesHelper.setCurrentUser(jsonString, context);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Logged in means a stored user whose id parses to a positive integer. For example, "42" gives
     * true and "0" gives false.
     */
    public static Boolean isUserLoggedIn(Context context) throws JSONException {

        User user = getCurrentUser(context);
        if (user == null) {
            return false;
        } else {
            if (Integer.parseInt(user.getUser_id()) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets only the user field in memory. removeAppPreferences clears stored preferences, but
     * the cached cart, store, address and wrappers keep their values until something reassigns
     * them.
     */
    public static void clearCurrentUser(Activity context) {
        currentUser = null;
        SharedPrefrencesHelper.removeAppPreferences(context);
    }

    /**
     * Keeps the Cart object but drops its order details, then saves it. Any exception, including
     * one from a null cart, is printed and swallowed.
     */
    public static void clearCurrentCart(Activity context) {
        try {
            Cart cart = getCurrentCart(context);
            cart.setOrder_details(null);
            setCurrentCart(cart, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the site name from derived settings and falls back to a fixed default name when the
     * settings or the name are missing. If reading throws, including on null settings, the empty
     * string is returned.
     */
    public static String getAppName(Activity activity)
    {
        String appName = "";
        try
        {
            PlatformSettings platformSettings = CartHelper.getPlatformSetting(activity);
            if(platformSettings.getDerived_settings()!=null){
                if(!CommonFunctions.isNullValue(platformSettings.getDerived_settings().getSite_name())){
                    appName = platformSettings.getDerived_settings().getSite_name();
                }else{
                    appName = "Veg Platter";
                }
            }else{
                appName = "Veg Platter";
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return appName;
    }






    /**
     * Counts the items in the cart's order details. The result is 0 when the details or the item
     * list are null, and otherwise the list size.
     */
    public static int showCartCount(Activity context) throws JSONException {

        Cart cart = getCurrentCart(context);
        int cartCount = 0;

        if (cart.getOrder_details() != null) {
            if (cart.getOrder_details() != null && cart.getOrder_details().getItems() != null) {
                int count = cart.getOrder_details().getItems().size();
                if (count > 0) {
                    cartCount = count;
                } else {
                    cartCount = 0;
                }
            } else {
                cartCount = 0;
            }
        } else {
            cartCount = 0;
        }

        return cartCount;
    }

    //side menu
    public static List<OptionModel> sideMenuActions(Activity activity) throws JSONException {
        List<OptionModel> tabActions = new ArrayList<>();
        tabActions.clear();


        int[] tabSelectedImg = new int[]{R.mipmap.home_active, R.mipmap.orders_active, R.mipmap.menu_active,
                R.mipmap.passsbook_active, R.mipmap.delivery_active, R.mipmap.statement_active,
                R.mipmap.account_active, R.mipmap.about_active, R.mipmap.rate_active};
        int[] tabUnSelectedImg = new int[]{R.mipmap.home, R.mipmap.orders, R.mipmap.menu,
                R.mipmap.passsbook, R.mipmap.delivery, R.mipmap.statement, R.mipmap.account,
                R.mipmap.about, R.mipmap.rate};
        String[] tabName = {"Home", "My Orders", "My Menu",
                "Passbook", "Deliverer Log", "Order Statement",
                "My Account", "About Us", "Rate Us"};

        for (int i = 0; i < tabName.length; i++) {

            OptionModel action = new OptionModel();

            action.setTabName(tabName[i]);
            action.setTabSelectedImage(tabSelectedImg[i]);
            action.setTabUnSelectedImage(tabUnSelectedImg[i]);
            // Entries are kept or dropped by name. With the rules in isActionAvailable all nine
            // names pass, so the menu shows all of them in array order.
            if (isActionAvailable(activity, tabName[i])) {
                tabActions.add(action);
            }
        }
        return tabActions;
    }

    //side menu
    public static boolean isActionAvailable(Activity activity, String actionName) throws JSONException {

        if (actionName.equalsIgnoreCase("Home")) {
            return true;
        } else if (actionName.equalsIgnoreCase("My Orders")) {
            return true;
        } else if (actionName.equalsIgnoreCase("My Menu")) {
            return true;
        } else if (actionName.equalsIgnoreCase("My Account")) {
            return true;
        }else if (actionName.equalsIgnoreCase("Deliverer Log")) {
            return true;
        } else if (actionName.equalsIgnoreCase("Order Statement")) {
            return true;
        }
        else if (actionName.equalsIgnoreCase("Passbook")) {
            return true;
        } else if (actionName.equalsIgnoreCase("Rate Us")) {
            return true;
        } else if (actionName.equalsIgnoreCase("About Us")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inflates the side menu into clickableLayout and fills it. This covers the store name and
     * open toggle, the saved accounts list, the app version, the support number, the option grid
     * and the user header, and it wires the click handlers. Only JSONException is caught, and it
     * is reported as a toast.
     */
    public static void setSideMenuItemsNew(final Activity mActivity, final DrawerLayout drawerLayout, RelativeLayout clickableLayout) {
        try {
            final User user = getCurrentUser(mActivity);
            final Store currentStore = getCurrentStore(mActivity);
            final PlatformSettings platformSettings = getPlatformSetting(mActivity);
            final AccountDbHelper accountDbHelper = new AccountDbHelper(mActivity);

            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.content_layout_side_menu, null);

            final RecyclerView accountListview = layout.findViewById(R.id.accountListview);
            RecyclerView optionsListView = layout.findViewById(R.id.optionsListView);
            final TextView loginTextView = layout.findViewById(R.id.tvLogin);
            final TextView StoreNametextView = layout.findViewById(R.id.StoreNametextView);
            final TextView statusTextView = layout.findViewById(R.id.statusTextView);
            final TextView emailTextView =  layout.findViewById(R.id.tvEmail);
            RelativeLayout header = layout.findViewById(R.id.header);
            LinearLayout storeStatusLayout = layout.findViewById(R.id.storeStatusLayout);
            TextView versionTextView =  layout.findViewById(R.id.version_number);
            final TextView supportnumberTextView =  layout.findViewById(R.id.support_number);
            TextView logoutTextView  = layout.findViewById(R.id.logoutTextView);
            final CircleImageView userCirleProfileIV = layout.findViewById(R.id.userCirleProfileIV);
            final LinearLayout multiple_account_rev = (LinearLayout) layout.findViewById(R.id.multiple_account_rev);
            final ToggleButton activateBtn = layout.findViewById(R.id.activateBtn);
            final RelativeLayout add_account = layout.findViewById(R.id.add_account_rev);
            final RelativeLayout rootView =  layout.findViewById(R.id.rootView);
            final RelativeLayout imageLayout =  layout.findViewById(R.id.imageLayout);

            imageLayout.setVisibility(View.GONE);

            clickableLayout.addView(layout);

            // Without a current store the whole store status row is hidden. With a store, the
            // toggle starts checked only when the store status is 1.
            if(currentStore != null){
                StoreNametextView.setText(currentStore.getName());
                storeStatusLayout.setVisibility(View.VISIBLE);
                if((currentStore.getStatus() == 1)){
                    // The checked state is set before the listener is attached below, so the
                    // initial state does not trigger updateStoreStatus. Attaching the listener
                    // first would send a status update every time the menu is built.
                    activateBtn.setChecked(true);
                }
                else{
                    activateBtn.setChecked(false);
                }
            }
            else{
                storeStatusLayout.setVisibility(View.GONE);
            }

            // Each user toggle forwards "1" for checked and "0" for unchecked, together with the
            // store captured when the menu was built.
            activateBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        updateStoreStatus(mActivity, currentStore, "1");
                    } else {
                        updateStoreStatus(mActivity, currentStore, "0");
                    }
                }
            });

            // The accounts list is filled only when the account database has rows. getAllValueInDb
            // is queried once for this check and again for the adapter.
            if(accountDbHelper.getAllValueInDb().size() > 0){
                accountListview.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                accountListview.hasFixedSize();
                // The adapter receives the header text views, the avatar, the drawer and both list
                // containers, so it can act on the menu beyond its own rows.
                AccountsAdapter accountsAdapter = new AccountsAdapter(mActivity, accountDbHelper.getAllValueInDb(), loginTextView,emailTextView , userCirleProfileIV,drawerLayout, multiple_account_rev, optionsListView);
                accountListview.setAdapter(accountsAdapter);
            }

            optionsListView.setVisibility(View.VISIBLE);
            // The option grid starts visible and the accounts container starts hidden, whatever
            // the adapter setup above did.
            multiple_account_rev.setVisibility(View.GONE);

            // The version name comes from PackageManager through getCurrentDeviceInfo.
            versionTextView.setText("Version : "+CartHelper.getCurrentDeviceInfo(mActivity).getApp_version_number());

            // Both a missing contact section and a missing phone number produce the same "Not
            // Available." text, which the dial handler below passes on unchanged.
            if(platformSettings.getContact_settings() != null){
                if(!CommonFunctions.isNullValue(platformSettings.getContact_settings().getUser_support_phone_number())){
                    supportnumberTextView.setText("Support No:- "+platformSettings.getContact_settings().getUser_support_phone_number());
                }
                else{
                    supportnumberTextView.setText("Support No:- "+"Not Available.");
                }
            }else{
                supportnumberTextView.setText("Support No:- "+"Not Available.");
            }

            //side menu options
            optionsListView.setLayoutManager(new GridLayoutManager(mActivity, 2));
            // A two-column grid of the entries returned by sideMenuActions. The adapter also
            // receives the drawer and the platform settings.
            SideMenuAdapter adapter = new SideMenuAdapter(mActivity, drawerLayout,sideMenuActions(mActivity), platformSettings);
            optionsListView.setAdapter(adapter);

            if(user != null){
                // The name shown is chosen in order: first and last name, then username, then
                // nothing. For example, first "Ann" and last "Lee" shows "Ann Lee", while no names
                // and username "ann1" shows "ann1".
                if(!CommonFunctions.isNullValue(userFormattedName(user))){
                    loginTextView.setText(userFormattedName(user));
                    loginTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.n_dropdown,0);
                }
                else if(!CommonFunctions.isNullValue(user.getUsername())){
                    loginTextView.setText(user.getUsername());
                    loginTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.n_dropdown,0);
                }
                else{
                    loginTextView.setVisibility(View.GONE);
                }

                loginTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.text_color));
                loginTextView.setBackgroundResource(android.R.color.transparent);

                if(!CommonFunctions.isNullValue(user.getImage_url())){
                    // Glide loads the avatar as a bitmap. The application context ties the request
                    // to the app rather than to this Activity's lifecycle.
                    Glide.with(mActivity.getApplicationContext())
                            .load(user.getImage_url())
                            .asBitmap()
                            .fitCenter()
                            .dontAnimate()
                            .listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                    Log.e("execption",""+e.getMessage());
                                    userCirleProfileIV.setBackgroundResource(R.mipmap.default_profile);
                                    // Returning false from both callbacks lets Glide carry on with
                                    // its normal handling. The default picture is set as the
                                    // background only when loading fails.
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    Log.e("ready","");
                                    return false;
                                }
                            }).into(userCirleProfileIV);
                }
                else{
                    userCirleProfileIV.setBackgroundResource(R.mipmap.default_profile);
                }

                emailTextView.setVisibility(View.VISIBLE);
                // With an email, the login text is disabled and its dropdown arrow removed,
                // overriding the arrow set above. Without one, the arrow is restored and the text
                // stays tappable.
                if(!CommonFunctions.isNullValue(user.getEmail())){
                    emailTextView.setVisibility(View.VISIBLE);
                    emailTextView.setText(user.getEmail());
                    loginTextView.setEnabled(false);
                    loginTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
                }
                else{
                    emailTextView.setVisibility(View.GONE);
                    loginTextView.setEnabled(true);
                    loginTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.mipmap.n_dropdown, 0);
                }
            }
            else{
                // Logged-out header: a tappable "Login" label on a blue background with white
                // text, no email line and the default picture.
                loginTextView.setEnabled(true);
                loginTextView.setBackgroundResource(R.drawable.solid_blue_back);
                loginTextView.setText("Login");
                emailTextView.setText("");
                emailTextView.setVisibility(View.GONE);
                userCirleProfileIV.setBackgroundResource(R.mipmap.default_profile);
                loginTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            }

            storeStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the store picker, and passing 0,0 turns off the transition animation.
                    mActivity.startActivity(new Intent(mActivity, SelectStoreListScreen.class));
                    mActivity.overridePendingTransition(0,0);
                }
            });

            logoutTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callLogOut(mActivity);
                }
            });

            add_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before switching account, the saved filter for the current screen is
                    // deleted. Passbook and statement screens use their own keys, and every other
                    // screen uses "order". These keys match those in showFilterDailog.
                    FilterDbHelper filterDbHelper = new FilterDbHelper(mActivity);
                    if(mActivity instanceof Passbookscreen)
                    {
                        filterDbHelper.deleteValueByKey("passbook");
                    }
                    else if(mActivity instanceof StatementScreen)
                    {
                        filterDbHelper.deleteValueByKey("statement");
                    }
                    else
                    {
                        filterDbHelper.deleteValueByKey("order");
                    }

                    addAccountCall(mActivity, drawerLayout);
                }
            });

            // Setting any listener makes rootView clickable. Taps on empty parts of the menu are
            // consumed here instead of reaching views beneath.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            supportnumberTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Strips the exact prefix used in the setText calls above; the prefix text
                    // must stay the same in all four places. Without a number, the dialler
                    // receives "Not Available.".
                    Uri number = Uri.parse("tel:" + supportnumberTextView.getText().toString().replace("Support No:- ",""));
                    // ACTION_DIAL opens the dialler with the number filled in and does not place
                    // the call.
                    Intent i = new Intent(Intent.ACTION_DIAL, number);
                    mActivity.startActivity(i);

                }
            });
        }
        catch (JSONException exception){
            // The view was already added to clickableLayout above, so a failure after that point
            // leaves a partly filled menu on screen.
            CommonFunctions.showToast(mActivity, "Exception in Side Menu:- "+exception.getMessage());
        }
    }

    //update store status
    public static void updateStoreStatus(Activity activity,Store store, String status) {

        if (activity instanceof HomeScreen) {
            ((HomeScreen) activity).updateStoreStatus(activity,store, status);
        }
        else if (activity instanceof AboutUsScreen) {
            ((AboutUsScreen) activity).updateStoreStatus(activity,store, status);
        }
        else if (activity instanceof MyAccountScreen) {
            ((MyAccountScreen) activity).updateStoreStatus(activity,store, status);
        }
        else if (activity instanceof MyOrderScreen) {
            ((MyOrderScreen) activity).updateStoreStatus(activity,store, status);
        }
        else if (activity instanceof OrderDetailScreen) {
            ((OrderDetailScreen) activity).updateStoreStatus(activity,store, status);
        }
        else if (activity instanceof DelivererLogScreen) {
            ((DelivererLogScreen) activity).updateStoreStatus(activity,store, status);
        }
        else if (activity instanceof MenuScreen) {
            ((MenuScreen) activity).updateStoreStatus(activity,store, status);
        }
        else if (activity instanceof Passbookscreen) {
            ((Passbookscreen) activity).updateStoreStatus(activity,store, status);
        }
        else if (activity instanceof SelectStoreListScreen) {
            ((SelectStoreListScreen) activity).updateStoreStatus(activity,store, status);
        }
        else if (activity instanceof StatementScreen) {
            ((StatementScreen) activity).updateStoreStatus(activity,store, status);
        }
    }

    /**
     * Sets the global account-switch flag before opening LoginScreen with the extra key
     * "backpress", then closes the drawer.
     */
    public static void addAccountCall(Activity activity, DrawerLayout drawerLayout) {
        ApplicationConstants.IS_ACCOUNT_SWITCH = true;
        Intent n = new Intent(activity, LoginScreen.class).putExtra("key","backpress");
        activity.startActivity(n);
        activity.overridePendingTransition(0,0);
        drawerLayout.closeDrawers();
    }

    /**
     * Joins first and last name with a space, skipping missing parts. Only a last name "Lee" gives
     * " Lee" with a leading space, and neither gives "", which the side menu treats as missing.
     */
    public  static String userFormattedName(User user){
        String userName = "";
        if(!CommonFunctions.isNullValue(user.getUser_first_name())){
            userName = userName+user.getUser_first_name();
        }
        if(!CommonFunctions.isNullValue(user.getUser_last_name())){
            userName = userName+" "+user.getUser_last_name();
        }
        return userName;
    }

    //role
    public static boolean isPlatformOrPatner(Activity activity){
        User user = null;
        try {
            user = getCurrentUser(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(user != null){
            if(user.getRole_names() != null){
                List<String> roleList = new ArrayList<>();
                roleList.clear();

                for (int index = 0 ; index < user.getRole_names().length; index++){
                    roleList.add(user.getRole_names()[index]);
                }
                if(roleList.contains("platform") || roleList.contains("partner"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    //role
    public static boolean isPlatformOrPatnerOrDelivery(Activity activity){
        User user = null;
        try {
            user = getCurrentUser(activity);
        } catch (JSONException e) {
            CommonFunctions.showToast(activity,""+e.getMessage());
        }
        if(user != null){
            if(user.getRole_names() != null){
                List<String> roleList = new ArrayList<>();
                roleList.clear();

                for (int index = 0 ; index < user.getRole_names().length; index++){
                    roleList.add(user.getRole_names()[index]);
                }
                if(roleList.contains("platform") || roleList.contains("partner") || roleList.contains("deliverer"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the role names contain "platform".
     */
    public static boolean isPlatform(Activity activity){
        User user = null;
        try {
            user = getCurrentUser(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(user != null){
            if(user.getRole_names() != null){
                List<String> roleList = new ArrayList<>();
                roleList.clear();

                for (int index = 0 ; index < user.getRole_names().length; index++){
                    roleList.add(user.getRole_names()[index]);
                }
                if(roleList.contains("platform"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the role names contain "partner", whether or not other roles are also present.
     */
    public static boolean isPatner(Activity activity){
        User user = null;
        try {
            user = getCurrentUser(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(user != null){
            if(user.getRole_names() != null){
                List<String> roleList = new ArrayList<>();
                roleList.clear();

                for (int index = 0 ; index < user.getRole_names().length; index++){
                    roleList.add(user.getRole_names()[index]);
                }
                if(roleList.contains("partner"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Partner without platform. For example, ["partner","deliverer"] gives true and
     * ["partner","platform"] gives false.
     */
    public static boolean isOnlyPatner(Activity activity){
        User user = null;
        try {
            user = getCurrentUser(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(user != null){
            if(user.getRole_names() != null){
                List<String> roleList = new ArrayList<>();
                roleList.clear();

                for (int index = 0 ; index < user.getRole_names().length; index++){
                    roleList.add(user.getRole_names()[index]);
                }
                if(roleList.contains("partner") && !roleList.contains("platform"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the roles include "deliverer" or "platform".
     */
    public static boolean isPlatformOrDeliverer(Activity activity){
        User user = null;
        try {
            user = getCurrentUser(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(user != null){
            if(user.getRole_names() != null){
                List<String> roleList = new ArrayList<>();
                roleList.clear();

                for (int index = 0 ; index < user.getRole_names().length; index++){
                    roleList.add(user.getRole_names()[index]);
                }
                if(roleList.contains("deliverer") || roleList.contains("platform"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the role names contain "deliverer", alone or with other roles.
     */
    public static boolean isDeliverer(Activity activity){
        User user = null;
        try {
            user = getCurrentUser(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(user != null){
            if(user.getRole_names() != null){
                List<String> roleList = new ArrayList<>();
                roleList.clear();

                for (int index = 0 ; index < user.getRole_names().length; index++){
                    roleList.add(user.getRole_names()[index]);
                }
                if(roleList.contains("deliverer"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for a stored user whose role array is null. An empty array is not null, so a user
     * with [] gives false.
     */
    public static boolean isAuthenticatedUser(Activity activity){
        User user = null;
        try {
            user = getCurrentUser(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(user != null)
        {
            if(user.getRole_names() == null)
            {
                return true;
            }
        }

        return false;
    }

    //device info
    public static DeviceInfo getCurrentDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        deviceInfo.setDevice_token(CartHelper.getDeviceToken(context));
        deviceInfo.setApp_id("tech.eltavel.mart.android.app.common");
        deviceInfo.setApp_version_number(pInfo.versionName);
        // versionCode is an int turned into text, so build 12 becomes "12".
        deviceInfo.setApp_build_number(String.valueOf(pInfo.versionCode));

        return deviceInfo;
    }

    //device info
    public static String getCurrentDeviceJson(DeviceInfo deviceInfo) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("device_token", deviceInfo.getDevice_token());
        jsonObject.addProperty("device_type", deviceInfo.getDevice_type());
        jsonObject.addProperty("app_id", deviceInfo.getApp_id());
        jsonObject.addProperty("app_version_number", deviceInfo.getApp_version_number());
        jsonObject.addProperty("app_build_number", deviceInfo.getApp_build_number());
        jsonObject.addProperty("app_callback_token", deviceInfo.getApp_callback_token());

        return jsonObject.toString();
    }

    //store
    public static String applyStoreLabel(String label, Activity context){

        String stroreLabel = "";
        String returnLabel = label;
        try {

            stroreLabel = getPlatformSetting(context).getLabel_settings().getStore_label();
            // Plural tokens are replaced first because "@Store" is a prefix of "@Stores". The
            // other order would leave the label followed by a bare "s" instead of the pluralised
            // word.
            returnLabel = label.replace("@Stores", English.plural(stroreLabel.substring(0, 1).toUpperCase() + stroreLabel.substring(1)));
            returnLabel = returnLabel.replace("@Store", stroreLabel.substring(0, 1).toUpperCase() + stroreLabel.substring(1));
            returnLabel = returnLabel.replace("@stores", English.plural(stroreLabel.toLowerCase()));
            returnLabel = returnLabel.replace("@store", stroreLabel.toLowerCase());
        } catch (JSONException e) {
            // On a settings read error the label is returned unchanged, with its placeholders
            // still in it.
            e.printStackTrace();
        }

        return returnLabel;
    }

    public static String applyStoreCategoryLabel(String label, Activity context){

        String stroreLabel = "";
        String returnLabel = label;
        try {
            stroreLabel = getPlatformSetting(context).getLabel_settings().getStore_category_label();
            returnLabel = label.replace("@StoreCategories", English.plural(stroreLabel.substring(0, 1).toUpperCase() + stroreLabel.substring(1)));
            returnLabel = returnLabel.replace("@StoreCategory", stroreLabel.substring(0, 1).toUpperCase() + stroreLabel.substring(1));
            returnLabel = returnLabel.replace("@storeCategories", English.plural(stroreLabel.toLowerCase()));
            returnLabel = returnLabel.replace("@storeCategory", stroreLabel.toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return returnLabel;
    }

    public static String applyCatalogLabel(String label, Activity context){

        String stroreLabel = "";
        String returnLabel = label;
        try {
            stroreLabel = getPlatformSetting(context).getLabel_settings().getCatalog_label();
            returnLabel = label.replace("@Catalogs", English.plural(stroreLabel.substring(0, 1).toUpperCase() + stroreLabel.substring(1)));
            returnLabel = returnLabel.replace("@Catalog", stroreLabel.substring(0, 1).toUpperCase() + stroreLabel.substring(1));
            returnLabel = returnLabel.replace("@catalogs", English.plural(stroreLabel.toLowerCase()));
            returnLabel = returnLabel.replace("@catalog", stroreLabel.toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return returnLabel;
    }

    public static String applyItemLabel(String label, Activity context){

        String stroreLabel = "";
        String returnLabel = label;
        try {
            stroreLabel = getPlatformSetting(context).getLabel_settings().getItem_label();
            returnLabel = label.replace("@Items", English.plural(stroreLabel.substring(0, 1).toUpperCase() + stroreLabel.substring(1)));
            returnLabel = returnLabel.replace("@Item", stroreLabel.substring(0, 1).toUpperCase() + stroreLabel.substring(1));
            returnLabel = returnLabel.replace("@items", English.plural(stroreLabel.toLowerCase()));
            returnLabel = returnLabel.replace("@item", stroreLabel.toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return returnLabel;
    }

    public static String applyItemCategoryLabel(String label, Activity context){

        String stroreLabel = "";
        String returnLabel = label;
        try {
            stroreLabel = getPlatformSetting(context).getLabel_settings().getItem_category_label();
            returnLabel = label.replace("@ItemCategories", English.plural(stroreLabel.substring(0, 1).toUpperCase() + stroreLabel.substring(1)));
            returnLabel = returnLabel.replace("@ItemCategorie", stroreLabel.substring(0, 1).toUpperCase() + stroreLabel.substring(1));
            returnLabel = returnLabel.replace("@itemCategories", English.plural(stroreLabel.toLowerCase()));
            returnLabel = returnLabel.replace("@itemCategorie", stroreLabel.toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return returnLabel;
    }

    public static String applyCartLabel(String label, Activity context){

        String cartLabel = "";
        String returnLabel = label;
        try {
            cartLabel = getPlatformSetting(context).getLabel_settings().getCart_label();
            returnLabel = label.replace("@CartLabels", English.plural(cartLabel.substring(0, 1).toUpperCase() + cartLabel.substring(1)));
            returnLabel = returnLabel.replace("@CartLabel", cartLabel.substring(0, 1).toUpperCase() + cartLabel.substring(1));
            returnLabel = returnLabel.replace("@cartLabels", English.plural(cartLabel.toLowerCase()));
            returnLabel = returnLabel.replace("@cartLabel", cartLabel.toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return returnLabel;
    }

    /**
     * Device info is always included. user_info, holding username and token as a JSON string, is
     * added only when isUserLoggedIn is true. A JSON error during that check leaves just
     * device_info.
     */
    public static Hashtable<String, String> getDefaultParameters(Activity activity) {

        Hashtable<String, String> defaultParams = new Hashtable<String, String>();

        defaultParams.put("device_info", CartHelper.getCurrentDeviceJson(CartHelper.getCurrentDeviceInfo(activity)));

        try {
            if (CartHelper.isUserLoggedIn(activity)) {
                User user = getCurrentUser(activity);
                JsonObject userInfoData = new JsonObject();

                userInfoData.addProperty("username", user.getUsername());
                userInfoData.addProperty("token", user.getToken());

                defaultParams.put("user_info", userInfoData.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return defaultParams;
    }


    // returns the discount percentage of the deal slab the whole cart amount falls into
    public static String getStoreDiscountValue(List<StoreDeal> list,double totalamount) throws JSONException {
        // The amount is cut to its integer part through its decimal text, so 199.99 becomes
        // "199.99" and then 199. Fractions never lift the cart into a higher slab.
        String amount = new Double(totalamount).toString();
        int dotIndex = amount.indexOf('.');
        int cartAmount = Integer.parseInt(amount.substring(0,dotIndex));
        String discountValue;
        int startRange = 0;
        int endRange;
        try {
            if (list != null && list.size() > 0) {
                // An amount below the first entry's minimum gives "0". An empty or null list also
                // gives "0".
                if (cartAmount >= (int) list.get(0).getMin_order_amount())
                {
                    discountValue = null;
                    for (int index = 0; index < list.size(); index++) {
                        // The last entry has no upper bound. A cart at its minimum returns it at
                        // once, and a larger cart still falls through the loop with this entry's
                        // discount as the result.
                        if (index == list.size() - 1) {
                            StoreDeal storeDeal = list.get(index);
                            double min_order_amount = storeDeal.getMin_order_amount();
                            endRange = (int) min_order_amount;

                            if (cartAmount > startRange && cartAmount <= endRange) {
                                return String.valueOf(storeDeal.getDiscount_pct());

                            }
                            else {
                                startRange = (int) storeDeal.getMin_order_amount();
                                discountValue = String.valueOf(storeDeal.getDiscount_pct());
                            }

                        } else {

                            StoreDeal storeDeal = list.get(index);
                            StoreDeal nextStoreDeal = list.get(index + 1);
                            double min_order_amount = storeDeal.getMin_order_amount();
                            double max_order_amount = nextStoreDeal.getMin_order_amount();
                            endRange = (int) min_order_amount;
                            int endRangeUpper = (int) max_order_amount;

                            // Matches when the cart is at or above this entry's minimum and below
                            // the next entry's. With minimums 100, 200 and 500 at 5, 10 and 15
                            // percent, 250 returns 10, 600 returns 15 and 199.99 returns 5.
                            if (cartAmount > startRange && cartAmount >= endRange && cartAmount < endRangeUpper) {
                                return String.valueOf(storeDeal.getDiscount_pct());

                            }
                            else {
                                startRange = (int) storeDeal.getMin_order_amount();
                                discountValue = String.valueOf(storeDeal.getDiscount_pct());
                            }
                        }
                    }
                } else {
                    discountValue = "0";
                }

            } else {
                discountValue = "0";
            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
            // A parse failure of the integer part gives "0" rather than an exception.
            discountValue = "0";
        }

        return discountValue;
    }

    // returns the discount percentage of the deal slab the cart amount falls into
    public static double platefromDiscount(List<StoreDeal> list,String totalamount){
        // The string is parsed, printed and parsed again, keeping full precision with no
        // truncation. A non-numeric string makes new Double throw NumberFormatException to the
        // caller.
        String amount = new Double(totalamount).toString();
        double cartAmount = Double.parseDouble(amount);
        double startRange = 0;
        double endRange;

        double discountValue;
        if (list != null && list.size() != 0) {
            // Same slab rule as getStoreDiscountValue, but on a double. With minimums 100 and 200,
            // 199.99 still falls in the 100 slab and 200.0 moves to the next.
            if (cartAmount < list.get(0).getMin_order_amount()) {
                discountValue = 0;
            }

            else {
                discountValue = 0;
                for (int index = 0; index < list.size(); index++) {
                    if (index == list.size() - 1) {
                        endRange = list.get(index).getMin_order_amount();
                        if (cartAmount > startRange && cartAmount <= endRange) {
                            return list.get(index).getDiscount_pct();
                        }
                        else {
                            startRange = list.get(index).getMin_order_amount();
                            discountValue = list.get(index).getDiscount_pct();
                        }

                    } else {
                        endRange = list.get(index).getMin_order_amount();
                        double endRangeUpper = list.get(index + 1).getMin_order_amount();
                        if (cartAmount > startRange && cartAmount >= endRange && cartAmount < endRangeUpper) {
                            return list.get(index).getDiscount_pct();

                        }
                        else {
                            startRange = list.get(index).getMin_order_amount();
                            discountValue = list.get(index).getDiscount_pct();
                        }
                    }
                }
            }
        } else {
            discountValue = 0;
        }

        return discountValue;

    }

    /**
     * Editing is allowed for the store owner, whose ids are compared ignoring case, or for any
     * platform user. The owner check sits inside the roles branch, so a user with a null role
     * array gets false even for their own store.
     */
    public static boolean IsItemEditAllow(Store store, User user){
        if(user.getRole_names() != null){
            List<String> roleList = new ArrayList<>();
            roleList.clear();

            for (int index = 0 ; index < user.getRole_names().length; index++){
                roleList.add(user.getRole_names()[index]);
            }
            if(store.getOwner_user_id().equalsIgnoreCase(user.getUser_id()) || roleList.contains("platform"))
            {
                return true;
            }
            else {
                return false;
            }
        }

        return false;
    }


    /**
     * Builds a fresh OrderItem in which unit, base and item price all equal the catalog price.
     * updateItemTotals computes the total, which is then written with the currency symbol into
     * amountText. quantity must be an integer string for Integer.valueOf.
     */
    public static OrderItem collectOrderItemFromCustomizeDialog(CatalogItem catalogItem, String quantity, String instructions, final TextView amountText, PlatformSettings platformSettings, OrderItem oldOrderItem)
    {
        OrderItem orderItem = new OrderItem();

        orderItem.setStore_catalog_item_id(catalogItem.getStore_catalog_item_id());
        orderItem.setUnit_price(catalogItem.getPrice());
        orderItem.setBase_price(catalogItem.getPrice());
        orderItem.setItem_name(catalogItem.getName());
        orderItem.setItem_price(catalogItem.getPrice());
        orderItem.setQuantity(Integer.valueOf(quantity));

        if (instructions.equalsIgnoreCase("")) {
            orderItem.setInstructions("");
        } else {
            orderItem.setInstructions(instructions);
        }

        // When editing, options and size come from the old item, so updateItemTotals runs
        // with them already set.
        if(oldOrderItem != null)
        {
            orderItem.setOptions(oldOrderItem.getOptions());
            orderItem.setSize(oldOrderItem.getSize());
        }

        // Totals are computed only after quantity, options and size are in place. Calling it
        // earlier would price the item without them.
        orderItem.updateItemTotals(catalogItem);

        // The total is appended with String.valueOf and no number formatting.
        amountText.setText(platformSettings.getDerived_settings().getCurrency_symbol() + String.valueOf(orderItem.getItem_total_amount()));

        return orderItem;
    }

    /**
     * True only when the current time of day is strictly between openTime and closeTime. At
     * exactly the opening minute it is false, and a range that crosses midnight, such as 22:00 to
     * 02:00, is never matched.
     */
    public static boolean compareTimeBetween(String openTime, String closeTime) {

        Calendar now = Calendar.getInstance();
        // Hour and minute are not zero-padded, so 9:05 becomes "9:5". Parsing with "HH:mm" still
        // reads it as 09:05 because the number of pattern digits does not limit parsing.
        String nowFormat = now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE);

        boolean result = false;
        Date date0 = parseDate(nowFormat);
        Date date1 = parseDate(openTime);
        Date date2 = parseDate(closeTime);
        if (date1.before(date0) && date2.after(date0)) {
            result = true;
        }
        return result;
    }

    /**
     * All three times are parsed onto the same base date, so only the time of day is compared. A
     * string that fails to parse becomes new Date(0).
     */
    private static Date parseDate(String date) {
        final String inputFormat = "HH:mm";
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.US);
        try {
            return inputParser.parse(date);
        } catch (java.text.ParseException e) {
            return new Date(0);
        }
    }

//is cart not empty
    public static boolean isCartNotEmpty() throws JSONException {
        Cart cart = getCurrentCart(CartHelper.mActivity);
        if(cart != null)
        {
            if(cart.getOrder_details() != null)
            {
                if(cart.getOrder_details().getItems() != null)
                {
                    return true;
                }
            }
        }
        return false;
    }

    // clear cart
    public static void clearCart(){
        try
        {
            Cart cart = getCurrentCart(CartHelper.mActivity);
            cart.setOrder_details(null);
            setCurrentCart(cart, CartHelper.mActivity);
        }
        catch (JSONException je)
        {
            je.printStackTrace();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Opens a filter dialog for orders, passbook or statements. It prefills the fields from a
     * saved filter or the passed params. Submit saves the filter under the screen's key and hands
     * it to the screen, and clear deletes the saved filter and resets the screen.
     */
    public  static  void showFilterDailog(final Activity mActivity, OrderSearchParams searchParams, String type){

        // The store id is taken before a saved filter can replace searchParams, and it is put back
        // below. A restored filter therefore always targets the store the screen was opened for.
        final int store_id = searchParams.getStore_id();
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.filter_dialog_view);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the dialog closes only through the back, hide or submit buttons.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        window.setAttributes(wlp);

        dialog.show();

        final Gson gson = new Gson();
        final FilterDbHelper filterDbHelper = new FilterDbHelper(mActivity);

        // A saved filter for this type replaces the passed params entirely, apart from the store
        // id restored just below.
        ArrayList<FilterDbModel> filterDbModels = filterDbHelper.getValueByKey(type);
        if(filterDbModels.size() > 0)
        {
            String data = filterDbModels.get(0).getFilter_query();
            searchParams = gson.fromJson(data, OrderSearchParams.class);
        }

        searchParams.setStore_id(store_id);
        RelativeLayout back_image = (RelativeLayout) dialog.findViewById(R.id.backImageView);
        final EditText order_Id = (EditText) dialog.findViewById(R.id.orderIdEditText);
        final EditText payment_id = (EditText) dialog.findViewById(R.id.paymentIdEditText);
        final EditText user_name = (EditText) dialog.findViewById(R.id.nameEditText);
        final EditText phone_number = (EditText) dialog.findViewById(R.id.phoneNumberEditText);
        final TextView start_date = (TextView) dialog.findViewById(R.id.start_date);
        final TextView end_date = (TextView) dialog.findViewById(R.id.end_date);
        final CheckBox isTestCheckBox = (CheckBox) dialog.findViewById(R.id.isTest_checkbox);
        RelativeLayout hideBtn = (RelativeLayout) dialog.findViewById(R.id.hideDialogBtn);
        RelativeLayout submit_btn = (RelativeLayout) dialog.findViewById(R.id.submit_btn);

        final LinearLayout paymentIdLayout = (LinearLayout) dialog.findViewById(R.id.paymentIdLayout);
        final LinearLayout nameLayout = (LinearLayout) dialog.findViewById(R.id.nameLayout);
        final LinearLayout numberLayout = (LinearLayout) dialog.findViewById(R.id.numberLayout);

        paymentIdLayout.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.VISIBLE);
        numberLayout.setVisibility(View.VISIBLE);

        // Only platform users can see or change the test-order flag. For others the checkbox is
        // hidden, but its checked state is still read on submit.
        if(CartHelper.isPlatform(mActivity))
        {
            isTestCheckBox.setVisibility(View.VISIBLE);
        }
        else
        {
            isTestCheckBox.setVisibility(View.GONE);
        }

        if(searchParams != null)
        {

            if(!CommonFunctions.isNullValue(String.valueOf(searchParams.getOrder_id())))
            {
                // An id of 0 means not set and leaves the field blank.
                if(searchParams.getOrder_id() > 0)
                {
                    order_Id.setText(String.valueOf(searchParams.getOrder_id()));
                }
            }
            if(!CommonFunctions.isNullValue(String.valueOf(searchParams.getPayment_id())))
            {
                if(searchParams.getPayment_id() > 0)
                {
                    payment_id.setText(String.valueOf(searchParams.getPayment_id()));
                }
            }
            if(!CommonFunctions.isNullValue(searchParams.getStart_date()))
            {
                start_date.setText(searchParams.getStart_date());
            }
            if(!CommonFunctions.isNullValue(searchParams.getUser_name()))
            {
                user_name.setText(searchParams.getUser_name());
            }
            if(!CommonFunctions.isNullValue(searchParams.getUser_phone()))
            {
                phone_number.setText(searchParams.getUser_phone());
            }

            if(!CommonFunctions.isNullValue(searchParams.getEnd_date()))
            {
                end_date.setText(searchParams.getEnd_date());
            }
            if(!CommonFunctions.isNullValue(String.valueOf(searchParams.isIs_test())))
            {
                if(searchParams.isIs_test() == IsTestValues.isTestTrue)
                {
                    isTestCheckBox.setChecked(true);
                }
                else
                {
                    isTestCheckBox.setChecked(false);
                }
            }

        }
        else
        {
            searchParams = new OrderSearchParams();
        }

        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFilterChange = true;
                CommonFunctions.showDatePicker(mActivity, start_date);
            }
        });

        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFilterChange = true;
                // The end date can be picked only after a start date is set. Otherwise a toast
                // asks for one.
                if ((start_date.getText().toString()).equalsIgnoreCase(""))
                {
                    CommonFunctions.showToast(mActivity, "Please select start date");
                }
                else
                {
                    CommonFunctions.showDatePicker(mActivity, end_date);
                }
            }
        });

        // Listeners need a final reference, and searchParams may have been reassigned above.
        final OrderSearchParams finalOrderSearchParams = searchParams;
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank id field becomes 0, the same value that leaves the field blank when the
                // dialog is prefilled.
                if ((order_Id.getText().toString()).equalsIgnoreCase(""))
                {
                    finalOrderSearchParams.setOrder_id(0);
                }
                else
                {
                    finalOrderSearchParams.setOrder_id(Integer.parseInt(order_Id.getText().toString()));
                }


                if ((payment_id.getText().toString()).equalsIgnoreCase(""))
                {
                    finalOrderSearchParams.setPayment_id(0);
                }
                else
                {
                    finalOrderSearchParams.setPayment_id(Integer.parseInt(payment_id.getText().toString()));
                }

                finalOrderSearchParams.setUser_name(user_name.getText().toString());
                finalOrderSearchParams.setUser_phone(phone_number.getText().toString());
                // Date rules: with both dates, isValidDate must accept the pair. With only a start
                // date, the end is cleared. With only an end date, the start is cleared and the
                // end kept.
                if (!(start_date.getText().toString()).equalsIgnoreCase(""))
                {
                    if(!(end_date.getText().toString()).equalsIgnoreCase("")){
                        try {
                            if(CommonFunctions.isValidDate(start_date.getText().toString(), end_date.getText().toString())){
                                finalOrderSearchParams.setStart_date(start_date.getText().toString());
                                finalOrderSearchParams.setEnd_date(end_date.getText().toString());
                            }
                            else{
                                CommonFunctions.showToast(mActivity, "Please enter valid end date");
                                // Returning here keeps the dialog open with the user's input,
                                // because dismiss has not run yet.
                                return;
                            }
                        } catch (ParseException e) {
                            // After a ParseException only the toast appears. The start date is
                            // still saved below, and the end date keeps its earlier value.
                            CommonFunctions.showToast(mActivity, ""+e.getMessage());
                        }

                    }
                    else
                    {
                        finalOrderSearchParams.setEnd_date("");
                    }

                    finalOrderSearchParams.setStart_date(start_date.getText().toString());

                }
                else
                {
                    finalOrderSearchParams.setStart_date("");
                    finalOrderSearchParams.setEnd_date(end_date.getText().toString());
                }

                if(isTestCheckBox.isChecked())
                {
                    finalOrderSearchParams.setIs_test(IsTestValues.isTestTrue);
                }
                else
                {
                    finalOrderSearchParams.setIs_test(IsTestValues.isTestFalse);
                }
                FilterDbModel filterDbModel = new FilterDbModel();
                // The dialog closes before the filter is saved. An activity that is not one of the
                // three screens only sees it close.
                dialog.dismiss();
                // The type keys written here must match those read above and deleted in the side
                // menu and below. Activities not listed only close the dialog.
                if(mActivity instanceof MyOrderScreen)
                {
                    filterDbModel.setType("order");
                    filterDbModel.setFilter_query(gson.toJson(finalOrderSearchParams));
                    CartHelper.insertValueinFilterDb(filterDbHelper, filterDbModel);

                    ((MyOrderScreen) mActivity).setOrderSeacrhParams(finalOrderSearchParams);
                }
                else if(mActivity instanceof Passbookscreen)
                {
                    filterDbModel.setType("passbook");
                    filterDbModel.setFilter_query(gson.toJson(finalOrderSearchParams));
                    CartHelper.insertValueinFilterDb(filterDbHelper, filterDbModel);

                    ((Passbookscreen) mActivity).setSearchParams(finalOrderSearchParams);
                }
                else if(mActivity instanceof StatementScreen)
                {
                    filterDbModel.setType("statement");
                    filterDbModel.setFilter_query(gson.toJson(finalOrderSearchParams));
                    CartHelper.insertValueinFilterDb(filterDbHelper, filterDbModel);

                    ((StatementScreen) mActivity).setSearchParams(finalOrderSearchParams);
                }

            }
        });
        // Clear: deletes the saved filter for this screen and passes fresh params that carry only
        // the store id.
        hideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                int store_id = finalOrderSearchParams.getStore_id();
                OrderSearchParams searchParams = new OrderSearchParams();
                searchParams.setStore_id(store_id);

                if(mActivity instanceof MyOrderScreen)
                {
                    filterDbHelper.deleteValueByKey("order");
                    ((MyOrderScreen) mActivity).setOrderSeacrhParams(searchParams);
                }
                else if(mActivity instanceof Passbookscreen)
                {
                    filterDbHelper.deleteValueByKey("passbook");
                    ((Passbookscreen) mActivity).setSearchParams(searchParams);
                }
                else if(mActivity instanceof StatementScreen)
                {
                    filterDbHelper.deleteValueByKey("statement");
                    ((StatementScreen) mActivity).setSearchParams(searchParams);
                }
            }
        });
        // Closes the dialog without saving or applying anything.
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Upsert: updates the existing row for the filter's type or inserts a new one, so each type
     * keeps a single saved filter.
     */
    private static void insertValueinFilterDb(FilterDbHelper filterDbHelper, FilterDbModel filterDbModel) {
        if(filterDbHelper.isFilterExist(filterDbModel))
        {
            filterDbHelper.updateByKey(filterDbModel);
        }
        else
        {
            filterDbHelper.addValueInFilterDb(filterDbModel);
        }
    }

    /**
     * Shows the distance-wise delivery charges in a vertical list. Unlike the other dialogs, it
     * keeps the default cancelable setting.
     */
    public static void showDeliveryCharges(Activity mActivity, ArrayList<DeliveryDistanceWiseCharges> charges) {
        final Dialog deliveryAlert = new Dialog(mActivity);
        deliveryAlert.setContentView(R.layout.deliver_charges_dialog);
        deliveryAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout backImadeView = (RelativeLayout) deliveryAlert.findViewById(R.id.backImageView);
        RecyclerView charges_recylerview = (RecyclerView) deliveryAlert.findViewById(R.id.deliveryChargerRecyclerView);
        charges_recylerview.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        charges_recylerview.setHasFixedSize(true);
        DeliveryChargesAdapter deliverychargesAdapter = new DeliveryChargesAdapter(mActivity,charges);
        charges_recylerview.setAdapter(deliverychargesAdapter);

        backImadeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryAlert.dismiss();

            }
        });
        deliveryAlert.show();
    }

    /**
     * Yes/no dialog in which the yes button runs an action chosen by key, matched ignoring case.
     * The message text comes from yesNuTitle, and the no button only closes the dialog.
     */
    public static void customAlertDialog(final Activity activity, final User user, final DrawerLayout drawerLayout,  String yesNuTitle, final String key) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alertdialogview);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        TextView noTextView = (TextView) dialog.findViewById(R.id.NoTextView);
        TextView yesTextView = (TextView) dialog.findViewById((R.id.yesTextView));
        TextView alertText =  dialog.findViewById(R.id.textView15);

        alertText.setText(yesNuTitle);
        noTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the action runs, so a dialog the action opens is not
                // covered by this one.
                dialog.dismiss();
                // These keys, and "clearCart" below, only close the dialog. An unknown key does
                // the same.
                if(key.equalsIgnoreCase("updateUser") || key.equalsIgnoreCase("cartConfirm")) {

                }
                else if(key.equalsIgnoreCase("logOut")){
                    SideMenuAdapter.logOutUser(activity);
                }
                else if (key.equalsIgnoreCase("clearCart")) {

                }
                else if (key.equalsIgnoreCase("repeatOrder")){
                    // Order actions run only when the dialog was opened from OrderDetailScreen.
                    // From any other screen, yes just closes it.
                    if(activity instanceof OrderDetailScreen)
                    {
                        ((OrderDetailScreen) activity).repeatOrder(activity);
                    }
                }
                else if (key.equalsIgnoreCase("confirmOrder")){
                    if(activity instanceof OrderDetailScreen)
                    {
                        ((OrderDetailScreen) activity).ConfirmOrder(activity);
                    }
                }
                else if (key.equalsIgnoreCase("completeOrder")){
                    if(activity instanceof OrderDetailScreen)
                    {
                        ((OrderDetailScreen) activity).completeOrder(activity);
                    }
                }
                else if (key.equalsIgnoreCase("cancelOrder")){
                    if(activity instanceof OrderDetailScreen)
                    {
                        ((OrderDetailScreen) activity).CancelOrder(activity);
                    }
                }
                else if (key.equalsIgnoreCase("block")){
                    if(activity instanceof OrderDetailScreen)
                    {
                        ((OrderDetailScreen) activity).blockUserApiCall();
                    }
                }
                else if (key.equalsIgnoreCase("unblock")){
                    if(activity instanceof OrderDetailScreen)
                    {
                        ((OrderDetailScreen) activity).unBlockUserApiCall();
                    }
                }
                else if (key.equalsIgnoreCase("mark") || key.equalsIgnoreCase("unmark")){
                    if(activity instanceof OrderDetailScreen)
                    {
                        ((OrderDetailScreen) activity).markUnmarkTestOrderApi();
                    }
                }
                else if (key.equalsIgnoreCase("cartAccountConfirm")){
                    // Both account-confirm keys drop the cart's order details and keep the Cart
                    // object.
                    clearCurrentCart(activity);
                }
                else if (key.equalsIgnoreCase("cartAccountConfirm2")){
                    clearCurrentCart(activity);
                }
                else if(key.equalsIgnoreCase("exit"))
                {
                    // Sends the whole task to the background instead of finishing the activity.
                    activity.moveTaskToBack(true);
                }
            }
        });
        dialog.show();
    }
    /**
     * One row per option, labelled "Category: Option", or "Category: " when the option name is
     * null. The price is the option price times quantity, so 20 at quantity 3 shows 60 after the
     * global currency symbol.
     */
    public static List<OptionItemsModel> customizeOptionList(List<OrderItemOption> orderItemOptions, int quantity){

        List<OptionItemsModel> optionItemsModels = new ArrayList<>();

        for (int index = 0 ; index < orderItemOptions.size(); index++){
            OptionItemsModel optionItemsModel = new OptionItemsModel();
            if(orderItemOptions.get(index).getOption_name() == null){
                optionItemsModel.setItemname(orderItemOptions.get(index).getCategory_name()+": ");
            }
            else{
                optionItemsModel.setItemname(orderItemOptions.get(index).getCategory_name()+": "+orderItemOptions.get(index).getOption_name());
            }
            optionItemsModel.setItemprice(ApplicationConstants.CurrencySymbol+String.valueOf(orderItemOptions.get(index).getPrice()* quantity));
            optionItemsModels.add(optionItemsModel);
        }
        return optionItemsModels;
    }

    /**
     * The first-call flags are reset before the question is shown, so they stay reset even if the
     * user answers no. A non-empty cart adds a warning naming the cart label, and yes leads to
     * SideMenuAdapter.logOutUser.
     */
    public static void callLogOut(Activity activity) {
        SharedPrefrencesHelper.setIsFirstCall(true, activity);
        SharedPrefrencesHelper.setIsOrderFirstCall(true, activity);
        int cart_count = 0;
        try {
            cart_count = CartHelper.showCartCount(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String yesNuTitle = "Are you sure you want to sign out?";
        if(cart_count > 0) {
            yesNuTitle = "Are you sure want to sign out? Your selection will be removed from your "+CartHelper.applyCartLabel("@CartLabel", activity);
        }

        customAlertDialog(activity, null, null, yesNuTitle, "logOut");
    }

    /**
     * Maps Calendar day constants to English names, where SUNDAY is 1 and SATURDAY is 7, so 2
     * gives "Monday". Any other number returns "InVaild", spelled as shown.
     */
    public static String getWeekDay(int getDay){

        if(getDay == Calendar.SATURDAY){
            return "Saturday";
        }
        else if(getDay == Calendar.SUNDAY){
            return "Sunday";
        }
        else if(getDay == Calendar.MONDAY){
            return "Monday";
        }
        else if(getDay == Calendar.TUESDAY){
            return "Tuesday";
        }
        else if(getDay == Calendar.WEDNESDAY){
            return "Wednesday";
        }
        else if(getDay == Calendar.THURSDAY){
            return "Thursday";
        }
        else if(getDay == Calendar.FRIDAY){
            return "Friday";
        }
        return "InVaild";
    }
}
