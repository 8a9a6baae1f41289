/*
 * Maps a payment mode code and a method title to display text.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Payment;

/** Payment mode codes (payment_mode). */
public class PaymentMode {
    public static final int CashOnDelivery = 1;

    /**
     * Code 1 gives Cash On Delivery whatever the method; otherwise a non-empty method is shown as
     * is. For example, mode 2 with Card gives Card, and mode 2 with null or empty text gives
     * Online.
     */
    public static String getPaymentModeStr(int payment_mode, String payment_method) {
        if (payment_mode == CashOnDelivery) {
            return "Cash On Delivery";
        }
        return payment_method != null && !payment_method.isEmpty() ? payment_method : "Online";
    }
}
