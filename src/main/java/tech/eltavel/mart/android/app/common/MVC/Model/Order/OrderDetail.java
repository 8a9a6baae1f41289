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
    private String session_id;
    private int store_id;
    private CouponDetail coupon_detail;
    private List<OrderItem> items;
    private Breakup breakup;

    public static String getPaymentModeStr(OrderDetail orderDetail) {
        return PaymentMode.getPaymentModeStr(orderDetail.payment_mode, orderDetail.payment_method);
    }

    public int getDelivery_mode() { return delivery_mode; }
    public void setDelivery_mode(int delivery_mode) { this.delivery_mode = delivery_mode; }
    public int getPayment_mode() { return payment_mode; }
    public void setPayment_mode(int payment_mode) { this.payment_mode = payment_mode; }
    public String getInstructions() { return instructions; }
    public void setInstructions(String instructions) { this.instructions = instructions; }
    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
    public String getUser_phone() { return user_phone; }
    public void setUser_phone(String user_phone) { this.user_phone = user_phone; }
    public String getUser_address() { return user_address; }
    public void setUser_address(String user_address) { this.user_address = user_address; }
    public int getUser_address_id() { return user_address_id; }
    public void setUser_address_id(int user_address_id) { this.user_address_id = user_address_id; }
    public boolean isIs_partner_order() { return is_partner_order; }
    public void setIs_partner_order(boolean is_partner_order) { this.is_partner_order = is_partner_order; }
    public String getSession_id() { return session_id; }
    public void setSession_id(String session_id) { this.session_id = session_id; }
    public int getStore_id() { return store_id; }
    public void setStore_id(int store_id) { this.store_id = store_id; }
    public CouponDetail getCoupon_detail() { return coupon_detail; }
    public void setCoupon_detail(CouponDetail coupon_detail) { this.coupon_detail = coupon_detail; }
    public List<OrderItem> getItems() { return items; }
    public void setItems(List<OrderItem> items) { this.items = items; }
    public Breakup getBreakup() { return breakup; }
    public void setBreakup(Breakup breakup) { this.breakup = breakup; }

    /** Coupon applied to the order. */
    public static class CouponDetail {
        private String coupon_code;

        public String getCoupon_code() { return coupon_code; }
        public void setCoupon_code(String coupon_code) { this.coupon_code = coupon_code; }
    }

    /** Amount breakup of the order. */
    public static class Breakup {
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
        private double net_amount_due;
        private double net_platform_earning_amount;

        public double getItems_total_amount() { return items_total_amount; }
        public void setItems_total_amount(double v) { items_total_amount = v; }
        public double getTotal_discount_amount() { return total_discount_amount; }
        public void setTotal_discount_amount(double v) { total_discount_amount = v; }
        public double getTax_amount() { return tax_amount; }
        public void setTax_amount(double v) { tax_amount = v; }
        public double getTip_amount() { return tip_amount; }
        public void setTip_amount(double v) { tip_amount = v; }
        public double getDelivery_charges_amount() { return delivery_charges_amount; }
        public void setDelivery_charges_amount(double v) { delivery_charges_amount = v; }
        public double getNet_amount() { return net_amount; }
        public void setNet_amount(double v) { net_amount = v; }
        public double getStore_discount_amount() { return store_discount_amount; }
        public void setStore_discount_amount(double v) { store_discount_amount = v; }
        public double getPlatform_discount_amount() { return platform_discount_amount; }
        public void setPlatform_discount_amount(double v) { platform_discount_amount = v; }
        public double getPlatform_commission_amount() { return platform_commission_amount; }
        public void setPlatform_commission_amount(double v) { platform_commission_amount = v; }
        public double getPayment_mode_processing_fee_amount() { return payment_mode_processing_fee_amount; }
        public void setPayment_mode_processing_fee_amount(double v) { payment_mode_processing_fee_amount = v; }
        public double getNet_amount_due() { return net_amount_due; }
        public void setNet_amount_due(double v) { net_amount_due = v; }
        public double getNet_platform_earning_amount() { return net_platform_earning_amount; }
        public void setNet_platform_earning_amount(double v) { net_platform_earning_amount = v; }
    }
}
