/*
 * Lists store accounting vouchers, each row showing ID, store name, amount and formatted creation
 * time. When the voucher has order entries, the row also shows a label and the joined list of
 * their order IDs. Tapping the expand button or the whole row toggles a nested RecyclerView that
 * shows those entries through a new OrderVoucherEntryAdapter. Binding always collapses the row
 * first, so expanded state lives only in the visible holder and is lost when the holder is
 * rebound.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Model.Passbook.StoreAccountingVoucher;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.partner.R;

public class PassbookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private List<StoreAccountingVoucher> data;
    private PlatformSettings platformSettings;
    private LayoutInflater inflater;


    /**
     * Keeps the caller's list reference and passes platformSettings on to each nested
     * OrderVoucherEntryAdapter.
     */
    public PassbookAdapter(Activity mActivity, List<StoreAccountingVoucher> itemlist, PlatformSettings platformSettings) {
        this.mActivity = mActivity;
        this.data = itemlist;
        this.platformSettings=platformSettings;
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_passbook_row, parent, false);
        FindHolder holder = new FindHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, final int position) {
        if (genericHolder instanceof FindHolder) {
            final FindHolder viewHolder = (FindHolder) genericHolder;
            try {
                viewHolder.idTextView.setText(String.valueOf(data.get(position).getStore_accounting_voucher_id()));
                viewHolder.nameTextview.setText(data.get(position).getStore().getName());
                viewHolder.amountTextView.setText(String.valueOf(data.get(position).getAmount()));
                viewHolder.dateTextView.setText(CommonFunctions.formattedTimeFromTimeStamp(data.get(position).getCreated_time()));
                // A recycled holder may still be expanded with another voucher's entries.
                viewHolder.subDetailsLayout.setVisibility(View.GONE);
                // The arrow is reset to the expand icon to match the collapsed layout.
                viewHolder.arrowIconIV.setBackgroundResource(R.mipmap.expand_icon);
                // The order-ID section shows only when the voucher detail, its entry list and at
                // least one entry all exist. Every other branch hides it, which also clears what a
                // recycled holder showed before.
                if (data.get(position).getVoucher_detail() != null) {
                    if (data.get(position).getVoucher_detail().getOrder_voucher_entries() != null) {
                        if (data.get(position).getVoucher_detail().getOrder_voucher_entries().size() > 0) {
                            // Singular label for exactly one entry, plural for two or more.
                            if (data.get(position).getVoucher_detail().getOrder_voucher_entries().size()==1){
                                viewHolder.orderIdLabel.setText("Order Id : ");
                            }
                            else {
                                viewHolder.orderIdLabel.setText("Order Id's : ");
                            }
                            // Starts null so the first ID is added without a leading separator,
                            // and each later one gets ", " before it. Each ID first passes through
                            // CommonFunctions.getCommaSeparateString. With three entries whose IDs
                            // format to A, B and C, the text becomes "A, B, C".
                            String concatString=null;
                            for (int i = 0; i < data.get(position).getVoucher_detail().getOrder_voucher_entries().size(); i++) {
                                concatString= (concatString == null ? "" : concatString + ", ") + CommonFunctions.getCommaSeparateString(String.valueOf(data.get(position).getVoucher_detail().getOrder_voucher_entries().get(i).getOrder_id()));

                            }
                            viewHolder.orderIdsLayout.setVisibility(View.VISIBLE);
                            viewHolder.orderIdsTextView.setText(concatString);
                        } else {
                            viewHolder.orderIdsLayout.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.orderIdsLayout.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.orderIdsLayout.setVisibility(View.GONE);
                }
                // Both the expand button and the whole row toggle the same nested list, using the
                // position captured in this bind.
                viewHolder.expandViewBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrderList(viewHolder, position);
                    }
                });
                viewHolder.complete_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrderList(viewHolder, position);
                    }
                });
            } catch (Exception e) {
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
            }
        }
    }

    /**
     * Toggles the nested entry list for one row, doing nothing when the voucher has no detail, no
     * entry list or an empty one. The visibility of subDetailsLayout is the only expanded state.
     * If it is visible, the list is hidden and the expand icon is shown. Otherwise the list is
     * shown, the collapse icon is set, and a fresh vertical LinearLayoutManager and
     * OrderVoucherEntryAdapter are attached over that voucher's entries, so each expand rebuilds
     * the nested list.
     */
    private void showOrderList(FindHolder viewHolder, int position) {
        if (data.get(position).getVoucher_detail() != null) {
            if (data.get(position).getVoucher_detail().getOrder_voucher_entries() != null) {
                if (data.get(position).getVoucher_detail().getOrder_voucher_entries().size() > 0) {
                    if (viewHolder.subDetailsLayout.getVisibility() == View.VISIBLE) {
                        viewHolder.subDetailsLayout.setVisibility(View.GONE);
                        viewHolder.arrowIconIV.setBackgroundResource(R.mipmap.expand_icon);
                    } else {
                        viewHolder.subDetailsLayout.setVisibility(View.VISIBLE);
                        viewHolder.arrowIconIV.setBackgroundResource(R.mipmap.collapse_icon);
                        LinearLayoutManager layoutManagerOrder = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
                        viewHolder.orderRecyclerView.setLayoutManager(layoutManagerOrder);
                        OrderVoucherEntryAdapter voucherEntryAdapter = new OrderVoucherEntryAdapter(mActivity, data.get(position).getVoucher_detail().getOrder_voucher_entries(), platformSettings);
                        viewHolder.orderRecyclerView.setAdapter(voucherEntryAdapter);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds every view a voucher row binds. orderIdsLayout is separate from subDetailsLayout, so
     * the ID summary and the nested list are shown and hidden independently.
     */
    public class FindHolder extends RecyclerView.ViewHolder {
        TextView idTextView, nameTextview, amountTextView, dateTextView, orderIdsTextView, orderIdLabel;
        RelativeLayout expandViewBtn, complete_view, orderIdsLayout;
        ImageView arrowIconIV;
        LinearLayout subDetailsLayout;
        RecyclerView orderRecyclerView;


        public FindHolder(View view) {
            super(view);
            orderRecyclerView = (RecyclerView) view.findViewById(R.id.orderRecyclerView);
            idTextView = (TextView) view.findViewById(R.id.idTextView);
            nameTextview = (TextView) view.findViewById(R.id.nameTextview);
            amountTextView = (TextView) view.findViewById(R.id.amountTextView);
            dateTextView = (TextView) view.findViewById(R.id.dateTextView);
            subDetailsLayout = (LinearLayout) view.findViewById(R.id.subDetailsLayout);
            expandViewBtn = (RelativeLayout) view.findViewById(R.id.expandViewBtn);
            complete_view = (RelativeLayout) view.findViewById(R.id.complete_view);
            arrowIconIV = (ImageView) view.findViewById(R.id.arrowIconIV);
            orderIdsLayout = (RelativeLayout) view.findViewById(R.id.orderIdsLayout);
            orderIdsTextView = (TextView) view.findViewById(R.id.orderIdsTextView);
            orderIdLabel = (TextView) view.findViewById(R.id.orderIdLabel);

        }
    }
}
