/*
 * Details of one order: the delivery and payment choice, customer contact, coupon, item lines and
 * amount breakup. It serves both as the order_details of a server order and as the order kept in
 * the cart, where code sets the session id, store id and coupon. The payment label comes from
 * PaymentMode, using the mode number and the method.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Order;

import java.util.List;

import tech.eltavel.mart.android.app.common.MVC.Model.Payment.PaymentMode;

/** order_details of an order, also the order kept in the cart (Jackson and Gson). */
public class OrderDetail {
    private int delivery_mode;
    private int payment_mode;
    private String payment_method;
    private String instructions;
    private String user_name;
    private String user_phone;
    private String user_address;
    private int user_address_id;
    private boolean is_partner_order;
    /**
     * session_id and store_id have only setters, so the cart fills them in code; this class never
     * reads them back.
     */
    private String session_id;
    private int store_id;
    /**
     * Null unless it is set or present in the JSON; check it before reading the coupon code.
     */
    private CouponDetail coupon_detail;
    /**
     * May be null rather than empty when the JSON has no items key.
     */
    private List<OrderItem> items;
    private Breakup breakup;

    /**
     * Static and takes the detail as its argument; both the numeric mode and the method string go
     * to PaymentMode, which picks the label. A null orderDetail throws NullPointerException.
     */
    public static String getPaymentModeStr(OrderDetail orderDetail) {
        return PaymentMode.getPaymentModeStr(orderDetail.payment_mode, orderDetail.payment_method);
    }

    public int getDelivery_mode() {
        return delivery_mode;
    }

    public int getPayment_mode() {
        return payment_mode;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_address() {
        return user_address;
    }

    public int getUser_address_id() {
        return user_address_id;
    }

    public boolean isIs_partner_order() {
        return is_partner_order;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public CouponDetail getCoupon_detail() {
        return coupon_detail;
    }

    public void setCoupon_detail(CouponDetail coupon_detail) {
        this.coupon_detail = coupon_detail;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public Breakup getBreakup() {
        return breakup;
    }

    /** Coupon applied to the order. */
    public static class CouponDetail {
        private String coupon_code;

        public String getCoupon_code() {
            return coupon_code;
        }
    }

    /** Amount breakup of the order. */
    public static class Breakup {
        /**
         * All twelve amounts are read as sent; the class derives none from the others, so they
         * agree only as far as the JSON makes them agree.
         */
        private double items_total_amount;
        private double total_discount_amount;
        private double tax_amount;
        private double tip_amount;
        private double delivery_charges_amount;
        private double net_amount;
        private double store_discount_amount;
        private double platform_discount_amount;
        private double platform_commission_amount;
        private double payment_mode_processing_fee_amount;
        /**
         * These are doubles, so sums such as 0.1 + 0.2 are binary approximations and need rounding
         * when shown.
         */
        private double net_amount_due;
        private double net_platform_earning_amount;

        public double getItems_total_amount() {
            return items_total_amount;
        }

        public double getTotal_discount_amount() {
            return total_discount_amount;
        }

        public double getTax_amount() {
            return tax_amount;
        }

        public double getTip_amount() {
            return tip_amount;
        }

        public double getDelivery_charges_amount() {
            return delivery_charges_amount;
        }

        public double getNet_amount() {
            return net_amount;
        }

        public double getStore_discount_amount() {
            return store_discount_amount;
        }

        public double getPlatform_discount_amount() {
            return platform_discount_amount;
        }

        public double getPlatform_commission_amount() {
            return platform_commission_amount;
        }

        public double getPayment_mode_processing_fee_amount() {
            return payment_mode_processing_fee_amount;
        }

        public double getNet_amount_due() {
            return net_amount_due;
        }

        public double getNet_platform_earning_amount() {
            return net_platform_earning_amount;
        }
    }
}
