package tech.eltavel.mart.android.app.common.MVC.Model.Store;

/** A store discount slab: discount_pct from min_order_amount up. */
public class StoreDeal {
    private double min_order_amount;
    private double discount_pct;

    public double getMin_order_amount() {
        return min_order_amount;
    }

    public double getDiscount_pct() {
        return discount_pct;
    }
}
