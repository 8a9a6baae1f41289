/*
 * Hands the parsing of a store wrapper to ParserHelper, so the menu screen uses the same Gson
 * mapping of the JSON as every other caller.
 */
package tech.eltavel.mart.android.app.common.MVC.Controller.ParserClasses.MenuParserClass;

import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.ParserHelper;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.StoreWrapper;

/** Parses the Store.GetStoreCatalogs data of the menu screen. */
public class MenuParserHelper {

    public static StoreWrapper parseStoreWrapper(JSONObject json) {
        return ParserHelper.parseStoreWrapper(json);
    }
}
