/*
 * Stores the partner app's session state, cached JSON and flags as key/value pairs in one private
 * SharedPreferences file. Most public getter and setter pairs are thin wrappers over the private
 * get and put helpers with a fixed key, so the key string is the only link between a setter and
 * its getter. Writes go through apply, so a later read in the same process sees the value at once
 * while the disk write finishes in the background. removeAppPreferences wipes this file only; the
 * filter preferences live in a separate file.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import tech.eltavel.mart.android.app.common.MVC.Model.Order.Order;

/**
 * App state kept in one SharedPreferences file. String getters return "" when nothing is stored.
 */
public class SharedPrefrencesHelper {

    /**
     * Changing this name points every method at a new, empty file, so stored sessions and caches
     * would then read as empty.
     */
    private static final String PREFS_NAME = "PartnerAppPreferences";

    /**
     * Called on every access; Android hands back the same cached instance for a given name within
     * a process.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "" rather than null, so callers test isEmpty to find an absent value.
     */
    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * apply queues the disk write and returns at once; the matching getter must use the same key
     * string.
     */
    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getCurrentUser(Context context) {
        return get(context, "current_user");
    }

    public static void setCurrentUser(String json, Context context) {
        put(context, "current_user", json);
    }

    public static String getCurrentCart(Context context) {
        return get(context, "current_cart");
    }

    public static void setCurrentCart(String json, Context context) {
        put(context, "current_cart", json);
    }

    public static String getNotificationCart(Context context) {
        return get(context, "notification_cart");
    }

    public static void setNotificationCart(String json, Context context) {
        put(context, "notification_cart", json);
    }

    public static String getCurrentStore(Context context) {
        return get(context, "current_store");
    }

    public static void setCurrentStore(String json, Context context) {
        put(context, "current_store", json);
    }

    public static String getCurrentPartnerStoreWrapper(Context context) {
        return get(context, "current_partner_store_wrapper");
    }

    public static void setCurrentPartnerStoreWrapper(String json, Context context) {
        put(context, "current_partner_store_wrapper", json);
    }

    public static String getStoreWrapper(Context context) {
        return get(context, "store_wrapper");
    }

    public static void setStoreWrapper(String json, Context context) {
        put(context, "store_wrapper", json);
    }

    public static String getCurrentStoreWrapper(Context context) {
        return get(context, "current_store_wrapper");
    }

    /**
     * A null json removes the stored value, so the getter gives "" again.
     */
    public static void setCurrentStoreWrapper(String json, Context context) {
        put(context, "current_store_wrapper", json);
    }

    public static String getCurrentAddress(Context context) {
        return get(context, "current_address");
    }

    public static void setCurrentAddress(String json, Context context) {
        put(context, "current_address", json);
    }

    public static void setCurrentAddressID(String id, Context context) {
        put(context, "current_address_id", id);
    }

    /**
     * Clears every value of this file (sign out).
     */
    public static void removeAppPreferences(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static void setPlatformSetting(String json, Context context) {
        put(context, "platform_setting", json);
    }

    /**
     * Writes is_first_call; this class has no getter for that key.
     */
    public static void setIsFirstCall(boolean value, Context context) {
        prefs(context).edit().putBoolean("is_first_call", value).apply();
    }

    /**
     * True until set otherwise, so the first visit of My Orders loads from the server.
     */
    public static boolean getIsOrderFirstCall(Context context) {
        return prefs(context).getBoolean("is_order_first_call", true);
    }

    /**
     * Setting false stops getIsOrderFirstCall from returning its default of true; clearing the
     * file brings the default back.
     */
    public static void setIsOrderFirstCall(boolean value, Context context) {
        prefs(context).edit().putBoolean("is_order_first_call", value).apply();
    }

    public static String getCurrentOrderID(Context context) {
        return get(context, "current_order_id");
    }

    public static void setCurrentOrderID(String id, Context context) {
        put(context, "current_order_id", id);
    }

    public static String getNotificationData(Context context) {
        return get(context, "notification_data");
    }

    public static void setNotificationData(String data, Context context) {
        put(context, "notification_data", data);
    }

    public static void setNotificationImage(String url, Context context) {
        put(context, "notification_image", url);
    }

    public static String getSelectedScreen(Context context) {
        return get(context, "selected_screen");
    }

    public static void setSelectedScreen(String screen, Context context) {
        put(context, "selected_screen", screen);
    }

    public static String getStoreSearchToken(Context context) {
        return get(context, "store_search_token");
    }

    public static void setStoreSearchToken(String token, Context context) {
        put(context, "store_search_token", token);
    }

    public static String getOrderSearchToken(Context context) {
        return get(context, "order_search_token");
    }

    public static void setOrderSearchToken(String token, Context context) {
        put(context, "order_search_token", token);
    }

    /**
     * Writes order_search_key; this class has no getter for that key.
     */
    public static void setOrderSearchKey(String key, Context context) {
        put(context, "order_search_key", key);
    }

    /**
     * The cached order list (Gson JSON), or null when none is stored or it can't be read.
     */
    public static ArrayList<Order> getOrderList(Context context) {
        // get returns "" for a missing key, so an absent list arrives here as empty text and
        // returns null below.
        String json = get(context, "order_list");
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // The TypeToken subclass keeps the ArrayList<Order> element type that erasure drops,
            // so Gson builds Order objects instead of maps.
            return new Gson().fromJson(json, new TypeToken<ArrayList<Order>>() {
            }.getType());
        } catch (Exception e) {
            // Malformed JSON also gives null, so callers can't tell a bad cache from an absent
            // one.
            return null;
        }
    }

    public static void setOrderList(ArrayList<Order> orders, Context context) {
        // A null list stores null, which removes the key, so the next getOrderList returns null.
        put(context, "order_list", orders == null ? null : new Gson().toJson(orders));
    }

    public static String getOtpID(Context context) {
        return get(context, "otp_id");
    }

    public static void setOtpID(String id, Context context) {
        put(context, "otp_id", id);
    }

    /**
     * Gson JSON of the CatalogItem being edited, or "" for a new one.
     */
    public static String getCurrentItem(Context context) {
        return get(context, "current_item");
    }

    public static void setCurrentItem(String json, Context context) {
        put(context, "current_item", json);
    }
}
