/*
 * Forwards one order-list JSON object to ParserHelper.parseOrder, which maps it to an Order with
 * Gson.
 */
package tech.eltavel.mart.android.app.common.MVC.Controller.ParserClasses.OrderListParserClass;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.ParserHelper;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.Order;

/** Parses one order of an order list. */
public class OrderListParserHelper {

    /**
     * The activity argument is passed along but never read by the mapping.
     */
    public static Order parseOrder(JSONObject json, Activity activity) throws JSONException {
        return ParserHelper.parseOrder(json, activity);
    }
}
