/*
 * Every field has a getter and a setter, and nothing is checked or derived, so the object holds
 * exactly what callers set. Unset ints read as 0, unset strings and arrays as null.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Store;

/** Store search parameters kept in the cart and sent as search_params. */
public class SearchParams {
    /**
     * Null until set. The getter returns this same array, so changes to it change the stored
     * search.
     */
    private int[] store_ids;
    private String user_address;
    /**
     * Latitude and longitude default to 0.0, which is a valid coordinate, so an unset location
     * can't be told apart from a real one at 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * Stored as an int, so it holds whole units only.
     */
    private int distance;
    private int pageStart;
    private String name;
    private int[] service_area_ids;
    /**
     * Takes the DeliveryMode codes 1, 2 or 3; it is 0 when never set.
     */
    private int delivery_mode;
    private int store_set_id;

    public int[] getStore_ids() {
        return store_ids;
    }

    public void setStore_ids(int[] store_ids) {
        this.store_ids = store_ids;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getService_area_ids() {
        return service_area_ids;
    }

    public void setService_area_ids(int[] service_area_ids) {
        this.service_area_ids = service_area_ids;
    }

    public int getDelivery_mode() {
        return delivery_mode;
    }

    public void setDelivery_mode(int delivery_mode) {
        this.delivery_mode = delivery_mode;
    }

    public int getStore_set_id() {
        return store_set_id;
    }

    public void setStore_set_id(int store_set_id) {
        this.store_set_id = store_set_id;
    }
}
