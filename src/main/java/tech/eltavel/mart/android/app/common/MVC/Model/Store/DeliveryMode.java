/*
 * Integer codes for delivery_mode; 0, the int default, matches none of them.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Store;

/** Delivery mode codes (delivery_mode). */
public class DeliveryMode {
    public static final int Pickup = 1;
    public static final int Delivery = 2;
    public static final int BOTH = 3;
}
