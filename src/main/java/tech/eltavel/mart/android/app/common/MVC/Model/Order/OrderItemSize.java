package tech.eltavel.mart.android.app.common.MVC.Model.Order;

/** The chosen size of an order item; price is per unit. */
public class OrderItemSize {
    private String name;
    private double price;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
}
