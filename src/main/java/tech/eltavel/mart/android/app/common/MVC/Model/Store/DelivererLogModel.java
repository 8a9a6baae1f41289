/*
 * Holds one deliverer log row: its store, order, deliverer and comment, plus a log type, creation
 * time and order amount. Every field has a setter, so a row can be filled by hand as well as
 * parsed. The log id, store id, deliverer user id and owner role have no getters in this class, so
 * they are read only through the fields.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Store;

/** One deliverer log row (Delivery.GetDelivererLog); created_time is epoch seconds text. */
public class DelivererLogModel {
    private int deliverer_log_id;
    private int store_id;
    private String store_name;
    private int order_id;
    private int deliverer_user_id;
    private String deliverer_user_name;
    private String deliverer_user_owner_role;
    /**
     * Free text from the server; no constants for it are defined here.
     */
    private String log_type;
    private String comments;
    /**
     * Text of epoch seconds; Long.parseLong and then times 1000 gives the milliseconds
     * java.util.Date expects.
     */
    private String created_time;
    /**
     * Reads as 0 when absent.
     */
    private double order_amount;

    public void setDeliverer_log_id(int deliverer_log_id) {
        this.deliverer_log_id = deliverer_log_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setDeliverer_user_id(int deliverer_user_id) {
        this.deliverer_user_id = deliverer_user_id;
    }

    public String getDeliverer_user_name() {
        return deliverer_user_name;
    }

    public void setDeliverer_user_name(String deliverer_user_name) {
        this.deliverer_user_name = deliverer_user_name;
    }

    public void setDeliverer_user_owner_role(String deliverer_user_owner_role) {
        this.deliverer_user_owner_role = deliverer_user_owner_role;
    }

    public String getLog_type() {
        return log_type;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }
}
