/*
 * Maps one store-list JSON object to a Store with Gson by reading the object's text form; Gson
 * matches the JSON keys to Store's fields.
 */
package tech.eltavel.mart.android.app.common.MVC.Controller.ParserClasses.StoreParserClasses;

import com.google.gson.Gson;

import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;

/** Parses one store of the store list. */
public class StoreParser {

    public static Store parseStoreNames(JSONObject json) {
        return new Gson().fromJson(json.toString(), Store.class);
    }
}
