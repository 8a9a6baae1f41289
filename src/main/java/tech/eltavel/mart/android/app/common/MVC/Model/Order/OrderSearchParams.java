/*
 * Holds an order filter and turns it into the JSON text sent as search_params. Callers fill it
 * through the setters, then pass it to the static getOrderSearchparamsjson, which serializes each
 * field under its own name. Unset int fields go out as 0 and unset strings are left out, since
 * Gson skips null fields by default.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Order;

import com.google.gson.Gson;

/** Order filter sent as search_params (Gson JSON); dates are yyyy-MM-dd. */
public class OrderSearchParams {
    /**
     * Has only a setter in this class; Gson reads the field directly when serializing.
     */
    private int pageStart;
    private int store_id;
    private int store_set_id;
    private String store_name;
    private int order_id;
    private int payment_id;
    private String user_name;
    private String user_phone;
    private String start_date;
    private String end_date;
    private int is_test;

    /**
     * Example: a fresh object with only setOrder_id(42) gives JSON with order_id 42, pageStart,
     * store_id and the other ints as 0, and no store_name, user_name, user_phone or date keys.
     */
    public static String getOrderSearchparamsjson(OrderSearchParams orderSearchParams) {
        return new Gson().toJson(orderSearchParams);
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public void setStore_set_id(int store_set_id) {
        this.store_set_id = store_set_id;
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

    public int getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * Returns the raw int flag, not a boolean, even though the name begins with is.
     */
    public int isIs_test() {
        return is_test;
    }

    public void setIs_test(int is_test) {
        this.is_test = is_test;
    }
}
