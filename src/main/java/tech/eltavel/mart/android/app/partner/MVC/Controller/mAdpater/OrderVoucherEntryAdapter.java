/*
 * Shows one row per order entry of a voucher, each with order ID, time, payment method, amount and
 * net amount due. onCreateViewHolder inflates passbook_order_row into a FindHolder, and
 * onBindViewHolder fills it from the list. Tapping the view-order text stores that order's ID
 * through SharedPrefrencesHelper and then opens OrderDetailScreen. PassbookAdapter creates this
 * adapter for the nested list of an expanded voucher.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Model.Passbook.OrderVoucherEntries;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.OrderDetailScreen;
import tech.eltavel.mart.android.app.partner.R;

public class OrderVoucherEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private LayoutInflater inflater;
    private List<OrderVoucherEntries> data;
    private PlatformSettings platformSettings;


    /**
     * Keeps the caller's list reference itself, so the row count and binding read that same list;
     * the inflater is built once from the activity.
     */
    public OrderVoucherEntryAdapter(Activity mActivity, List<OrderVoucherEntries> itemlist, PlatformSettings platformSettings) {
        this.mActivity = mActivity;
        this.data = itemlist;
        this.platformSettings=platformSettings;
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.passbook_order_row, parent, false);
        FindHolder holder = new FindHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, final int position) {
        if (genericHolder instanceof FindHolder) {
            final FindHolder holder = (FindHolder) genericHolder;
            try {
                holder.idTextView.setText("Order Id : " + String.valueOf(data.get(position).getOrder_id()));
                holder.OrderTimeText.setText("Order Time : " + data.get(position).getCreated_time_formatted());
                holder.paymentModeTextView.setText("Payment Method : " + data.get(position).getPayment_method_title());
                holder.amountTextView.setText("Amount : " + String.valueOf(data.get(position).getItems_total_amount()));
                holder.netAmountTextView.setText("Net Amount : " + String.valueOf(data.get(position).getNet_amount_due()));
                // The listener is replaced on each bind, so it uses the position this holder was
                // last bound with.
                holder.viewOrderTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the order ID goes through SharedPrefrencesHelper, and it is written
                        // before the activity starts; the intent carries just the "passbook"
                        // marker under "key".
                        SharedPrefrencesHelper.setCurrentOrderID(String.valueOf(data.get(position).getOrder_id()), mActivity);
                        mActivity.startActivity(new Intent(mActivity, OrderDetailScreen.class).putExtra("key", "passbook"));
                        // Called right after startActivity, so the given slide animations replace
                        // the default transition.
                        mActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                    }
                });
            } catch (Exception e) {
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up the row's views once per inflated row; orderRecyclerView is looked up here too but
     * is not filled by this adapter.
     */
    public class FindHolder extends RecyclerView.ViewHolder {
        TextView idTextView, amountTextView, OrderTimeText, netAmountTextView, viewOrderTextView, paymentModeTextView;
        RecyclerView orderRecyclerView;


        public FindHolder(View view) {
            super(view);
            orderRecyclerView = (RecyclerView) view.findViewById(R.id.orderRecyclerView);
            idTextView = (TextView) view.findViewById(R.id.OrderIDText);
            amountTextView = (TextView) view.findViewById(R.id.amountTextView);
            netAmountTextView = (TextView) view.findViewById(R.id.netAmountTextView);
            OrderTimeText = (TextView) view.findViewById(R.id.OrderTimeText);
            viewOrderTextView = (TextView) view.findViewById(R.id.viewOrderTextView);
            paymentModeTextView = (TextView) view.findViewById(R.id.paymentModeTextView);
        }
    }
}
