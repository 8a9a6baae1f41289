/*
 * Fills one RecyclerView list on a statement screen with orders, adjustments or charge-backs,
 * picked by the key string given to the constructor. getItemCount and onBindViewHolder apply the
 * same rule to that key: "order" uses data, "adjustments" uses adjustmentList, and any other value
 * uses chargeBackList. Every row uses one layout and one FindHolder. An order row shows the price
 * breakup behind an expand button, while an adjustment or charge-back row hides those figures and
 * shows the adjustment block instead. Any exception thrown while binding a row is shown as a toast
 * and is not rethrown.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.support.annotation.NonNull;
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
import tech.eltavel.mart.android.app.common.MVC.Model.Order.Order;
import tech.eltavel.mart.android.app.common.MVC.Model.Payment.PaymentMode;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.Statement.Adjustment;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.R;

public class StatementsOrderAdapter extends RecyclerView.Adapter<StatementsOrderAdapter.FindHolder> {
    /**
     * Read only when key is "order". Both the count and the binding index into it by adapter
     * position.
     */
    private List<Order> data;
    private List<Adjustment> adjustmentList;
    /**
     * Used for every key other than "order" and "adjustments".
     */
    private List<Adjustment> chargeBackList;
    private LayoutInflater inflater;
    private Activity mActivity;
    /**
     * The constructor replaces this default. The key must not be null, because getItemCount calls
     * equalsIgnoreCase on it outside any try block.
     */
    private String key="";
    /**
     * Read only in the order branch: the currency symbol for the subtotal, the order number prefix
     * for two labels, and the flag that hides the tip.
     */
    private PlatformSettings platformSettings;

    // data is passed into the constructor
    public StatementsOrderAdapter(Activity activity, List<Order> data, List<Adjustment> adjustmentList,List<Adjustment>
            chargBackList,PlatformSettings settings,String key) {
        this.mActivity = activity;
        this.data = data;
        this.key=key;
        this.adjustmentList=adjustmentList;
        this.chargeBackList=chargBackList;
        this.platformSettings=settings;
        // Built once from the activity and reused for every row that onCreateViewHolder inflates.
        this.inflater = LayoutInflater.from(activity);
    }

    // inflates the row layout from xml when needed
    @Override
    public FindHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.order_statement_row, parent, false);
        return new FindHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(@NonNull final FindHolder viewHolder, int position) {
        if (viewHolder instanceof FindHolder) {
            // One try covers the whole bind, including chained getters such as
            // getOrder_details().getBreakup(). If any of them throws, the rest of the row is
            // skipped and the row keeps what was set up to that point.
            try {
                // The key is fixed for the adapter's whole life, so every row in one adapter takes
                // the same branch and a holder never switches between order and adjustment mode.
                if(key.equalsIgnoreCase("order")) {
                    viewHolder.adjustmentLayout.setVisibility(View.GONE);
                    viewHolder.expandViewBtn.setVisibility(View.VISIBLE);
                    viewHolder.netDueAmountLayout.setVisibility(View.VISIBLE);
                    viewHolder.bottomBgLayout.setBackgroundResource(R.drawable.dark_gree_with_botton_rounded_corner);
                    viewHolder.netAmountLabel.setText("Net Amount : ");
                    // A recycled holder may still be expanded from another order.
                    viewHolder.subDetailsLayout.setVisibility(View.GONE);
                    viewHolder.arrowIconIV.setBackgroundResource(R.mipmap.expand_icon);
                    // Safe to index here because getItemCount returns data.size() for this same
                    // key.
                    final Order order = data.get(position);

                    // The platform earning row is shown only when CartHelper.isPlatform reports
                    // the platform role, and is hidden otherwise.
                    if(CartHelper.isPlatform(mActivity)){
                        viewHolder.netPlateFormEarningLayout.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.netPlateFormEarningLayout.setVisibility(View.GONE);
                    }
                    // The delivery row is shown for the platform or partner role. Its charge text
                    // is only written when it passes the check, so a failed check leaves the text
                    // the view already had.
                    if(CartHelper.isPlatformOrPatner(mActivity)){
                        viewHolder.deliveryLayout.setVisibility(View.VISIBLE);
                        // Each amount is turned into a string with String.valueOf before
                        // isNullValue tests it. When the test fails, the TextView is not cleared.
                        if(!CommonFunctions.isNullValue(String.valueOf(order.getOrder_details().getBreakup().getDelivery_charges_amount()))) {
                            viewHolder.deliveryChargesTextView.setText(String.valueOf(order.getOrder_details().getBreakup().getDelivery_charges_amount()));
                        }
                    }else{
                        viewHolder.deliveryLayout.setVisibility(View.GONE);
                    }

                    // Falls back to an empty string so a recycled row does not keep another
                    // order's deliverer.
                    if(!CommonFunctions.isNullValue(order.getDeliverer_user_owner_role())) {
                        viewHolder.deliveryByTextView.setText(order.getDeliverer_user_owner_role());
                    }else{
                        viewHolder.deliveryByTextView.setText("");
                    }

                    if(!CommonFunctions.isNullValue(String.valueOf(order.getOrder_details().getBreakup().getDelivery_charges_amount()))) {
                        viewHolder.deliveryByTextView.setText(order.getDeliverer_user_owner_role());
                    }

                    if(!CommonFunctions.isNullValue(String.valueOf(order.getOrder_id()))) {
                        // For example, an order id of 42 is shown as "Order Id : 42".
                        viewHolder.OrderIDText.setText("Order Id : "+String.valueOf(order.getOrder_id()));
                    }

                    if(!CommonFunctions.isNullValue(order.getDerived_fields().getCreated_time_formatted())) {
                        viewHolder.OrderTimeText.setText(order.getDerived_fields().getCreated_time_formatted());
                    }

                    if(!CommonFunctions.isNullValue(order.getStore().getName())) {
                        viewHolder.title.setText(order.getStore().getName());
                    }

                    // The check is on payment_method, but both payment_mode and payment_method go
                    // to PaymentMode.getPaymentModeStr to build the shown text.
                    if(!CommonFunctions.isNullValue(order.getPayment_method())) {
                        String paymentModeStr= PaymentMode.getPaymentModeStr(order.getPayment_mode(),order.getPayment_method());
                        viewHolder.paymentModeTextView.setText(paymentModeStr);
                    }

                    if(!CommonFunctions.isNullValue(String.valueOf(order.getOrder_details().getBreakup().getItems_total_amount()))) {
                        // Only the subtotal gets the currency symbol. For example, symbol "S" with
                        // an items total of 120 shows "S120", while every other amount is shown
                        // bare.
                        viewHolder.subTotalTextView.setText(platformSettings.getDerived_settings().getCurrency_symbol()+
                                String.valueOf(order.getOrder_details().getBreakup().getItems_total_amount()));
                    }

                    if(!CommonFunctions.isNullValue(String.valueOf(order.getOrder_details().getBreakup().getStore_discount_amount()))) {
                        // The label comes from CartHelper.applyStoreLabel("@Store") followed by "
                        // Discount : ". It is set together with the amount, so it is only written
                        // when the amount passes the check.
                        viewHolder.restaurantDiscountLabel.setText(CartHelper.applyStoreLabel("@Store",mActivity)+" Discount : ");
                        viewHolder.storeDiscountTextView.setText(String.valueOf(order.getOrder_details().getBreakup().getStore_discount_amount()));
                    }

                    if(!CommonFunctions.isNullValue(String.valueOf(order.getOrder_details().getBreakup().getPlatform_discount_amount()))) {
                        // The order number prefix serves as the name in this label. For example,
                        // prefix "AB" gives "AB Discount : ".
                        viewHolder.vpDiscountLabel.setText(platformSettings.getOrder_settings().getOrder_number_prefix()+" Discount : ");
                        viewHolder.vpDiscountTextView.setText(String.valueOf(order.getOrder_details().getBreakup().getPlatform_discount_amount()));
                    }

                    // The tip view is hidden when the platform settings disable tips. When tips
                    // are enabled, its text is still written only if the amount passes the check.
                    if(!platformSettings.getOrder_settings().isDisable_tip()){
                        viewHolder.tipTextView.setVisibility(View.VISIBLE);
                        if(!CommonFunctions.isNullValue(String.valueOf(order.getOrder_details().getBreakup().getTip_amount()))) {
                            viewHolder.tipTextView.setText(String.valueOf(order.getOrder_details().getBreakup().getTip_amount()));
                        }
                    }else{
                        viewHolder.tipTextView.setVisibility(View.GONE);
                    }

                    if(!CommonFunctions.isNullValue(String.valueOf(order.getOrder_details().getBreakup().getTax_amount()))) {
                        viewHolder.taxTextView.setText(String.valueOf(order.getOrder_details().getBreakup().getTax_amount()));
                    }

                    if(!CommonFunctions.isNullValue(String.valueOf(order.getOrder_details().getBreakup().getPlatform_commission_amount()))) {
                        // Built the same way as the discount label: the order number prefix
                        // followed by " Commission : ".
                        viewHolder.vpCommissionLabel.setText(platformSettings.getOrder_settings().getOrder_number_prefix()+" Commission : ");
                        viewHolder.vpComsissionTextView.setText(String.valueOf(order.getOrder_details().getBreakup().getPlatform_commission_amount()));
                    }
                    if(!CommonFunctions.isNullValue(String.valueOf(order.getOrder_details().getBreakup().getPayment_mode_processing_fee_amount()))) {
                        viewHolder.processingFeeTextView.setText(String.valueOf(order.getOrder_details().getBreakup().getPayment_mode_processing_fee_amount()));
                    }
                    if(!CommonFunctions.isNullValue(String.valueOf(order.getOrder_details().getBreakup().getNet_amount()))) {
                        viewHolder.netAmountTextView.setText(String.valueOf(order.getOrder_details().getBreakup().getNet_amount()));
                    }
                    // Net amount due is only shown in order mode. The adjustment branch sets its
                    // layout to INVISIBLE.
                    if(!CommonFunctions.isNullValue(String.valueOf(order.getOrder_details().getBreakup().getNet_amount_due()))) {
                        viewHolder.netDuewTextView.setText(String.valueOf(order.getOrder_details().getBreakup().getNet_amount_due()));
                    }
                    if(!CommonFunctions.isNullValue(String.valueOf(order.getOrder_details().getBreakup().getNet_platform_earning_amount()))) {
                        viewHolder.platformEarningTextView.setText(String.valueOf(order.getOrder_details().getBreakup().getNet_platform_earning_amount()));
                    }
                    // A new listener is set on each bind and captures this holder. It toggles the
                    // sub-details and swaps the arrow icon. Expansion is not stored per position,
                    // so each bind starts collapsed.
                    viewHolder.expandViewBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (viewHolder.subDetailsLayout.getVisibility() == View.VISIBLE) {
                                viewHolder.subDetailsLayout.setVisibility(View.GONE);
                                viewHolder.arrowIconIV.setBackgroundResource(R.mipmap.expand_icon);
                            } else {
                                viewHolder.arrowIconIV.setBackgroundResource(R.mipmap.collapse_icon);
                                viewHolder.subDetailsLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // The listener body is empty. Setting any click listener makes the row
                    // clickable, so a tap is handled here and does not reach the parent.
                    viewHolder.complete_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                else{
                    // Charge-backs and adjustments share this branch. "adjustments" reads
                    // adjustmentList and any other non-order key reads chargeBackList, which
                    // matches getItemCount.
                    Adjustment adjustment=null;
                    if(key.equalsIgnoreCase("adjustments")) {
                        adjustment= adjustmentList.get(position);
                    }else{
                        adjustment = chargeBackList.get(position);
                    }

                    viewHolder.adjustmentLayout.setVisibility(View.VISIBLE);
                    viewHolder.expandViewBtn.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE, so the space of the net-due row stays in the
                    // layout.
                    viewHolder.netDueAmountLayout.setVisibility(View.INVISIBLE);
                    viewHolder.bottomBgLayout.setBackgroundResource(R.drawable.light_gree_with_botton_rounded_corner);
                    // The net amount TextView is reused here to show the adjustment amount under
                    // the label "Amount : ".
                    viewHolder.netAmountLabel.setText("Amount : ");

                    if(!CommonFunctions.isNullValue(adjustment.getStore().getName())) {
                        viewHolder.title.setText(adjustment.getStore().getName());
                    }

                    if(!CommonFunctions.isNullValue(String.valueOf(adjustment.getOrder_id()))) {
                        viewHolder.OrderIDText.setText("Order Id : "+String.valueOf(adjustment.getOrder_id()));
                    }

                    if(!CommonFunctions.isNullValue(String.valueOf(adjustment.getAmount()))) {
                        viewHolder.netAmountTextView.setText(String.valueOf(adjustment.getAmount()));
                    }

                    // Description and transaction date each set their visibility in both outcomes,
                    // so a recycled row never keeps a stale value visible.
                    if(!CommonFunctions.isNullValue(String.valueOf(adjustment.getDescription()))) {
                        viewHolder.descriptionText.setVisibility(View.VISIBLE);
                        viewHolder.descriptionText.setText(String.valueOf(adjustment.getDescription()));
                    }else{
                        viewHolder.descriptionText.setVisibility(View.GONE);
                    }

                    if(!CommonFunctions.isNullValue(String.valueOf(adjustment.getTransaction_date()))) {
                        viewHolder.transactionDateText.setVisibility(View.VISIBLE);
                        viewHolder.transactionDateText.setText(String.valueOf(adjustment.getTransaction_date()));
                    }else{
                        viewHolder.transactionDateText.setVisibility(View.GONE);
                    }

                    // These order-only views are hidden and never shown again in this mode. That
                    // is consistent with the key never changing for the adapter.
                    viewHolder.paymentModeTextView.setVisibility(View.GONE);
                    viewHolder.subTotalTextView.setVisibility(View.GONE);
                    viewHolder.storeDiscountTextView.setVisibility(View.GONE);
                    viewHolder.taxTextView.setVisibility(View.GONE);
                    viewHolder.tipTextView.setVisibility(View.GONE);
                    viewHolder.netDuewTextView.setVisibility(View.GONE);
                    viewHolder.vpDiscountTextView.setVisibility(View.GONE);
                    viewHolder.vpComsissionTextView.setVisibility(View.GONE);
                    viewHolder.processingFeeTextView.setVisibility(View.GONE);
                    viewHolder.OrderTimeText.setVisibility(View.GONE);
                    viewHolder.platformEarningTextView.setVisibility(View.GONE);

                    viewHolder.complete_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }


            }catch (Exception E){
                // Concatenating with "" turns a null exception message into the text "null", so
                // the toast still gets a string.
                CommonFunctions.showToast(mActivity,""+E.getMessage());
            }
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Uses the same case-insensitive key rule as onBindViewHolder, so "Order" or "ORDER" also
        // selects data.
        if(key.equalsIgnoreCase("order")) {
            return data.size();
        }else if(key.equalsIgnoreCase("adjustments")) {
            return adjustmentList.size();
        }else {
            return chargeBackList.size();
        }
    }

    // stores and recycles views as they are scrolled off screen
    public class FindHolder extends  RecyclerView.ViewHolder {

        /**
         * The fields are looked up once when the holder is created and reused on every bind. Some
         * differ from their view ids, for example title is R.id.nameTextView.
         */
        TextView title, OrderIDText, paymentModeTextView, subTotalTextView, storeDiscountTextView, taxTextView,
                tipTextView, netDuewTextView, OrderTimeText, vpDiscountTextView, vpComsissionTextView, processingFeeTextView,
                netAmountTextView,platformEarningTextView, descriptionText,transactionDateText,restaurantDiscountLabel,
                vpDiscountLabel,vpCommissionLabel,deliveryChargesTextView,deliveryByTextView;

        LinearLayout subDetailsLayout,adjustmentLayout;
        RelativeLayout expandViewBtn;
        TextView netAmountLabel;

        ImageView arrowIconIV;
        RelativeLayout netDueAmountLayout,deliveryLayout,bottomBgLayout;
        RelativeLayout complete_view;
        LinearLayout netPlateFormEarningLayout;

        /**
         * Caches every view of order_statement_row so binding never calls findViewById.
         */
        public FindHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.nameTextView);
            OrderIDText = (TextView) itemView.findViewById(R.id.OrderIDText);
            paymentModeTextView = (TextView) itemView.findViewById(R.id.paymentModeTextView);
            subTotalTextView = (TextView) itemView.findViewById(R.id.subTotalTextView);
            storeDiscountTextView = (TextView) itemView.findViewById(R.id.storeDiscountTextView);
            taxTextView = (TextView) itemView.findViewById(R.id.taxTextView);
            tipTextView = (TextView) itemView.findViewById(R.id.tipTextView);
            netDuewTextView = (TextView) itemView.findViewById(R.id.netDuewTextView);
            OrderTimeText = (TextView) itemView.findViewById(R.id.OrderTimeText);
            vpDiscountTextView = (TextView) itemView.findViewById(R.id.vpDiscountTextView);
            vpComsissionTextView = (TextView) itemView.findViewById(R.id.vpComsissionTextView);
            processingFeeTextView = (TextView) itemView.findViewById(R.id.processingFeeTextView);
            netAmountTextView = (TextView) itemView.findViewById(R.id.netAmountTextView);
            platformEarningTextView = (TextView) itemView.findViewById(R.id.platformEarningTextView);
            descriptionText = (TextView) itemView.findViewById(R.id.descriptionText);
            transactionDateText = (TextView) itemView.findViewById(R.id.transactionDateText);

            restaurantDiscountLabel=itemView.findViewById(R.id.restaurantDiscountLabel);
            vpDiscountLabel=itemView.findViewById(R.id.vpDiscountLabel);
            vpCommissionLabel=itemView.findViewById(R.id.vpCommissionLabel);

            subDetailsLayout = (LinearLayout) itemView.findViewById(R.id.subDetailsLayout);
            adjustmentLayout = (LinearLayout) itemView.findViewById(R.id.adjustmentLayout);

            expandViewBtn = (RelativeLayout) itemView.findViewById(R.id.expandViewBtn);
            netDueAmountLayout = (RelativeLayout) itemView.findViewById(R.id.netDueAmountLayout);
            bottomBgLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBgLayout);

            complete_view = itemView.findViewById(R.id.complete_view);
            netAmountLabel = itemView.findViewById(R.id.netAmountLabel);
            arrowIconIV = itemView.findViewById(R.id.arrowIconIV);

            netPlateFormEarningLayout=itemView.findViewById(R.id.netPlateFormEarningLayout);
            deliveryLayout=itemView.findViewById(R.id.deliveryLayout);
            deliveryChargesTextView=itemView.findViewById(R.id.deliveryChargesTextView);
            deliveryByTextView=itemView.findViewById(R.id.deliveryByTextView);
        }
    }

}
