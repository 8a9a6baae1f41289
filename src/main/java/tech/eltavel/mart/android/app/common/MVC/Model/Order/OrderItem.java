/*
 * One order line: the chosen catalog item, quantity, instructions, options and size, plus its
 * price fields. updateItemTotals recomputes the base, unit and total prices from a CatalogItem and
 * the line's own size and options. The setters let code build lines for the cart.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Order;

import java.util.List;

import tech.eltavel.mart.android.app.common.MVC.Model.Catalog.CatalogItem;

/** One line of an order (order_details.items). */
public class OrderItem {
    private int store_catalog_item_id;
    private String item_name;
    private double unit_price;
    private double base_price;
    private double item_price;
    private int quantity;
    private String instructions;
    private List<OrderItemOption> options;
    private OrderItemSize size;
    private double item_total_amount;
    private boolean is_not_discountable;

    /** Base price from the catalog item, unit price adds size and options, total = unit price x quantity. */
    public void updateItemTotals(CatalogItem catalogItem) {
        base_price = catalogItem.getPrice();
        // Example: a base of 100.0, a size of 20.0 and options of 5.0 and 10.0 give unit_price
        // 135.0; quantity 2 then gives item_total_amount 270.0. A null size adds nothing.
        unit_price = base_price + (size != null ? size.getPrice() : 0);
        // A null options list adds nothing; the size and options must be set before this call for
        // them to count.
        if (options != null) {
            for (OrderItemOption option : options) {
                unit_price += option.getPrice();
            }
        }
        // item_price is left untouched, and quantity 0 gives a total of 0; any unit_price set
        // earlier through setUnit_price is overwritten here.
        item_total_amount = unit_price * quantity;
    }

    public void setStore_catalog_item_id(int store_catalog_item_id) {
        this.store_catalog_item_id = store_catalog_item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setUnit_price(double unit_price) {
        this.unit_price = unit_price;
    }

    public double getBase_price() {
        return base_price;
    }

    public void setBase_price(double base_price) {
        this.base_price = base_price;
    }

    public void setItem_price(double item_price) {
        this.item_price = item_price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public List<OrderItemOption> getOptions() {
        return options;
    }

    public void setOptions(List<OrderItemOption> options) {
        this.options = options;
    }

    public OrderItemSize getSize() {
        return size;
    }

    public void setSize(OrderItemSize size) {
        this.size = size;
    }

    public double getItem_total_amount() {
        return item_total_amount;
    }

    public boolean isIs_not_discountable() {
        return is_not_discountable;
    }
}
