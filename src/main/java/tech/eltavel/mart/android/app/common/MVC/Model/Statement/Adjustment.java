/*
 * Holds one money line of a statement: its store, order id, amount, description and date.
 * Statement uses this same type for both its adjustments list and its chargebacks list.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Statement;

import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;

/** An adjustment or chargeback line of a statement. */
public class Adjustment {
    private Store store;
    private int order_id;
    private double amount;
    private String description;
    /**
     * Kept as the server's text; nothing here parses it.
     */
    private String transaction_date;

    public Store getStore() {
        return store;
    }

    public int getOrder_id() {
        return order_id;
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getTransaction_date() {
        return transaction_date;
    }
}
