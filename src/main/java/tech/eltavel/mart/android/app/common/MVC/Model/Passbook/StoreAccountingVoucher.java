/*
 * Holds one passbook row: the voucher id, its store, the amount, the creation time and, through
 * the static nested VoucherDetail, the list of orders the voucher covers.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Passbook;

import java.util.List;

import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;

/** One passbook row (Partner.GetStoreAccountingVouchers); created_time is epoch seconds text. */
public class StoreAccountingVoucher {
    private int store_accounting_voucher_id;
    private Store store;
    private double amount;
    /**
     * Epoch seconds as text; Long.parseLong and then times 1000 gives the milliseconds
     * java.util.Date expects.
     */
    private String created_time;
    private VoucherDetail voucher_detail;

    public int getStore_accounting_voucher_id() {
        return store_accounting_voucher_id;
    }

    public Store getStore() {
        return store;
    }

    public double getAmount() {
        return amount;
    }

    public String getCreated_time() {
        return created_time;
    }

    /**
     * Null when the JSON has no voucher_detail, so check it before reading its entries.
     */
    public VoucherDetail getVoucher_detail() {
        return voucher_detail;
    }

    /** The orders a voucher covers. */
    public static class VoucherDetail {
        private List<OrderVoucherEntries> order_voucher_entries;

        public List<OrderVoucherEntries> getOrder_voucher_entries() {
            return order_voucher_entries;
        }
    }
}
