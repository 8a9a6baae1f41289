package tech.eltavel.mart.android.app.common.MVC.Model.Store;

/** Delivery charge up to a distance (km or miles). */
public class DeliveryDistanceWiseCharges {
    private double distance;
    private double charge;

    public double getDistance() {
        return distance;
    }

    public double getCharge() {
        return charge;
    }
}
