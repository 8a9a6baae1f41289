/*
 * Holds one order's line in a voucher: its id, a time already formatted as text, the payment
 * method title and two amounts, all read straight from the JSON.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Passbook;

/** One order entry of a store accounting voucher. */
public class OrderVoucherEntries {
    private int order_id;
    /**
     * Display-ready text, unlike the epoch-seconds created_time of StoreAccountingVoucher.
     */
    private String created_time_formatted;
    private String payment_method_title;
    private double items_total_amount;
    private double net_amount_due;

    public int getOrder_id() {
        return order_id;
    }

    public String getCreated_time_formatted() {
        return created_time_formatted;
    }

    public String getPayment_method_title() {
        return payment_method_title;
    }

    public double getItems_total_amount() {
        return items_total_amount;
    }

    public double getNet_amount_due() {
        return net_amount_due;
    }
}
