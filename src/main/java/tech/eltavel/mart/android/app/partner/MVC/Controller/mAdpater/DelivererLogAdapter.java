/*
 * Shows deliverer log entries in a RecyclerView, one row_log_item row per DelivererLogModel. Each
 * bind writes labelled store, order, amount, deliverer and log type text. A comment appears only
 * for 'leave' entries that have one, and the creation time appears only when it can be formatted.
 * Visibility is set in every branch so recycled rows do not carry over another entry's comment or
 * time.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.DelivererLogModel;
import tech.eltavel.mart.android.app.partner.R;

public class DelivererLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity mActivity;
    /**
     * Holds the caller's list itself, not a copy.
     */
    private ArrayList<DelivererLogModel> data;
    /**
     * Static, so every instance shares one list; each constructor call replaces it with a new
     * empty list.
     */
    public static List<String> conimantes;

    public DelivererLogAdapter(Activity mActivity, ArrayList<DelivererLogModel> data) {
        this.mActivity = mActivity;
        this.data = data;
        conimantes=new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_log_item,parent,false);
        return new Findholder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Findholder){
            Findholder view = (Findholder)holder;

            DelivererLogModel logEntry = data.get(position);
            view.nameTextView.setText(logEntry.getStore_name());
            // Each field carries a fixed label, so order id 42 reads 'Order ID : 42'.
            view.OrderIDText.setText("Order ID : " + String.valueOf(logEntry.getOrder_id()));
            view.orderAmountTextView.setText("Order Amount : " + String.valueOf(logEntry.getOrder_amount()));
            view.delivererNameTextView.setText("Deliverer Name : " + logEntry.getDeliverer_user_name());
            view.logTypeTextView.setText("Log Type : " + logEntry.getLog_type());

            // The match ignores case, so 'Leave' and 'LEAVE' also count; getLog_type() must not be
            // null here.
            if (logEntry.getLog_type().equalsIgnoreCase("leave")){
                if (!CommonFunctions.isNullValue(logEntry.getComments())) {
                    view.commentTextView.setText("Comments : " + logEntry.getComments());
                    view.commentTextView.setVisibility(View.VISIBLE);
                }
                else {
                    view.commentTextView.setVisibility(View.GONE);
                }
            }
            else {
                view.commentTextView.setVisibility(View.GONE);
            }

            // The timestamp is formatted twice, once for the check and once for the text. When the
            // result counts as null, the time view is hidden rather than blanked.
            if (!CommonFunctions.isNullValue(CommonFunctions.formattedTimeFromTimeStamp(logEntry.getCreated_time()))){
                view.logTimeTextView.setText(CommonFunctions.formattedTimeFromTimeStamp(logEntry.getCreated_time()));
                view.logTimeTextView.setVisibility(View.VISIBLE);
            }
            else {
                view.logTimeTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's text views once per inflated row.
     */
    public static class Findholder extends RecyclerView.ViewHolder {
        TextView nameTextView,delivererNameTextView,OrderIDText,orderAmountTextView,logTypeTextView,commentTextView
        ,logTimeTextView;
        ToggleButton checkBoxImageView;
        public Findholder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            OrderIDText = itemView.findViewById(R.id.OrderIDText);
            orderAmountTextView = itemView.findViewById(R.id.orderAmountTextView);
            delivererNameTextView = itemView.findViewById(R.id.delivererNameTextView);
            logTypeTextView = itemView.findViewById(R.id.logTypeTextView);
            commentTextView = itemView.findViewById(R.id.commentTextView);
            logTimeTextView = itemView.findViewById(R.id.logTimeTextView);
        }
    }
}
