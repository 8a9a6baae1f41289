/*
 * Declares an empty public class with no fields or methods.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

public class SideDrawerAdapter {
}
