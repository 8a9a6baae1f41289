package tech.eltavel.mart.android.app.common.MVC.Model;

/** Saved delivery address (stored as Gson JSON; no member is read by the app). */
public class AddressModel {
}
