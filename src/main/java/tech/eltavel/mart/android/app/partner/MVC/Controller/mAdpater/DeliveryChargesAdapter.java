/*
 * Lists distance-wise delivery charges as bands, one deliver_charges_item row per
 * DeliveryDistanceWiseCharges. Platform settings are loaded once in the constructor and read on
 * every bind for the distance unit and the currency symbol. Each row takes its lower bound from
 * the previous row, so the bands only read as ranges when the list is in ascending distance order.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;

import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.DeliveryDistanceWiseCharges;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.R;

public class DeliveryChargesAdapter extends RecyclerView.Adapter {
    /**
     * Stays null if parsing the stored settings throws a JSONException, which is only printed.
     */
    private PlatformSettings currentPlatformSettings;

    private Activity mActivity;
    private ArrayList<DeliveryDistanceWiseCharges> itemlist;

    public DeliveryChargesAdapter(Activity mActivity, ArrayList<DeliveryDistanceWiseCharges> itemlist) {
        this.mActivity = mActivity;
        this.itemlist = itemlist;
        try {
            currentPlatformSettings = CartHelper.getPlatformSetting(mActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deliver_charges_item, parent, false);
        return new ViewItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewItem) {
            ViewItem view = (ViewItem) holder;
            DeliveryDistanceWiseCharges charges = itemlist.get(position);
            String distance_unit;
            // The unit keeps its leading space so that it follows the number as ' Miles' or ' Km'.
            if (currentPlatformSettings.getGeneral_settings().isUse_miles()) {
                distance_unit = " Miles";
            } else {
                distance_unit = " Km";
            }
            // Row 0 starts at 0, and each later row starts at the previous row's distance. If the
            // distances print as 3 and 8 in Km, the rows read '0 - 3 Km' and '3 - 8 Km'.
            if (position == 0) {
                view.distance_textview.setText("0" + " - " + String.valueOf(charges.getDistance()) + distance_unit);
            }
            else {
                view.distance_textview.setText(String.valueOf(itemlist.get(position-1).getDistance()) + " - " + String.valueOf(charges.getDistance()) + distance_unit);
            }

            // The currency symbol is joined to the charge with no space, so '$' and 5 give '$5'.
            view.chargesTextView.setText(currentPlatformSettings.getDerived_settings().getCurrency_symbol() +String.valueOf(itemlist.get(position).getCharge()));


        }
    }

    @Override
    public int getItemCount() {
        return itemlist.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewItem extends RecyclerView.ViewHolder {
        TextView chargesTextView,distance_textview;
        RelativeLayout complete_view;
        View view1;

        public ViewItem(View itemView) {
            super(itemView);
            chargesTextView = itemView.findViewById(R.id.chargesTextView);
            distance_textview = itemView.findViewById(R.id.distance_textview);
            complete_view = itemView.findViewById(R.id.complete_view);
        }
    }
}
