/*
 * Maps one passbook voucher JSON object to a StoreAccountingVoucher by writing the object out as
 * text and reading it back with Gson.
 */
package tech.eltavel.mart.android.app.common.MVC.Controller.ParserClasses.PassbookParserClasses;

import android.app.Activity;

import com.google.gson.Gson;

import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Model.Passbook.StoreAccountingVoucher;

/** Parses one passbook voucher. */
public class PassbookParser {

    /**
     * The activity argument is not used.
     */
    public static StoreAccountingVoucher parsePassbook(JSONObject json, Activity activity) {
        return new Gson().fromJson(json.toString(), StoreAccountingVoucher.class);
    }
}
