/*
 * Holds one statement response: the order list, the adjustment and chargeback lists, both of
 * Adjustment type, and the Summary totals. Every part has a setter, so callers can build or
 * replace pieces after parsing.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Statement;

import java.util.List;

import tech.eltavel.mart.android.app.common.MVC.Model.Order.Order;

/** Partner.GetOrderStatement data: orders, adjustments, chargebacks and summary. */
public class Statement {
    /**
     * Null, not empty, when the JSON lacks the key; check each list before iterating it.
     */
    private List<Order> orders;
    private List<Adjustment> adjustments;
    private List<Adjustment> chargebacks;
    private Summary summary;

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public List<Adjustment> getAdjustments() {
        return adjustments;
    }

    public void setAdjustments(List<Adjustment> adjustments) {
        this.adjustments = adjustments;
    }

    public List<Adjustment> getChargebacks() {
        return chargebacks;
    }

    public void setChargebacks(List<Adjustment> chargebacks) {
        this.chargebacks = chargebacks;
    }

    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }
}
