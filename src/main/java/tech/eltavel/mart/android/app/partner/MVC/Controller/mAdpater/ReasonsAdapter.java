/*
 * Shows cancel reasons as rows with a title and a toggle, with at most one toggle on. Checking a
 * toggle records its position in Selected_post and copies the reason's ID and text into static
 * fields. It then redraws every row, so onBindViewHolder turns off the rest. The onBind flag keeps
 * those redraw-time setChecked calls from re-entering the listener.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;

import tech.eltavel.mart.android.app.common.MVC.Model.Order.CancelReasons;
import tech.eltavel.mart.android.app.partner.R;

public class ReasonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private LayoutInflater inflater;
    private List<CancelReasons> data;
    static OnItemClickListener clickListener;
    /**
     * Position of the checked reason, or -1 when none is checked.
     */
    int Selected_post = -1;
    private boolean onBind;
    /**
     * Static, so the chosen values are shared by every instance and stay after the adapter is
     * gone; reason_id is empty when nothing is chosen.
     */
    public static String reason_id = "";
    public static String reason_text = "";

    public ReasonsAdapter(Activity mActivity, List<CancelReasons> itemlist) {
        this.mActivity = mActivity;
        this.data = itemlist;
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.reason_view, parent, false);
        RecyclerView.ViewHolder viewHolder = new FindHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, final int position) {
        if (genericHolder instanceof FindHolder) {
            FindHolder holder = (FindHolder) genericHolder;
            CancelReasons cancelReason = data.get(position);
            holder.title.setText(cancelReason.getReason());
            // setChecked fires onCheckedChanged, and raising onBind around it stops the bind from
            // changing the selection or calling notifyDataSetChanged in the middle of binding.
            onBind = true;
            holder.toggleButton.setChecked(Selected_post == position);
            onBind = false;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class FindHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        TextView title;
        ToggleButton toggleButton;

        public FindHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title_text);
            toggleButton = (ToggleButton) view.findViewById(R.id.toggle_btn);
            toggleButton.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (!onBind) {
                if (isChecked) {
                    // getAdapterPosition gives the row's current position rather than the one it
                    // was bound with.
                    Selected_post = getAdapterPosition(); // Update temp selection

                    reason_id = String.valueOf(data.get(Selected_post).getReason_id());
                    reason_text = data.get(Selected_post).getReason();

                } else {
                    // On uncheck the selection and reason_id are cleared. With one reason checked,
                    // tapping it again leaves Selected_post at -1 and reason_id empty.
                    toggleButton.setChecked(false);
                    Selected_post = -1;
                    reason_id="";
                }
                notifyDataSetChanged(); // reload views so the other items will be changed automatically
            }

        }
    }

    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException, KeyManagementException;
    }

}
