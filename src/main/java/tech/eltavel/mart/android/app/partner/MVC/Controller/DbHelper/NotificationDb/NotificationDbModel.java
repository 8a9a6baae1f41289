/*
 * Holds one stored notification as four strings: order id, store id, a type and a data payload,
 * with the ids kept as text.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.NotificationDb;

/**
 * One stored notification row of NotificationDbHelper.
 */
public class NotificationDbModel {

    /**
     * The ids are Strings here while other models use int, so convert with Integer.parseInt when
     * matching them; it throws on non-numeric text.
     */
    private String order_id;
    private String store_id;
    private String type;
    private String data;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
