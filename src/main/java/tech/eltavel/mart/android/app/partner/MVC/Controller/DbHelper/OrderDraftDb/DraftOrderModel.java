/*
 * Holds one draft cart row: numeric cart, store and user ids, a type, the store name, a save time
 * and the cart itself as JSON text. Every field has a getter and a setter, and the class only
 * carries values without checking any of them.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.OrderDraftDb;

/**
 * One saved draft cart row of DraftOrderDb.
 */
public class DraftOrderModel {

    private int cart_id;
    private int store_id;
    private int user_id;
    private String type;
    private String store_name;
    /**
     * Save time as text; its format is set by whoever writes the row.
     */
    private String save_time;
    /**
     * The whole cart as one JSON string; it must be parsed back into the cart type before use.
     */
    private String cart_json;

    public int getCart_id() {
        return cart_id;
    }

    public void setCart_id(int cart_id) {
        this.cart_id = cart_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    public String getCart_json() {
        return cart_json;
    }

    public void setCart_json(String cart_json) {
        this.cart_json = cart_json;
    }
}
