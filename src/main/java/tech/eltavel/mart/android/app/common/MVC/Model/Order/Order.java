/*
 * Order model filled from JSON by Gson through ParserHelper.parseOrder: the top-level fields, the
 * nested store, the server-derived fields and the full order_details. Only the user rating and its
 * comments have setters, so those two are the only parts code can change after parsing. Everything
 * else reflects the JSON as received, with 0 or null for absent keys.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Order;

import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;

/** An order as the server sends it (lists, detail, statement). */
public class Order {
    private int order_id;
    private int status;
    private String user_id;
    private String user_name;
    private String user_address;
    /**
     * This is a top-level amount; OrderDetail.Breakup carries its own net_amount, and nothing here
     * keeps the two in step.
     */
    private double net_amount;
    private int delivery_mode;
    private String deliverer_user_id;
    private String deliverer_user_name;
    private String deliverer_user_owner_role;
    private String payment_id;
    private int payment_mode;
    private String payment_method;
    private String cart_id;
    /**
     * A String, not a boolean, so compare its text rather than testing it as a flag.
     */
    private String is_test;
    private int user_rating;
    private String user_rating_comments;
    /**
     * Holds the id alone, while store holds the nested Store object when the JSON includes one;
     * either can be present without the other.
     */
    private int store_id;
    private Store store;
    /**
     * Null when the JSON lacks it, so check it before calling getCreated_time_formatted.
     */
    private DerivedFields derived_fields;
    private OrderDetail order_details;

    public int getOrder_id() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_address() {
        return user_address;
    }

    public double getNet_amount() {
        return net_amount;
    }

    public int getDelivery_mode() {
        return delivery_mode;
    }

    public String getDeliverer_user_id() {
        return deliverer_user_id;
    }

    public String getDeliverer_user_name() {
        return deliverer_user_name;
    }

    public String getDeliverer_user_owner_role() {
        return deliverer_user_owner_role;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public int getPayment_mode() {
        return payment_mode;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getCart_id() {
        return cart_id;
    }

    public String getIs_test() {
        return is_test;
    }

    public int getUser_rating() {
        return user_rating;
    }

    public void setUser_rating(int user_rating) {
        this.user_rating = user_rating;
    }

    public String getUser_rating_comments() {
        return user_rating_comments;
    }

    public void setUser_rating_comments(String user_rating_comments) {
        this.user_rating_comments = user_rating_comments;
    }

    public int getStore_id() {
        return store_id;
    }

    public Store getStore() {
        return store;
    }

    public DerivedFields getDerived_fields() {
        return derived_fields;
    }

    public OrderDetail getOrder_details() {
        return order_details;
    }

    /** Server-computed fields of an order. */
    public static class DerivedFields {
        private String created_time_formatted;

        public String getCreated_time_formatted() {
            return created_time_formatted;
        }
    }
}
