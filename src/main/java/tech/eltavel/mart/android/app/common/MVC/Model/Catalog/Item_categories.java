/*
 * Category id and name read from JSON; both have only getters, so their values come from
 * deserialization alone.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Catalog;

/** An item category (ItemCategory.GetAllItemCategories). */
public class Item_categories {
    private int item_category_id;
    private String name;

    public int getItem_category_id() {
        return item_category_id;
    }

    public String getName() {
        return name;
    }
}
