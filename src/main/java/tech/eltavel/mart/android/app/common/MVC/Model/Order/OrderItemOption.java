package tech.eltavel.mart.android.app.common.MVC.Model.Order;

/** A chosen option of an order item; price is per unit. */
public class OrderItemOption {
    private String category_name;
    private String option_name;
    private double price;

    public String getCategory_name() {
        return category_name;
    }

    public String getOption_name() {
        return option_name;
    }

    public double getPrice() {
        return price;
    }
}
