/*
 * Lists new orders in a RecyclerView. Each row shows the customer's name and address, the net
 * amount, the order ID prefixed with "#" and the delivery type, all read straight from the given
 * list. Tapping a row saves that order's ID in shared preferences and opens OrderDetailScreen
 * without an animation.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tech.eltavel.mart.android.app.common.MVC.Model.Order.Order;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.DeliveryMode;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.OrderDetailScreen;
import tech.eltavel.mart.android.app.partner.R;

public class NewOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Activity mActivity;
    private ArrayList<Order> data;

    /***********
     * Create adapter and set data
     *
     * context - set the activity
     * mainData - data set
     *
     */
    public NewOrderAdapter(Activity context, ArrayList<Order> mainData) {

        // Both values are kept by reference. The list is not copied, so changes to it reach the
        // rows once the adapter is notified.
        mActivity = context;
        data = mainData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_order_item_row, parent, false);
        return new Findholder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof Findholder) {
            Findholder findholder = (Findholder) holder;
            // The storeName view shows the order's user name. The amount is the raw net amount
            // with no currency symbol, so 12.5 shows "12.5", while order ID 42 shows "#42".
            findholder.storeName.setText(data.get(position).getUser_name());
            findholder.addressTextView.setText(data.get(position).getUser_address());
            findholder.totalPriceTv.setText(String.valueOf(data.get(position).getNet_amount()));
            findholder.orderIdTextView.setText("#" + String.valueOf(data.get(position).getOrder_id()));
            // A mode matching neither Pickup nor Delivery leaves the type text untouched on this
            // bind.
            if (data.get(position).getDelivery_mode() == DeliveryMode.Pickup) {
                findholder.orderTypeTextView.setText("Pickup");
            } else if (data.get(position).getDelivery_mode() == DeliveryMode.Delivery) {
                findholder.orderTypeTextView.setText("Delivery");
            }
            // data.get(position) runs at click time but uses the position captured when the row
            // was bound. Unlike MyOrderAdapter, no extra is put on the intent.
            findholder.complete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPrefrencesHelper.setCurrentOrderID("" + data.get(position).getOrder_id(), mActivity);
                    mActivity.startActivity(new Intent(mActivity, OrderDetailScreen.class));
                    mActivity.overridePendingTransition(0, 0);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's views from new_order_item_row, so each bind only sets the text and the
     * click listener.
     */
    public static class Findholder extends RecyclerView.ViewHolder {
        TextView storeName, totalPriceTv, addressTextView, orderTypeTextView,orderIdTextView;
        LinearLayout complete_view;

        public Findholder(View itemView) {
            super(itemView);
            complete_view = (LinearLayout) itemView.findViewById(R.id.complete_view);
            storeName = (TextView) itemView.findViewById(R.id.storeName);
            totalPriceTv = (TextView) itemView.findViewById(R.id.totalPriceTv);
            addressTextView = (TextView) itemView.findViewById(R.id.addressTextView);
            orderTypeTextView = (TextView) itemView.findViewById(R.id.orderTypeTextView);
            orderIdTextView = (TextView) itemView.findViewById(R.id.orderIdTextView);

        }
    }
}
