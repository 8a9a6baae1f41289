/*
 * Integer codes for Order.status; Pending is 0, the int default, so a missing status reads as
 * Pending.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Order;

/** Order status codes (Order.status). */
public class OrderStatus {
    public static final int Pending = 0;
    public static final int Confirmed = 10;
    public static final int Completed = 15;
    public static final int Cancelled = 20;
}
