/*
 * Menu item model that is read from JSON and partly filled in code. The id and status have no
 * setters, so they come only from deserialization. Store, catalog, section, category, name and
 * price can all be set.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Catalog;

/** A store's catalog item (menu dish); status 1 enabled, 0 disabled. */
public class CatalogItem {
    private int store_catalog_item_id;
    private int store_id;
    private int catalog_id;
    private int store_catalog_section_id;
    private String store_catalog_section_name;
    private int item_category_id;
    private String name;
    /**
     * This is the base price that OrderItem.updateItemTotals copies into an order line's
     * base_price before adding the size and option prices.
     */
    private double price;
    /**
     * Compare against 1 for enabled; the field is 0 when the JSON omits it, which reads as
     * disabled.
     */
    private int status;

    public int getStore_catalog_item_id() {
        return store_catalog_item_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(int catalog_id) {
        this.catalog_id = catalog_id;
    }

    public int getStore_catalog_section_id() {
        return store_catalog_section_id;
    }

    public void setStore_catalog_section_id(int store_catalog_section_id) {
        this.store_catalog_section_id = store_catalog_section_id;
    }

    public void setStore_catalog_section_name(String store_catalog_section_name) {
        this.store_catalog_section_name = store_catalog_section_name;
    }

    public int getItem_category_id() {
        return item_category_id;
    }

    public void setItem_category_id(int item_category_id) {
        this.item_category_id = item_category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }
}
