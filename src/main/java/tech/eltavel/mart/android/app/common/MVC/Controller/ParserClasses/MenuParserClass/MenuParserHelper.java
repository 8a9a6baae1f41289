package tech.eltavel.mart.android.app.common.MVC.Controller.ParserClasses.MenuParserClass;

import com.google.gson.Gson;

import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Model.Store.StoreWrapper;

/** Parses the Store.GetStoreCatalogs data of the menu screen. */
public class MenuParserHelper {

    public static StoreWrapper parseStoreWrapper(JSONObject json) {
        return new Gson().fromJson(json.toString(), StoreWrapper.class);
    }
}
