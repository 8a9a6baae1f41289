package tech.eltavel.mart.android.app.common.MVC.Model.Order;

/** The chosen size of an order item; price is per unit. */
public class OrderItemSize {
    private String name;
    private double price;

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
