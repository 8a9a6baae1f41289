/*
 * Central JSON-to-model mapping. Each method writes the org.json object back out as text and lets
 * Gson fill the model's fields. A key missing from the JSON leaves its field at the Java default
 * (0, false or null). The per-screen parsers delegate here.
 */
package tech.eltavel.mart.android.app.common.MVC.Controller;

import android.app.Activity;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Model.Order.Order;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.StoreWrapper;
import tech.eltavel.mart.android.app.common.MVC.Model.User;

/** Turns server (or stored) JSON objects into models with Gson. */
public class ParserHelper {

    public static PlatformSettings parsePlatformSetting(JSONObject json) throws JSONException {
        return new Gson().fromJson(json.toString(), PlatformSettings.class);
    }

    public static StoreWrapper parseStoreWrapper(JSONObject json) {
        return new Gson().fromJson(json.toString(), StoreWrapper.class);
    }

    public static User parseUser(JSONObject json) throws JSONException {
        return new Gson().fromJson(json.toString(), User.class);
    }

    /**
     * The activity parameter is not read by this method.
     */
    public static Order parseOrder(JSONObject json, Activity activity) {
        return new Gson().fromJson(json.toString(), Order.class);
    }
}
