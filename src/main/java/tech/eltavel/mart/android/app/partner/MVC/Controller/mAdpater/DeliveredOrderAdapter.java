/*
 * Binds a list of delivered orders into RecyclerView rows, one row per Order in the list passed to
 * the constructor. The constructor loads the platform settings once through CartHelper, and every
 * bind reads the currency symbol from them for the total. onCreateViewHolder inflates
 * delivered_order_item_row and Findholder caches its child views. onBindViewHolder fills those
 * views from the order at that position, including a five-star rating through setRating. Tapping a
 * row saves that order's id through SharedPrefrencesHelper and opens OrderDetailScreen.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class DeliveredOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Serves as the context for loading platform settings, for saving the tapped order id and for
     * starting the detail screen.
     */
    Activity mActivity;
    /**
     * Holds the caller's list itself, not a copy, so changes to it show only after the caller
     * notifies the adapter.
     */
    private ArrayList<Order> data;
    /**
     * Loaded once in the constructor and stays null if the stored settings fail to parse as JSON.
     */
    private PlatformSettings platformSettings;


    public DeliveredOrderAdapter(Activity mActivity, ArrayList<Order> data) {
        this.mActivity = mActivity;
        this.data = data;
        // A JSONException is only printed, so construction goes on even when the settings cannot
        // be read.
        try {
            platformSettings = CartHelper.getPlatformSetting(mActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivered_order_item_row,parent,false);
        return new Findholder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Findholder){
            Findholder view = (Findholder)holder;
            Order order = data.get(position);
            view.usernameTextView.setText(order.getUser_name());
            // Every branch sets the time text, even to empty, because rows are recycled and would
            // otherwise keep the previous order's time. The text is blank when the derived fields
            // are null or when CommonFunctions.isNullValue treats the formatted time as null.
            if (order.getDerived_fields() != null) {
                if (!CommonFunctions.isNullValue(order.getDerived_fields().getCreated_time_formatted())) {
                    view.TimeTextView.setText(order.getDerived_fields().getCreated_time_formatted());
                }
                else {
                    view.TimeTextView.setText("");
                }
            }
            else {
                view.TimeTextView.setText("");
            }

            // Pickup orders hide the address block and Delivery orders show it.
            if (data.get(position).getDelivery_mode()== DeliveryMode.Pickup){
               view.orderTypeTextView.setText("Pickup");
                view.addressLayout.setVisibility(View.GONE);
            }
            else if (data.get(position).getDelivery_mode()==DeliveryMode.Delivery){
                view.orderTypeTextView.setText("Delivery");
                view.addressLayout.setVisibility(View.VISIBLE);
            }
            // The address line shows the deliverer's user name and is cleared when there is none,
            // so a recycled row drops the old name.
            if (!CommonFunctions.isNullValue(data.get(position).getDeliverer_user_name())) {
                view.addressTextView.setText(data.get(position).getDeliverer_user_name());

            }
            else {
                view.addressTextView.setText("");
            }
            // The order id gets a leading '#', so id 42 shows as '#42'; the payment id is shown
            // without a prefix.
            view.orderIdTextView.setText("#" + String.valueOf(order.getOrder_id()));
            view.paymentIdTextView.setText(String.valueOf(order.getPayment_id()));
            // The currency symbol, a space, then the net amount: symbol '$' with amount 12.5 gives
            // '$ 12.5'.
            view.totalAmountTextView.setText(platformSettings.getDerived_settings().getCurrency_symbol() + " " + order.getNet_amount());
            // setRating assigns all five star images in every branch, so a recycled row never
            // keeps another order's stars.
            setRating(order.getUser_rating(), view);

            // On tap the order id is written to shared preferences before startActivity, then
            // overridePendingTransition(0, 0) turns off the screen change animation.
            view.complete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPrefrencesHelper.setCurrentOrderID(String.valueOf(data.get(position).getOrder_id()),mActivity);
                    mActivity.startActivity(new Intent(mActivity,OrderDetailScreen.class));
                    mActivity.overridePendingTransition(0,0);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return data.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so that binding does not
     * search the view tree again.
     */
    public static class Findholder extends RecyclerView.ViewHolder {
        private TextView usernameTextView,TimeTextView,orderTypeTextView,orderIdTextView,
                paymentIdTextView,totalAmountTextView,addressTextView;
        private ImageView rating_star1,rating_star2,rating_star3,rating_star4,rating_star5;
        private LinearLayout complete_view,addressLayout;

        public Findholder(View itemView) {
            super(itemView);
            usernameTextView = itemView.findViewById(R.id.usernameTextView);
            TimeTextView = itemView.findViewById(R.id.TimeTextView);
            orderTypeTextView = itemView.findViewById(R.id.orderTypeTextView);
            orderIdTextView = itemView.findViewById(R.id.orderIdTextView);
            paymentIdTextView = itemView.findViewById(R.id.paymentIdTextView);
            totalAmountTextView = itemView.findViewById(R.id.totalAmountTextView);
            complete_view = itemView.findViewById(R.id.complete_view);
            rating_star1 = itemView.findViewById(R.id.rating_star1);
            rating_star2 = itemView.findViewById(R.id.rating_star2);
            rating_star3 = itemView.findViewById(R.id.rating_star3);
            rating_star4 = itemView.findViewById(R.id.rating_star4);
            rating_star5 = itemView.findViewById(R.id.rating_star5);
            addressLayout = itemView.findViewById(R.id.addressLayout);
            addressTextView = itemView.findViewById(R.id.addressTextView);
        }
    }
    /**
     * Each rating from 1 to 5 uses its own filled drawable for the first r stars and n_ratingstar0
     * for the rest. For example, r = 3 gives three n_ratingstar3 stars and two n_ratingstar0
     * stars. Any other value, such as 0 for not rated, shows five n_ratingstar0 stars.
     */
    private void setRating(int r, Findholder rate) {
        if (r == 1) {
            rate.rating_star1.setBackgroundResource(R.mipmap.n_ratingstar1);
            rate.rating_star2.setBackgroundResource(R.mipmap.n_ratingstar0);
            rate.rating_star3.setBackgroundResource(R.mipmap.n_ratingstar0);
            rate.rating_star4.setBackgroundResource(R.mipmap.n_ratingstar0);
            rate.rating_star5.setBackgroundResource(R.mipmap.n_ratingstar0);
        } else if (r == 2) {
            rate.rating_star1.setBackgroundResource(R.mipmap.n_ratingstar2);
            rate.rating_star2.setBackgroundResource(R.mipmap.n_ratingstar2);
            rate.rating_star3.setBackgroundResource(R.mipmap.n_ratingstar0);
            rate.rating_star4.setBackgroundResource(R.mipmap.n_ratingstar0);
            rate.rating_star5.setBackgroundResource(R.mipmap.n_ratingstar0);
        } else if (r == 3) {
            rate.rating_star1.setBackgroundResource(R.mipmap.n_ratingstar3);
            rate.rating_star2.setBackgroundResource(R.mipmap.n_ratingstar3);
            rate.rating_star3.setBackgroundResource(R.mipmap.n_ratingstar3);
            rate.rating_star4.setBackgroundResource(R.mipmap.n_ratingstar0);
            rate.rating_star5.setBackgroundResource(R.mipmap.n_ratingstar0);
        } else if (r == 4) {
            rate.rating_star1.setBackgroundResource(R.mipmap.n_ratingstar4);
            rate.rating_star2.setBackgroundResource(R.mipmap.n_ratingstar4);
            rate.rating_star3.setBackgroundResource(R.mipmap.n_ratingstar4);
            rate.rating_star4.setBackgroundResource(R.mipmap.n_ratingstar4);
            rate.rating_star5.setBackgroundResource(R.mipmap.n_ratingstar0);

        } else if (r == 5) {
            rate.rating_star1.setBackgroundResource(R.mipmap.n_ratingstar5);
            rate.rating_star2.setBackgroundResource(R.mipmap.n_ratingstar5);
            rate.rating_star3.setBackgroundResource(R.mipmap.n_ratingstar5);
            rate.rating_star4.setBackgroundResource(R.mipmap.n_ratingstar5);
            rate.rating_star5.setBackgroundResource(R.mipmap.n_ratingstar5);
        } else {
            rate.rating_star1.setBackgroundResource(R.mipmap.n_ratingstar0);
            rate.rating_star2.setBackgroundResource(R.mipmap.n_ratingstar0);
            rate.rating_star3.setBackgroundResource(R.mipmap.n_ratingstar0);
            rate.rating_star4.setBackgroundResource(R.mipmap.n_ratingstar0);
            rate.rating_star5.setBackgroundResource(R.mipmap.n_ratingstar0);
        }
    }
}
