package tech.eltavel.mart.android.app.common.MVC.Controller.ParserClasses.OrderListParserClass;

import android.app.Activity;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Model.Order.Order;

/** Parses one order of an order list. */
public class OrderListParserHelper {

    public static Order parseOrder(JSONObject json, Activity activity) throws JSONException {
        return new Gson().fromJson(json.toString(), Order.class);
    }
}
