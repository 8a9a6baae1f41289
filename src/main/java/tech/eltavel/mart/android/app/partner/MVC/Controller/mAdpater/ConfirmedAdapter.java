/*
 * Shows a list of orders in delivered_order_item_row rows, with the customer name, formatted
 * creation time, pickup or delivery type, order id, payment id and net amount prefixed by the
 * platform currency symbol. Platform settings are loaded once in the constructor through
 * CartHelper. Tapping a row stores that order's id through SharedPrefrencesHelper and then starts
 * OrderDetailScreen with no transition animation, so the id is written before the screen opens.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.Order;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.DeliveryMode;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.OrderDetailScreen;
import tech.eltavel.mart.android.app.partner.R;

public class ConfirmedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must not be null: getItemCount calls size() on it directly.
     */
    private ArrayList<Order> data;
    private Activity mActivity;
    private PlatformSettings platformSettings;
    public ConfirmedAdapter(Activity activity, ArrayList<Order> orders)
    {
        this.mActivity=activity;
        data=orders;
        try {
            // A JSONException here is only printed and construction continues.
            platformSettings= CartHelper.getPlatformSetting(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivered_order_item_row, parent, false);
        RecyclerView.ViewHolder viewHolder = new Findholder(v);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates Findholder instances, so this check passes for every
        // row.
        if(holder instanceof Findholder){
            Findholder HolderList = (Findholder) holder;
            Order order =data.get(position);
            HolderList.usernameTextView.setText(order.getUser_name());
            //Rating Layout Remove
            HolderList.rating_layout.setVisibility(View.GONE);
            // The time is cleared when derived fields or the formatted time are missing, so a
            // recycled row does not show an earlier order's time.
            if(order.getDerived_fields()!=null){
                if(!CommonFunctions.isNullValue(order.getDerived_fields().getCreated_time_formatted())){
                    HolderList.TimeTextView.setText(order.getDerived_fields().getCreated_time_formatted());
                }else{
                    HolderList.TimeTextView.setText("");
                }
            }else{
                HolderList.TimeTextView.setText("");
            }
            // Pickup hides the address area. Delivery shows it only when a deliverer user id is
            // present. For any other mode neither the type text nor the address visibility is set
            // here.
            if(data.get(position).getDelivery_mode() == DeliveryMode.Pickup){
                HolderList.orderTypeTextView.setText("Pickup");
                HolderList.addressLayout.setVisibility(View.GONE);
            }else{
                if(data.get(position).getDelivery_mode() == DeliveryMode.Delivery){
                    if(!CommonFunctions.isNullValue(data.get(position).getDeliverer_user_id())){
                        HolderList.addressLayout.setVisibility(View.VISIBLE);
                    }else{
                        HolderList.addressLayout.setVisibility(View.GONE);
                    }
                    HolderList.orderTypeTextView.setText("Delivery");
                }
            }

            //Order Id
            HolderList.orderIdTextView.setText("#"+String.valueOf(order.getOrder_id()));
            HolderList.paymentIdTextView.setText(String.valueOf(order.getPayment_id()));
            // Unlike CartItemsAdapter, a space separates symbol and amount, e.g. "$ 15.5".
            HolderList.totalAmountTextView.setText(platformSettings.getDerived_settings().getCurrency_symbol()+" "+order.getNet_amount());

            HolderList.complete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click handler reads data.get(position) at tap time using the position
                    // captured when the row was bound.
                    SharedPrefrencesHelper.setCurrentOrderID(String.valueOf(data.get(position).getOrder_id()),mActivity);
                    mActivity.startActivity(new Intent(mActivity, OrderDetailScreen.class));
                    // Passing 0 for both animations opens the detail screen with no transition.
                    mActivity.overridePendingTransition(0,0);
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Static holder that looks up the row's views once, so each bind only sets their contents.
     */
    public static class Findholder extends RecyclerView.ViewHolder {
        private TextView usernameTextView,TimeTextView,orderTypeTextView,orderIdTextView,paymentIdTextView,totalAmountTextView;
        private LinearLayout complete_view,addressLayout;
        private RelativeLayout rating_layout;
        public Findholder(View itemView) {
            super(itemView);
            usernameTextView=(TextView) itemView.findViewById(R.id.usernameTextView);
            TimeTextView=(TextView) itemView.findViewById(R.id.TimeTextView);
            orderTypeTextView=(TextView) itemView.findViewById(R.id.orderTypeTextView);
            orderIdTextView=(TextView) itemView.findViewById(R.id.orderIdTextView);
            paymentIdTextView=(TextView) itemView.findViewById(R.id.paymentIdTextView);
            totalAmountTextView=(TextView) itemView.findViewById(R.id.totalAmountTextView);
            complete_view=(LinearLayout)itemView.findViewById(R.id.complete_view);
            rating_layout=(RelativeLayout)itemView.findViewById(R.id.rating_layout);
            addressLayout=(LinearLayout)itemView.findViewById(R.id.addressLayout);
        }
    }
}
