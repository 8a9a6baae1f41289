/*
 * Holds the totals of a statement as plain numbers read from the JSON. Nothing here adds up or
 * derives them, so each getter returns exactly what the server sent, and a missing key reads as 0.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Statement;

/** Totals of a statement. */
public class Summary {
    /**
     * A count held as an int, unlike the double amounts below.
     */
    private int count;
    private double items_total_amount;
    private double store_discount_amount;
    private double platform_discount_amount;
    private double tax_amount;
    private double net_amount;
    private double net_amount_online;
    private double net_amount_cash;
    private double platform_commission_amount;
    /**
     * The amounts are doubles, so format them for display instead of printing them raw; for
     * example, 0.1 + 0.2 carries binary rounding.
     */
    private double net_amount_due;
    private double tip_amount;

    public int getCount() {
        return count;
    }

    public double getItems_total_amount() {
        return items_total_amount;
    }

    public double getStore_discount_amount() {
        return store_discount_amount;
    }

    public double getPlatform_discount_amount() {
        return platform_discount_amount;
    }

    public double getTax_amount() {
        return tax_amount;
    }

    public double getNet_amount() {
        return net_amount;
    }

    public double getNet_amount_online() {
        return net_amount_online;
    }

    public double getNet_amount_cash() {
        return net_amount_cash;
    }

    public double getPlatform_commission_amount() {
        return platform_commission_amount;
    }

    public double getNet_amount_due() {
        return net_amount_due;
    }

    public double getTip_amount() {
        return tip_amount;
    }
}
