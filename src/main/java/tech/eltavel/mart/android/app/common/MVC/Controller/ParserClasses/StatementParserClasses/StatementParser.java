/*
 * Turns the parts of an order statement into models. Orders go through ParserHelper's shared
 * mapping, while adjustments and the summary are read straight from the object's JSON text with
 * Gson.
 */
package tech.eltavel.mart.android.app.common.MVC.Controller.ParserClasses.StatementParserClasses;

import android.app.Activity;

import com.google.gson.Gson;

import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.ParserHelper;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.Order;
import tech.eltavel.mart.android.app.common.MVC.Model.Statement.Adjustment;
import tech.eltavel.mart.android.app.common.MVC.Model.Statement.Summary;

/** Parses the parts of an order statement. */
public class StatementParser {

    /**
     * This is the same mapping the order list uses, so a change to Order affects both screens;
     * activity is unused.
     */
    public static Order parseOrder(JSONObject json, Activity activity) {
        return ParserHelper.parseOrder(json, activity);
    }

    public static Adjustment parseAdjustment(JSONObject json) {
        return new Gson().fromJson(json.toString(), Adjustment.class);
    }

    public static Summary parseSummary(JSONObject json) {
        return new Gson().fromJson(json.toString(), Summary.class);
    }
}
