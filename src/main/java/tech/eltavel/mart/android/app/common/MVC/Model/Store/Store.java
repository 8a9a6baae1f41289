/*
 * Holds a store's id, name, open status, address, image, owner, test flag and order types, with
 * delivery pricing nested under order_types.delivery_settings. Only status has a setter, so a
 * store's open state can be changed locally while the rest stays as parsed.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Store;

import java.util.ArrayList;

/** A store; status 1 open, 0 closed (Jackson and Gson). */
public class Store {
    private int store_id;
    private String name;
    private int status;
    private String formatted_address;
    private String image_url;
    /**
     * A String, like User.user_id, so compare the two with equals.
     */
    private String owner_user_id;
    private int is_test;
    private OrderTypes order_types;

    public int getStore_id() {
        return store_id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Takes 1 for open or 0 for closed.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getOwner_user_id() {
        return owner_user_id;
    }

    public int getIs_test() {
        return is_test;
    }

    public OrderTypes getOrder_types() {
        return order_types;
    }

    /** order_types of a store. */
    public static class OrderTypes {
        private DeliverySettings delivery_settings;

        public DeliverySettings getDelivery_settings() {
            return delivery_settings;
        }
    }

    /** order_types.delivery_settings of a store. */
    public static class DeliverySettings {
        /**
         * Reached through getOrder_types().getDelivery_settings(); either step can return null
         * when the JSON lacks that section.
         */
        private ArrayList<DeliveryDistanceWiseCharges> delivery_distance_wise_charges;

        public ArrayList<DeliveryDistanceWiseCharges> getDelivery_distance_wise_charges() {
            return delivery_distance_wise_charges;
        }
    }
}
