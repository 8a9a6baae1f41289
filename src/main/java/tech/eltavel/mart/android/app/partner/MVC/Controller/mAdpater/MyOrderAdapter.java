/*
 * Shows the user's orders in a RecyclerView and sends order actions to the server. Each row is
 * bound from the list with its status, delivery mode, amount and icons; tapping a row stores the
 * order and opens OrderDetailScreen. Pick, leave and complete requests go through CommonAsyncTask
 * with this adapter as the IAsyncTask callback. OnPreExecute shows a progress dialog, and
 * OnPostExecute matches the returned path against the three op paths to close it, report the
 * result and move to another screen. The confirmation and reason dialogs are kept in fields so
 * that a later result can close them.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Controller.IAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.Order;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderStatus;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.DeliveryMode;
import tech.eltavel.mart.android.app.common.MVC.Model.User;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.More.MyAccountScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.MyOrderScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.OrderDetailScreen;
import tech.eltavel.mart.android.app.partner.R;

public class MyOrderAdapter extends RecyclerView.Adapter implements IAsyncTask {
    private Activity context;
    ArrayList<Order> myOrderList;
    private Dialog confirmationDialog, reasonDialog;
    /**
     * Static, so it outlives the adapter; the row click writes the tapped order here just before
     * opening OrderDetailScreen.
     */
    public static Order order;
    private User currentUser = null;
    private PlatformSettings platformSetting;

    /**
     * Platform settings and the current user are read once, here. If CartHelper throws
     * JSONException, the trace is printed and both fields stay null.
     */
    public MyOrderAdapter(Activity mContext, ArrayList<Order> myOrderList) {
        this.context = mContext;
        this.myOrderList = myOrderList;
        try {
            platformSetting = CartHelper.getPlatformSetting(context);
            currentUser = CartHelper.getCurrentUser(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the views of one row_my_orders row, looked up once per holder so that a bind only sets
     * their contents.
     */
    public class ViewItem extends RecyclerView.ViewHolder {
        TextView nameTextView, OrderIDText, openCloseTextView, orderTimeTextView, orderAmountTextView, orderTypeTextView, cart_id, payment_id;
        LinearLayout complete_view;
        ImageView is_test_icon,is_partner_order_icon;

        public ViewItem(View view) {
            super(view);
            nameTextView = (TextView) view.findViewById(R.id.namTextView);
            OrderIDText = (TextView) view.findViewById(R.id.OrderIDText);
            openCloseTextView = (TextView) view.findViewById(R.id.openCloseTextView);
            orderTimeTextView = (TextView) view.findViewById(R.id.orderTimeTextView);
            orderTypeTextView = (TextView) view.findViewById(R.id.orderTypeTextView);
            cart_id = (TextView) view.findViewById(R.id.cart_id);
            payment_id = (TextView) view.findViewById(R.id.payment_id);
            orderAmountTextView = (TextView) view.findViewById(R.id.orderAmountTextView);
            complete_view = (LinearLayout) view.findViewById(R.id.complete_view);
            is_test_icon = (ImageView) view.findViewById(R.id.is_test_icon);
            is_partner_order_icon = (ImageView) view.findViewById(R.id.is_partner_order_icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_orders, parent, false);
        return new ViewItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewItem) {
            final ViewItem viewItem = (ViewItem) holder;
            viewItem.nameTextView.setText(myOrderList.get(position).getStore().getName());
            viewItem.OrderIDText.setText(String.valueOf(myOrderList.get(position).getOrder_id()));
            viewItem.orderTimeTextView.setText(myOrderList.get(position).getDerived_fields().getCreated_time_formatted());
            // The amount is the platform currency symbol joined directly to the net amount, so a
            // symbol of "$" and a net amount of 12.5 show "$12.5".
            viewItem.orderAmountTextView.setText(platformSetting.getDerived_settings().getCurrency_symbol() +
                    String.valueOf(myOrderList.get(position).getOrder_details().getBreakup().getNet_amount()));
            // Only Pending, Confirmed and Completed get their own label. Every other status value
            // is shown in red as "Cancelled", and Confirmed and Completed share one color.
            int status = myOrderList.get(position).getStatus();
            if (status == OrderStatus.Pending) {
                viewItem.openCloseTextView.setTextColor(ContextCompat.getColor(context, R.color.pending));
                viewItem.openCloseTextView.setText("Pending");
            } else if (status == OrderStatus.Confirmed) {
                viewItem.openCloseTextView.setTextColor(ContextCompat.getColor(context, R.color.confirm));
                viewItem.openCloseTextView.setText("Confirmed");
            } else if (status == OrderStatus.Completed) {
                viewItem.openCloseTextView.setTextColor(ContextCompat.getColor(context, R.color.confirm));
                viewItem.openCloseTextView.setText("Completed");
            } else {
                viewItem.openCloseTextView.setTextColor(ContextCompat.getColor(context, R.color.circle_red_bg));
                viewItem.openCloseTextView.setText("Cancelled");
            }
            // A mode matching neither Delivery nor Pickup does not set the type text on this bind,
            // so a recycled holder keeps whatever text it last had.
            if (myOrderList.get(position).getOrder_details().getDelivery_mode() == DeliveryMode.Delivery) {
                viewItem.orderTypeTextView.setText("Delivery");
            } else if (myOrderList.get(position).getOrder_details().getDelivery_mode() == DeliveryMode.Pickup) {
                viewItem.orderTypeTextView.setText("Pick Up");
            }


            // The test icon shows only when CartHelper reports the platform build and the order's
            // is_test value is "1" in any letter case. Otherwise it is made INVISIBLE and keeps
            // its space.
            if (CartHelper.isPlatform(context)) {
                if (myOrderList.get(position).getIs_test().equalsIgnoreCase("1")) {
                    viewItem.is_test_icon.setVisibility(View.VISIBLE);
                    viewItem.is_test_icon.setBackgroundResource(R.mipmap.tested_green);
                } else {
                    viewItem.is_test_icon.setVisibility(View.INVISIBLE);
                }

            } else {
                viewItem.is_test_icon.setVisibility(View.INVISIBLE);
            }

            // The check runs on the string form of the partner flag. Only a true flag shows the
            // icon; anything else hides it with GONE, so it takes no space.
            if(!CommonFunctions.isNullValue(String.valueOf(myOrderList.get(position).getOrder_details().isIs_partner_order()))){
                if(myOrderList.get(position).getOrder_details().isIs_partner_order()){
                    viewItem.is_partner_order_icon.setVisibility(View.VISIBLE);
                }else{
                    viewItem.is_partner_order_icon.setVisibility(View.GONE);
                }
            }else{
                viewItem.is_partner_order_icon.setVisibility(View.GONE);

            }

            // A new listener is set on every bind, replacing the one from any earlier row this
            // holder showed; it reads the list at the position captured when bound.
            viewItem.complete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the filter panel on MyOrderScreen with its slide-down animation if it
                    // is open, before leaving the screen.
                    if (MyOrderScreen.filter_layout.getVisibility() == View.VISIBLE) {
                        MyOrderScreen.filter_layout.startAnimation(MyOrderScreen.slide_down);
                        MyOrderScreen.filter_layout.setVisibility(View.GONE);
                    }
                    CommonFunctions.hideKeyboard(context);
                    // The order goes into the static field and its ID into shared preferences, and
                    // the extra "key" is set to "order", before OrderDetailScreen starts.
                    // overridePendingTransition(0, 0) turns off the switch animation.
                    order = myOrderList.get(position);
                    SharedPrefrencesHelper.setCurrentOrderID("" + order.getOrder_id(), context);
                    context.startActivity(new Intent(context, OrderDetailScreen.class).putExtra("key", "order"));
                    context.overridePendingTransition(0, 0);
                }
            });

            viewItem.cart_id.setText(myOrderList.get(position).getCart_id());
            // The payment ID line is shown only when CommonFunctions.isNullValue rejects the ID;
            // otherwise it is removed with GONE.
            if (!CommonFunctions.isNullValue(myOrderList.get(position).getPayment_id())) {
                viewItem.payment_id.setVisibility(View.VISIBLE);
                viewItem.payment_id.setText(myOrderList.get(position).getPayment_id());

            } else {
                viewItem.payment_id.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Swaps in the given list by reference and redraws every row; from then on, getItemCount and
     * binding use the new list.
     */
    public void filterList(ArrayList<Order> filteredList) {
        myOrderList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return myOrderList.size();
    }

    /**
     * Opens a non-cancelable yes/no dialog with the given message; No only closes it. Yes acts on
     * key, matched ignoring case: "pick" and "complete" send their request and leave the dialog
     * open for OnPostExecute to close on success. "leave" closes it and asks for a reason, and any
     * other key does nothing.
     */
    private void showConfirmationDialog(final String key, String message, final int order_id) {
        confirmationDialog = new Dialog(context);
        confirmationDialog.setContentView(R.layout.confirmation_dailog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.setCancelable(false);
        confirmationDialog.show();
        TextView buttonNo = (TextView) confirmationDialog.findViewById(R.id.NoTextView);
        TextView buttonyes = (TextView) confirmationDialog.findViewById(R.id.yesTextView);
        TextView Confirmationmessage = (TextView) confirmationDialog.findViewById(R.id.textView15);
        Confirmationmessage.setText(message);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();

            }
        });
        buttonyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (key.equalsIgnoreCase("pick")) {
                    pickOrderApi(order_id);
                } else if (key.equalsIgnoreCase("leave")) {
                    confirmationDialog.dismiss();
                    showReasonDialog(order_id);
                } else if (key.equalsIgnoreCase("complete")) {
                    completeOrderApi(order_id);
                }
            }
        });
    }

    /**
     * Reuses the refund_dialog layout as a reason prompt: it retitles it, relabels the button
     * "Submit" and hides the note text and the rev1 block. Back and cancel only close it. Submit
     * sends a leave request only when the trimmed reason is non-empty and the network is up, and
     * the dialog stays open until a successful result closes it.
     */
    private void showReasonDialog(final int order_id) {
        reasonDialog = new Dialog(context);
        reasonDialog.setContentView(R.layout.refund_dialog);
        reasonDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        reasonDialog.setCancelable(false);
        TextView title = (TextView) reasonDialog.findViewById(R.id.title);
        TextView openCloseTextView = (TextView) reasonDialog.findViewById(R.id.openCloseTextView);
        TextView note_text = (TextView) reasonDialog.findViewById(R.id.text1);
        LinearLayout cancel_btn = (LinearLayout) reasonDialog.findViewById(R.id.cancel_btn);
        RelativeLayout submit_btn = (RelativeLayout) reasonDialog.findViewById(R.id.submit_btn);
        RelativeLayout rev1 = (RelativeLayout) reasonDialog.findViewById(R.id.rev1);
        ImageView backImageView = (ImageView) reasonDialog.findViewById(R.id.backImageView);
        final EditText reason_edit = (EditText) reasonDialog.findViewById(R.id.reason_edit);
        final EditText amount_edit = (EditText) reasonDialog.findViewById(R.id.amount_edit);
        title.setText("Reason");
        openCloseTextView.setText("Submit");
        note_text.setVisibility(View.GONE);
        rev1.setVisibility(View.GONE);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonDialog.dismiss();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonDialog.dismiss();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String REASON = reason_edit.getText().toString().trim();
                if (REASON.equalsIgnoreCase("")) {
                    CommonFunctions.showToast(context, "Please enter comment.");
                }
                else if (CommonFunctions.isNetWorking(context))
                    leaveOrderApi(order_id, REASON);
                else {
                    CommonFunctions.showToast(context, "" + context.getString(R.string.internetError));
                }
            }
        });
        // Shown only after every listener is wired. Because of setCancelable(false), a back press
        // or an outside touch does not close it.
        reasonDialog.show();
    }

    /**
     * Sends order_id with CartHelper's default parameters to the PickOrder op at BASE_URL, with
     * this adapter receiving the callbacks. When offline it shows the internet error toast and
     * sends nothing. The path string must match the one tested in OnPostExecute.
     */
    private void pickOrderApi(int order_id) {
        if (CommonFunctions.isNetWorking(context)) {
            Hashtable<String, String> data = new Hashtable<>();
            data.put("order_id", String.valueOf(order_id));
            Hashtable<String, String> defaultParams = CartHelper.getDefaultParameters(context);
            CommonAsyncTask asyncTask = new CommonAsyncTask(data, defaultParams,
                    "/mart/api/execute?op=Delivery.PickOrder", ApplicationConstants.BASE_URL, this);
            asyncTask.execute();
        } else {
            CommonFunctions.showToast(context, "" + context.getString(R.string.internetError));
        }

    }

    /**
     * Works like the pick request but targets LeaveOrder and adds the reason under "comments". The
     * submit handler has already checked the network, and this check repeats it.
     */
    private void leaveOrderApi(int order_id, String reason) {
        if (CommonFunctions.isNetWorking(context)) {
            Hashtable<String, String> data = new Hashtable<>();
            data.put("order_id", String.valueOf(order_id));
            data.put("comments", reason);
            Hashtable<String, String> defaultParams = CartHelper.getDefaultParameters(context);
            CommonAsyncTask asyncTask = new CommonAsyncTask(data, defaultParams,
                    "/mart/api/execute?op=Delivery.LeaveOrder", ApplicationConstants.BASE_URL, this);
            asyncTask.execute();
        } else {
            CommonFunctions.showToast(context, "" + context.getString(R.string.internetError));
        }
    }

    /**
     * Works like the pick request but targets the CompleteOrder op; the third branch of
     * OnPostExecute handles its result.
     */
    private void completeOrderApi(int order_id) {
        if (CommonFunctions.isNetWorking(context)) {
            Hashtable<String, String> data = new Hashtable<>();
            data.put("order_id", String.valueOf(order_id));
            Hashtable<String, String> defaultParams = CartHelper.getDefaultParameters(context);
            CommonAsyncTask asyncTask = new CommonAsyncTask(data, defaultParams,
                    "/mart/api/execute?op=Delivery.CompleteOrder", ApplicationConstants.BASE_URL, this);
            asyncTask.execute();
        } else {
            CommonFunctions.showToast(context, "" + context.getString(R.string.internetError));
        }
    }

    /**
     * Part of IAsyncTask: the task gets the host activity as its context, and null as its
     * fragment.
     */
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    /**
     * Shows the shared progress dialog before a request runs. Each OnPostExecute branch for the
     * three known paths, its catch block and OnErrorMessage dismiss it.
     */
    @Override
    public void OnPreExecute() {
        AppCommonFunctions.showDialog(context);
    }

    /**
     * Dispatches on the request path, compared ignoring case with the three op paths sent above. A
     * true "success" closes the progress dialog, shows a toast, sets IsOrderFirstCall to true and
     * opens the next screen. A false one shows the server's "message" if present, or else a fixed
     * text.
     */
    @Override
    public void OnPostExecute(String endUrl, JSONObject data) {
        try {
            if (endUrl.equalsIgnoreCase("/mart/api/execute?op=Delivery.PickOrder")) {
                if (data.getBoolean("success")) {
                    AppCommonFunctions.dismissDialog();
                    CommonFunctions.showToast(context, "Order picked successfully");
                    // After a pick, MyOrderScreen is opened, and the confirmation dialog is closed
                    // only after the new activity has been started.
                    SharedPrefrencesHelper.setIsOrderFirstCall(true, context);
                    context.startActivity(new Intent(context, MyOrderScreen.class));
                    context.overridePendingTransition(0, 0);
                    if (confirmationDialog != null) {
                        confirmationDialog.dismiss();
                    }
                } else {
                    if (data.has("message")) {
                        CommonFunctions.showToast(context, "" + data.getString("message"));
                    } else {
                        CommonFunctions.showToast(context, "Order not pick successfully");
                    }
                    AppCommonFunctions.dismissDialog();
                }
            } else if (endUrl.equalsIgnoreCase("/mart/api/execute?op=Delivery.LeaveOrder")) {
                if (data.getBoolean("success")) {
                    AppCommonFunctions.dismissDialog();
                    CommonFunctions.showToast(context, "Order leave successfully");
                    if (confirmationDialog != null) {
                        confirmationDialog.dismiss();
                    }
                    // Either dialog field may still be null, so each is checked before it is
                    // dismissed. This branch then opens MyAccountScreen instead of the order list.
                    if (reasonDialog != null) {
                        reasonDialog.dismiss();
                    }
                    SharedPrefrencesHelper.setIsOrderFirstCall(true, context);
                    context.startActivity(new Intent(context, MyAccountScreen.class));
                    context.overridePendingTransition(0, 0);

                } else {
                    if (data.has("message")) {
                        CommonFunctions.showToast(context, "" + data.getString("message"));
                    } else {
                        CommonFunctions.showToast(context, "Order not leave successfully");
                    }
                    AppCommonFunctions.dismissDialog();
                }
            } else if (endUrl.equalsIgnoreCase("/mart/api/execute?op=Delivery.CompleteOrder")) {
                if (data.getBoolean("success")) {
                    AppCommonFunctions.dismissDialog();
                    CommonFunctions.showToast(context, "Order completed successfully");

                    if (confirmationDialog != null) {
                        confirmationDialog.dismiss();
                    }

                    // Only a completed order sets the shared ApplicationConstants.MYORDER flag
                    // before MyOrderScreen opens.
                    ApplicationConstants.MYORDER = true;

                    SharedPrefrencesHelper.setIsOrderFirstCall(true, context);
                    context.startActivity(new Intent(context, MyOrderScreen.class));
                    context.overridePendingTransition(0, 0);

                } else {
                    if (data.has("message")) {
                        CommonFunctions.showToast(context, "" + data.getString("message"));
                    } else {
                        CommonFunctions.showToast(context, "Order not completed successfully");
                    }
                    AppCommonFunctions.dismissDialog();
                }
            }
        } catch (Exception e) {
            // Also reached when the response has no "success" key, since getBoolean throws
            // JSONException; the progress dialog is closed and the exception's message is shown.
            AppCommonFunctions.dismissDialog();
            CommonFunctions.showToast(context, "" + e.getMessage());
        }
    }

    /**
     * The error path of IAsyncTask closes the progress dialog and shows the message. The "" +
     * prefix turns a null message into the text "null".
     */
    @Override
    public void OnErrorMessage(String errorMessage) {
        AppCommonFunctions.dismissDialog();
        CommonFunctions.showToast(context, "" + errorMessage);
    }
}
