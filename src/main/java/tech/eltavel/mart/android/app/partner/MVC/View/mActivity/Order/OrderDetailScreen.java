package tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Controller.IAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Controller.ParserHelper;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Model.Cart.Cart;
import tech.eltavel.mart.android.app.common.MVC.Model.Catalog.SearchParams;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.CancelReasons;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.Order;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderDetail;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderStatus;
import tech.eltavel.mart.android.app.common.MVC.Model.Payment.PaymentMode;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.DeliveryMode;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.StoreWrapper;
import tech.eltavel.mart.android.app.common.MVC.Model.User;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AccountsDb.AccountDbHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.CartItemsAdapter;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.MyOrderAdapter;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.ReasonsAdapter;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.LoginScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.HomeScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.Passbookscreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.SelectStoreListScreen;
import tech.eltavel.mart.android.app.partner.R;

public class OrderDetailScreen extends AppCompatActivity implements View.OnClickListener, IAsyncTask {
    private Gson gson;
    /**
     * Value of the "key" intent extra; backRedirect uses it to choose the screen to go back to
     * ("passbook", any other text, or none).
     */
    private String key;
    private RelativeLayout back_btn,tip_layout,tax_layout,rating_layout;
    private RelativeLayout rootView,discountlayout;
    private RelativeLayout delivery_fees_layout,setting_btn,blockUserOption, unblockUserOption, markTestOption,refundOption,cancelOption;
    private TextView timeTextView, title_text,tipvaluetexxtview, StoreNametextView, orderIdTextView, discountTextView, confirmordettextview;
    private TextView statusTextView, refund_button;
    private Dialog refundDialog;
    private TextView rating_review_tv,reviewButton;
    private TextView ordertypetextview;
    private TextView reviewHeader,methodeTextView;
    private TextView usernameTextView, contactTextView, addressTextView;
    private TextView subtotalvaluetexxtview, discountvaluetexxtview, taxvaluetexxtview, blockUser, unblockUser,martkTest;
    private TextView deliveryfeevaluetexxtview;
    private TextView priceTextView, cancelordettextview, cartIdTextView, paymentIdTextView;
    private TextView orderInstructionTextView;
    private RecyclerView itemListView;
    public TextView repeatOrderBtn, deliver_chargers_btn;
    private RecyclerView reason_lv;
    private ImageView delete_review;
    private View view1, view2;
    private LinearLayout cancel_linear,ids_layout,cancelConfirmLlayout;
    private ImageView rating_star1, rating_star2, rating_star3, rating_star4, rating_star5;
    /**
     * This activity itself, kept as a field so anonymous listeners and helper calls can pass it as
     * a Context.
     */
    private Activity mActivity;

    private EditText ratingEditText;
    private Dialog ratingDialog;
    /**
     * Loaded in assignIDs and reloaded on every onResume; setValues reads its role names to choose
     * between the role-based layout and the plain customer layout.
     */
    private User currentUser = null;
    private Dialog cancel_resason_dailog;
    /**
     * Cancellation input read by the cancel popup: reason_comments is the typed comment that
     * CancelOrder escapes and sends, and reason_text is copied from the adapter's selection when
     * submit is pressed.
     */
    private String reason_text = "",reason_id = "", reason_comments = "";
    /**
     * Rebuilt from the GetCancellationReasons response each time that call succeeds with a
     * non-empty list, then handed to showCancelPopUp.
     */
    private List<CancelReasons> cancelReasonsList;
    private PlatformSettings platformSetting = null;
    /**
     * Checked by the cancel popup before it sends the cancellation; when true the popup shows the
     * three-minute message and closes without calling CancelOrder.
     */
    private boolean isTimeout = false;
    /**
     * Star count chosen in the rating popup, from 0 to 5. It is set only through setRating, and 0
     * means nothing is chosen, which makes the popup's submit button show "Please give rating."
     * instead of sending Order.Rate.
     */
    private int selected_rating = 0;

    private ImageView star_1, star_2, star_3, star_4, star_5;
    /**
     * Order id sent with every order action (rate, delete rating, cancel, confirm, complete, mark
     * test). It comes from shared preferences, or from MyOrderAdapter.order when none is stored,
     * and backRedirect saves it back to preferences.
     */
    private String currentOrderID;
    private ShimmerFrameLayout placeHolderLayout;
    /**
     * Order being shown, set by setValues. Click handlers and responses read and update it, so any
     * action that runs before setValues has stored it has no order to work on.
     */
    private Order mOrder;
    public DrawerLayout drawer;

    /**
     * Refund reason and amount typed into the refund dialog. They are stored as fields because
     * refundApiCall reads them after the dialog's checks pass, and the amount is sent as the raw
     * string that was typed.
     */
    private String reasonString = "", refund_amount = "";
    private ScrollView scrollView1;
    private AccountDbHelper accountDbHelper;
    private int deviceHieght = 0;
    /**
     * Store status being requested. updateStoreStatus sets it and the UpdateStoreStatus response
     * reads it; "0" is the value that leads to the "Store Closed" branch.
     */
    private String status = "0";
    /**
     * Store passed to updateStoreStatus. The response handler writes the new status onto it and
     * saves it as the current store.
     */
    private Store currentStore = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_screen);
        mActivity = this;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen height in pixels, stored once when the screen is created.
        deviceHieght = displayMetrics.heightPixels;
        accountDbHelper = new AccountDbHelper(mActivity);
        AppCommonFunctions.setStatusBarColor(mActivity);
        gson = new Gson();
        // View binding, click wiring and loading of the order all happen in assignIDs, so it runs
        // only after setContentView has inflated the layout.
        assignIDs();
    }

    /**
     * Binds views, sends all their clicks to onClick, loads the platform settings, user and stored
     * order id, then either shows an order already in memory, fetches it, or sends the user to
     * login.
     */
    private void assignIDs() {
        // Read before anything else so that backRedirect can still route correctly even if loading
        // the order fails.
        key = getIntent().getStringExtra("key");
        reviewHeader = (TextView) findViewById(R.id.reviewHeader);
        deliver_chargers_btn = (TextView) findViewById(R.id.deliver_chargers_btn);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        rootView = (RelativeLayout) findViewById(R.id.sideMenuLayout);
        StoreNametextView = (TextView) findViewById(R.id.StoreNametextView);
        orderIdTextView = (TextView) findViewById(R.id.orderIdTextView);
        discountTextView = (TextView) findViewById(R.id.discountTextView);
        statusTextView = (TextView) findViewById(R.id.statusTextView);
        refund_button = (TextView) findViewById(R.id.refund_button);
        ordertypetextview = (TextView) findViewById(R.id.ordertypetextview);
        methodeTextView = (TextView) findViewById(R.id.methodeTextView);
        confirmordettextview = (TextView) findViewById(R.id.confirmordettextview);
        reviewButton = (TextView) findViewById(R.id.reviewButton);
        cancelordettextview = (TextView) findViewById(R.id.cancelordettextview);
        usernameTextView = (TextView) findViewById(R.id.usernameTextView);
        contactTextView = (TextView) findViewById(R.id.contactTextView);
        title_text = (TextView) findViewById(R.id.title_text);
        addressTextView = (TextView) findViewById(R.id.addressTextView);
        subtotalvaluetexxtview = (TextView) findViewById(R.id.subtotalvaluetexxtview);
        discountvaluetexxtview = (TextView) findViewById(R.id.discountvaluetexxtview);
        taxvaluetexxtview = (TextView) findViewById(R.id.taxvaluetexxtview);
        deliveryfeevaluetexxtview = (TextView) findViewById(R.id.deliveryfeevaluetexxtview);
        priceTextView = (TextView) findViewById(R.id.priceTextView);
        orderInstructionTextView = (TextView) findViewById(R.id.orderInstructionTextView);
        timeTextView = (TextView) findViewById(R.id.TimeTextView);
        rating_review_tv = (TextView) findViewById(R.id.rating_review_tv);
        tipvaluetexxtview = (TextView) findViewById(R.id.tipvaluetexxtview);
        cartIdTextView = (TextView) findViewById(R.id.cartIdTextView);
        paymentIdTextView = (TextView) findViewById(R.id.paymentIdTextView);
        repeatOrderBtn = (TextView) findViewById(R.id.repeatOrderBtn);
        delete_review = (ImageView) findViewById(R.id.delete_review);
        rating_star1 = (ImageView) findViewById(R.id.rating_star1);
        rating_star2 = (ImageView) findViewById(R.id.rating_star2);
        rating_star3 = (ImageView) findViewById(R.id.rating_star3);
        rating_star4 = (ImageView) findViewById(R.id.rating_star4);
        rating_star5 = (ImageView) findViewById(R.id.rating_star5);
        view1 = (View) findViewById(R.id.view1);
        view2 = (View) findViewById(R.id.view2);
        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        placeHolderLayout = (ShimmerFrameLayout) findViewById(R.id.placeHolderLayout);
        refundOption = (RelativeLayout) findViewById(R.id.refundOption);
        cancelOption = (RelativeLayout) findViewById(R.id.cancelOption);
        itemListView = (RecyclerView) findViewById(R.id.itemListView);
        cancelConfirmLlayout = (LinearLayout) findViewById(R.id.cancelConfirmLlayout);
        cancel_linear = (LinearLayout) findViewById(R.id.cancel_linear);
        blockUnblockLayout = (LinearLayout) findViewById(R.id.blockUnblockLayout);
        rating_container = (LinearLayout) findViewById(R.id.rating_container);
        ids_layout = (LinearLayout) findViewById(R.id.ids_layout);
        discountlayout = (RelativeLayout) findViewById(R.id.discountlayout);
        tax_layout = (RelativeLayout) findViewById(R.id.tax_layout);
        rating_layout = (RelativeLayout) findViewById(R.id.rating_layout);
        delivery_fees_layout = (RelativeLayout) findViewById(R.id.delivery_fees_layout);
        back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        tip_layout = (RelativeLayout) findViewById(R.id.tip_layout);
        setting_btn = (RelativeLayout) findViewById(R.id.setting_btn);
        blockUserOption = (RelativeLayout) findViewById(R.id.blockUserOption);
        unblockUserOption = (RelativeLayout) findViewById(R.id.unblockUserOption);
        markTestOption = (RelativeLayout) findViewById(R.id.markTestOption);
        blockUser = (TextView) findViewById(R.id.blockUser);
        unblockUser = (TextView) findViewById(R.id.unblockUser);
        martkTest = (TextView) findViewById(R.id.martkTest);

       discountlayout = (RelativeLayout) findViewById(R.id.discountlayout);
        delivery_fees_layout = (RelativeLayout) findViewById(R.id.delivery_fees_layout);

        // Each clickable view uses this activity as its listener, so every tap goes through the
        // single switch in onClick, keyed by view id.
        confirmordettextview.setOnClickListener(this);
        cancel_linear.setOnClickListener(this);
        cancelordettextview.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        blockUserOption.setOnClickListener(this);
        unblockUserOption.setOnClickListener(this);
        delete_review.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        markTestOption.setOnClickListener(this);
        refund_button.setOnClickListener(this);
        setting_btn.setOnClickListener(this);
        deliver_chargers_btn.setOnClickListener(this);
        repeatOrderBtn.setOnClickListener(this);
        cancelOption.setOnClickListener(this);
        try {
            // Platform settings supply the currency symbol that setValues puts in front of every
            // amount, so setValues needs this value before it runs.
            platformSetting = CartHelper.getPlatformSetting(mActivity);
            currentUser = CartHelper.getCurrentUser(mActivity);
            currentOrderID = SharedPrefrencesHelper.getCurrentOrderID(mActivity);
            // The repeat-order button shows only when CartHelper.isPlatformOrPatnerOrDelivery
            // returns false; if reading the user throws a JSONException, the button keeps its
            // layout default.
            if (!CartHelper.isPlatformOrPatnerOrDelivery(mActivity)) {
                repeatOrderBtn.setVisibility(View.VISIBLE);
            } else {
                repeatOrderBtn.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no stored order id, the screen shows the order held in MyOrderAdapter's static
        // field and copies its id into currentOrderID, so later actions send that id without a
        // network fetch.
        if (CommonFunctions.isNullValue(currentOrderID)) {
            currentOrderID = String.valueOf(MyOrderAdapter.order.getOrder_id());
            setValues(MyOrderAdapter.order);
        } else if (currentUser != null) {
            if (CommonFunctions.isNetWorking(mActivity)) {
                // The shimmer placeholder replaces the scroll content while the fetch runs; the
                // GetOrderByOrderId success branch stops it and shows scrollView1 again.
                placeHolderLayout.startShimmerAnimation();
                placeHolderLayout.setVisibility(View.VISIBLE);
                scrollView1.setVisibility(View.GONE);
                Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);
                Hashtable<String, String> data_params = new Hashtable<>();
                data_params.put("order_id", currentOrderID);
                // This url string must equal the one OnPostExecute compares against, or the
                // response is silently ignored.
                CommonAsyncTask task = new CommonAsyncTask(data_params, default_params, "/mart/api/execute?op=Order.GetOrderByOrderId",
                        ApplicationConstants.BASE_URL, this);
                task.execute();
            } else {
                CommonFunctions.showToast(mActivity, "" + getString(R.string.internetError));
            }
        } else {
            // With neither a stored order nor a signed-in user, the login screen opens with key
            // "myOrder". This activity is not finished here.
            startActivity(new Intent(mActivity, LoginScreen.class)
                    .putExtra("key", "myOrder"));
            overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
        }
        //change cancel option
        if(CartHelper.isDeliverer(mActivity)) {
            cancelordettextview.setVisibility(View.GONE);
        }
        else
        {
            cancelordettextview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Reloads the user and rebuilds the side menu each time the screen comes back to the
        // foreground, so a role or store change made on another screen shows in the drawer.
        super.onResume();
        try {
            currentUser = CartHelper.getCurrentUser(mActivity);
          CartHelper.setSideMenuItemsNew(mActivity, drawer, rootView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills every view from the order and stores it in mOrder, the object that later clicks and
     * responses use. Amounts are shown as currency symbol plus String.valueOf(double), with no
     * fixed number of decimals: a tax of 5.0 shows as symbol + "5.0", and 12.25 as symbol +
     * "12.25".
     */
    private void setValues(Order order) {
        mOrder = order;
        // A user with role names gets role-based buttons through setPermissionToUser. A user
        // without them gets the review button and cancel row, and loses the settings menu,
        // delete-review icon and id rows.
        if (currentUser.getRole_names() != null) {
            // Copies the user's role names into roleList in array order; the list is rebuilt from
            // scratch on each call.
            roleList = new ArrayList<>();
            roleList.clear();
            for (int i = 0; i < currentUser.getRole_names().length; i++) {
                roleList.add(currentUser.getRole_names()[i]);
            }
            setPermissionToUser(mOrder);
        } else {
            reviewButton.setVisibility(View.VISIBLE);
            cancelConfirmLlayout.setVisibility(View.VISIBLE);
            confirmordettextview.setVisibility(View.GONE);
            delete_review.setVisibility(View.GONE);
            setting_btn.setVisibility(View.GONE);
            ids_layout.setVisibility(View.GONE);
            setOrderStatus(mOrder);
        }
        cartIdTextView.setText(mOrder.getCart_id());
        // When the order has no payment id, the text "0" is shown instead of an empty row.
        if (!CommonFunctions.isNullValue(mOrder.getPayment_id()))
            paymentIdTextView.setText(mOrder.getPayment_id());
        else
            paymentIdTextView.setText("0");

        // The button label set here is read back by onClick to decide between the "mark" and
        // "unmark" confirmations, so both places must use the same text. An is_test of "0" means
        // the order is not yet marked.
        if(mOrder.getIs_test().equalsIgnoreCase("0")) {
            martkTest.setText("Mark as test");
        }else{
            martkTest.setText("Unmark as test");
        }

        // When a coupon was applied, its code goes into the label, for example
        // "Discount(SAVE10):".
        if (mOrder.getOrder_details().getCoupon_detail() != null) {
            discountTextView.setText("Discount(" + mOrder.getOrder_details().getCoupon_detail().getCoupon_code() + "):");

        } else {
            discountTextView.setText("Discount:");
        }
        // A rating of 0 means the buyer has not rated, so the review header and star row are
        // hidden.
        if ( mOrder.getUser_rating() != 0){
            setRating2( mOrder.getUser_rating());
        }
        else{
            reviewHeader.setVisibility(View.GONE);
            rating_layout.setVisibility(View.GONE);
        }
        // The refund controls show only for platform users and only when the payment mode is not
        // PaymentMode.CashOnDelivery; every other case hides both the button and the settings
        // option.
        if (CartHelper.isPlatform(mActivity)) {
            if( mOrder.getOrder_details().getPayment_mode() != PaymentMode.CashOnDelivery) {
                refund_button.setVisibility(View.VISIBLE);
                refundOption.setVisibility(View.VISIBLE);
            }else{
                refund_button.setVisibility(View.GONE);
                refundOption.setVisibility(View.GONE);
            }
        } else {
            refund_button.setVisibility(View.GONE);
            refundOption.setVisibility(View.GONE);
        }

        // Comments are sent Java-escaped by the rating popup, so they are unescaped before being
        // shown. For example, stored text Good\nfood (backslash and n) is displayed on two lines.
        // The replace calls that follow turn any backslash-n or backslash-r text left over into a
        // real newline.
        if (!CommonFunctions.isNullValue( mOrder.getUser_rating_comments())){
            String feed_back_for_show =  StringEscapeUtils.unescapeJava( mOrder.getUser_rating_comments());
            feed_back_for_show = feed_back_for_show.replace("\\n", "\n");
            feed_back_for_show = feed_back_for_show.replace("\\r", "\n");
            feed_back_for_show = feed_back_for_show.replace("(\\\\r)?\\\\n", "\n");
            rating_review_tv.setText(feed_back_for_show);
        }
        else{
            rating_review_tv.setText("");
        }
        methodeTextView.setText(OrderDetail.getPaymentModeStr( mOrder.getOrder_details())) ;

        // A null or empty instruction hides the row; any other value is shown after the "Special
        // Instruction:" prefix.
        String instructions = mOrder.getOrder_details().getInstructions();
        if (instructions == null || instructions.equalsIgnoreCase("")) {
            orderInstructionTextView.setVisibility(View.GONE);
        }
        else {
            orderInstructionTextView.setText("Special Instruction:" + instructions);
        }

        // Tip, tax and discount rows each show only when their amount is non-zero, so a 0.0 amount
        // hides the row instead of showing a zero.
        double tip_amt = mOrder.getOrder_details().getBreakup().getTip_amount();
        if (tip_amt != 0) {
            tip_layout.setVisibility(View.VISIBLE);
            tipvaluetexxtview.setText(platformSetting.getDerived_settings().getCurrency_symbol() + String.valueOf(tip_amt));
        }
        else{
            tip_layout.setVisibility(View.GONE);
        }

        double tax_amt = mOrder.getOrder_details().getBreakup().getTax_amount();
        if (tax_amt != 0) {
            tax_layout.setVisibility(View.VISIBLE);
            taxvaluetexxtview.setText(platformSetting.getDerived_settings().getCurrency_symbol() + (String.valueOf(tax_amt)));
        }
        else{
            tax_layout.setVisibility(View.GONE);
        }

        // A zero subtotal leaves the text view as it was; it is not hidden and not cleared.
        double subtotal_amt = mOrder.getOrder_details().getBreakup().getItems_total_amount();
        if (subtotal_amt != 0){
            subtotalvaluetexxtview.setText(platformSetting.getDerived_settings().getCurrency_symbol()+String.valueOf(subtotal_amt));
        }

        // Discounts are shown as a negative amount: an amount of 12.5 displays as "-" + symbol +
        // "12.5".
        double disc_amt = mOrder.getOrder_details().getBreakup().getTotal_discount_amount();
        if(disc_amt != 0 )
        {
            discountlayout.setVisibility(View.VISIBLE);
            discountvaluetexxtview.setText("-"+platformSetting.getDerived_settings().getCurrency_symbol()+String.valueOf(disc_amt));

        }
        else
        {
            discountlayout.setVisibility(View.GONE);
        }

        // Delivery orders show the address and view1 divider. Pickup orders hide the address but
        // still set its text, and show view2 instead. Name and phone are visible in both cases.
        if (mOrder.getOrder_details().getDelivery_mode() ==  DeliveryMode.Delivery) {
            addressTextView.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            contactTextView.setVisibility(View.VISIBLE);
            usernameTextView.setVisibility(View.VISIBLE);
            usernameTextView.setText(mOrder.getOrder_details().getUser_name());
            contactTextView.setText(mOrder.getOrder_details().getUser_phone());
            addressTextView.setText(mOrder.getOrder_details().getUser_address());
            ordertypetextview.setText("Delivery");

        } else {
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            addressTextView.setVisibility(View.GONE);
            contactTextView.setVisibility(View.VISIBLE);
            usernameTextView.setVisibility(View.VISIBLE);
            usernameTextView.setText(mOrder.getOrder_details().getUser_name());
            contactTextView.setText(mOrder.getOrder_details().getUser_phone());
            addressTextView.setText(mOrder.getOrder_details().getUser_address());
            ordertypetextview.setText("Pickup");
        }
        // The creation time is formatted only when the server provided a formatted value;
        // otherwise the time view keeps its layout text.
        if (!CommonFunctions.isNullValue(mOrder.getDerived_fields().getCreated_time_formatted())) {
            String dateStr = CommonFunctions.getDateFormate(mOrder.getDerived_fields().getCreated_time_formatted());
            timeTextView.setText(dateStr);
        }

        orderIdTextView.setText(String.valueOf(mOrder.getOrder_id()));
        title_text.setText("Order ID " + String.valueOf(mOrder.getOrder_id()));
        StoreNametextView.setText("(" +  mOrder.getStore().getName() + ")");
        // The total shown is the breakup's net amount, which already includes tip, tax, discount
        // and delivery; it is not added up here.
        Double price = mOrder.getOrder_details().getBreakup().getNet_amount();
        priceTextView.setText(platformSetting.getDerived_settings().getCurrency_symbol() + String.valueOf(price));

        // The delivery fee row appears only for delivery orders with a charge above zero. Its button
        // shows only when the store has distance-wise charges, which it passes to the charges popup.
        if (mOrder.getOrder_details().getDelivery_mode() == DeliveryMode.Delivery) {

            if (mOrder.getOrder_details().getBreakup().getDelivery_charges_amount() > 0) {
                delivery_fees_layout.setVisibility(View.VISIBLE);

                if (mOrder.getStore().getOrder_types().getDelivery_settings().getDelivery_distance_wise_charges() != null)
                deliver_chargers_btn.setVisibility(View.VISIBLE);
                else
                deliver_chargers_btn.setVisibility(View.GONE);


                deliveryfeevaluetexxtview.setText(platformSetting.getDerived_settings().getCurrency_symbol() +  String.valueOf(mOrder.getOrder_details().getBreakup().getDelivery_charges_amount()));
            } else {
                delivery_fees_layout.setVisibility(View.GONE);
            }
        } else {
            delivery_fees_layout.setVisibility(View.GONE);
        }
        // The item list is laid out vertically with nested scrolling turned off, so it scrolls
        // together with scrollView1. The adapter is given the order's items and the mode "edit".
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        itemListView.setLayoutManager(layoutManager);
        itemListView.setHasFixedSize(true);
        CartItemsAdapter cartItemsAdapter = new CartItemsAdapter(mActivity, mOrder.getOrder_details().getItems(), "edit");
        itemListView.setAdapter(cartItemsAdapter);
        itemListView.setNestedScrollingEnabled(false);
    }

    /**
     * Sets up buttons for a partner. The review button appears only when the signed-in user is the
     * one who placed the order (ids compared as strings, ignoring case), and the settings menu is
     * shown and set up.
     */
    private void setPermissionToUser(Order order) {
        if (CartHelper.isPatner(mActivity)) {
            if (currentUser.getUser_id().equalsIgnoreCase(String.valueOf(order.getUser_id()))) {
                reviewButton.setVisibility(View.VISIBLE);
            } else {
                reviewButton.setVisibility(View.GONE);
            }
            delete_review.setVisibility(View.GONE);
            setting_btn.setVisibility(View.VISIBLE);
            setUpSettingsOption(mOrder);
            cancelConfirmLlayout.setVisibility(View.VISIBLE);
            cancel_linear.setVisibility(View.VISIBLE);
            ids_layout.setVisibility(View.VISIBLE);
        } else if (CartHelper.isPatner(mActivity)) {
            if (currentUser.getUser_id().equalsIgnoreCase(String.valueOf(order.getUser_id()))) {
                reviewButton.setVisibility(View.VISIBLE);
            } else {
                reviewButton.setVisibility(View.GONE);
            }
            delete_review.setVisibility(View.GONE);
            setting_btn.setVisibility(View.VISIBLE);
            setUpSettingsOption(mOrder);
            cancelConfirmLlayout.setVisibility(View.VISIBLE);
            cancel_linear.setVisibility(View.GONE);
            ids_layout.setVisibility(View.VISIBLE);
        }
        // Runs after the role-based setup above, so a status that hides the cancel/confirm row
        // takes priority over the visibility set earlier.
        setOrderStatus(mOrder);
    }

    /**
     * Colours and labels the status. Confirmed, Completed and any other status hide the
     * cancel/confirm row; Pending keeps whatever visibility the caller set. Any value that is not
     * Pending, Confirmed or Completed is shown as "Cancelled".
     */
    private void setOrderStatus(Order order) {
        int order_status = order.getStatus();
        if (order_status == OrderStatus.Pending) {
            statusTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.orange2));
            statusTextView.setText("Pending");
        } else if (order_status == OrderStatus.Confirmed) {
            statusTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.green_light));
            statusTextView.setText("Confirmed");
            cancelConfirmLlayout.setVisibility(View.GONE);
        } else if (order_status == OrderStatus.Completed) {
            statusTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.green_light));
            statusTextView.setText("Completed");
            cancelConfirmLlayout.setVisibility(View.GONE);
            setting_btn.setVisibility(View.VISIBLE);
        } else {
            statusTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.circle_red_bg));
            statusTextView.setText("Cancelled");
            cancelConfirmLlayout.setVisibility(View.GONE);
            setting_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Platform users get block, unblock and mark-as-test; partners and deliverers get none of
     * these. In both cases the cancel option is hidden once the order is Cancelled or Completed.
     * Users in none of these roles keep the layout defaults.
     */
    private void setUpSettingsOption(Order order) {
        if(CartHelper.isPlatform(mActivity)){
            blockUserOption.setVisibility(View.VISIBLE);
            unblockUserOption.setVisibility(View.VISIBLE);
            markTestOption.setVisibility(View.VISIBLE);
            if (order.getStatus() == OrderStatus.Cancelled || order.getStatus() == OrderStatus.Completed) {
                cancelOption.setVisibility(View.GONE);
            } else {
                cancelOption.setVisibility(View.VISIBLE);
            }

        }else if(CartHelper.isPatner(mActivity) || CartHelper.isDeliverer(mActivity)){
            blockUserOption.setVisibility(View.GONE);
            unblockUserOption.setVisibility(View.GONE);
            markTestOption.setVisibility(View.GONE);
            if (order.getStatus() == OrderStatus.Cancelled || order.getStatus() == OrderStatus.Completed) {
                cancelOption.setVisibility(View.GONE);
            } else {
                cancelOption.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Drop-down of settings options, opened and closed by setting_btn; each option hides it before
     * opening its confirmation.
     */
    private LinearLayout blockUnblockLayout,rating_container;
    /**
     * The signed-in user's role names, copied from currentUser in setValues.
     */
    private List<String> roleList;
    @Override
    public void onBackPressed() {
        if (AppConstants.isServerRefreshCall) {
            backRedirect();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Read-only star row for an existing rating. A rating n fills the first n stars with that
     * rating's image and leaves the rest empty; for example, 3 gives three stars with
     * n_ratingstar3 and two with n_ratingstar0. Values outside 1 to 5 leave the stars unchanged.
     */
    private void setRating2(int rating) {
        if (rating == 1) {
            rating_star1.setBackgroundResource(R.mipmap.n_ratingstar1);
            rating_star2.setBackgroundResource(R.mipmap.n_ratingstar0);
            rating_star3.setBackgroundResource(R.mipmap.n_ratingstar0);
            rating_star4.setBackgroundResource(R.mipmap.n_ratingstar0);
            rating_star5.setBackgroundResource(R.mipmap.n_ratingstar0);


        } else if (rating == 2) {
            rating_star1.setBackgroundResource(R.mipmap.n_ratingstar2);
            rating_star2.setBackgroundResource(R.mipmap.n_ratingstar2);
            rating_star3.setBackgroundResource(R.mipmap.n_ratingstar0);
            rating_star4.setBackgroundResource(R.mipmap.n_ratingstar0);
            rating_star5.setBackgroundResource(R.mipmap.n_ratingstar0);


        } else if (rating == 3) {
            rating_star1.setBackgroundResource(R.mipmap.n_ratingstar3);
            rating_star2.setBackgroundResource(R.mipmap.n_ratingstar3);
            rating_star3.setBackgroundResource(R.mipmap.n_ratingstar3);
            rating_star4.setBackgroundResource(R.mipmap.n_ratingstar0);
            rating_star5.setBackgroundResource(R.mipmap.n_ratingstar0);


        } else if (rating == 4) {
            rating_star1.setBackgroundResource(R.mipmap.n_ratingstar4);
            rating_star2.setBackgroundResource(R.mipmap.n_ratingstar4);
            rating_star3.setBackgroundResource(R.mipmap.n_ratingstar4);
            rating_star4.setBackgroundResource(R.mipmap.n_ratingstar4);
            rating_star5.setBackgroundResource(R.mipmap.n_ratingstar0);


        } else if (rating == 5) {
            rating_star1.setBackgroundResource(R.mipmap.n_ratingstar5);
            rating_star2.setBackgroundResource(R.mipmap.n_ratingstar5);
            rating_star3.setBackgroundResource(R.mipmap.n_ratingstar5);
            rating_star4.setBackgroundResource(R.mipmap.n_ratingstar5);
            rating_star5.setBackgroundResource(R.mipmap.n_ratingstar5);
        }
    }

    /**
     * Picks the screen to return to from the key extra. "passbook" goes to the passbook, any other
     * key goes to the order list, and no key goes to home. Only the last two carry the refresh
     * flag and the current order id forward. This screen is then closed.
     */
    public void backRedirect() {
        if (!CommonFunctions.isNullValue(key)) {
            if (key.equalsIgnoreCase("passbook")) {
                startActivity(new Intent(mActivity, Passbookscreen.class));
                overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
            } else {
                // The refresh flag is used up here: it is cleared and passed on as the
                // IsOrderFirstCall preference, together with the current order id, before the
                // order list opens.
                if (AppConstants.isServerRefreshCall) {
                    AppConstants.isServerRefreshCall = false;
                    SharedPrefrencesHelper.setIsOrderFirstCall(true, mActivity);
                } else {
                    SharedPrefrencesHelper.setIsOrderFirstCall(false, mActivity);
                }
                SharedPrefrencesHelper.setCurrentOrderID(currentOrderID, mActivity);
                startActivity(new Intent(mActivity, MyOrderScreen.class));
                overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
            }
        } else {
            if (AppConstants.isServerRefreshCall) {
                AppConstants.isServerRefreshCall = false;
                SharedPrefrencesHelper.setIsOrderFirstCall(true, mActivity);
            } else {
                SharedPrefrencesHelper.setIsOrderFirstCall(false, mActivity);
            }
            SharedPrefrencesHelper.setCurrentOrderID(currentOrderID, mActivity);
            startActivity(new Intent(mActivity, HomeScreen.class));
            overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
        }
        // Runs on every path, so this screen never stays behind the screen it just opened.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every wired view ends up here. Actions that need confirmation only open
        // CartHelper.customAlertDialog with a tag; the others start a request directly.
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.confirmordettextview:
                // The button's current label decides the action: "Complete Order" asks with tag
                // "completeOrder", and any other label asks with tag "confirmOrder".
                if (confirmordettextview.getText().toString().equalsIgnoreCase("Complete Order")) {
                    CartHelper.customAlertDialog(mActivity, null,null,"Are you sure want to complete this order.", "completeOrder");
                } else {
                    CartHelper.customAlertDialog(mActivity, null,null,"Are you sure want to confirm this order.", "confirmOrder");
                }
                break;
            // The cancel button and the cancel option in the settings menu both request
            // cancellation reasons with the user's username and token; the reason list comes back
            // in OnPostExecute and opens the cancel popup.
            case R.id.cancelordettextview:
                if (CommonFunctions.isNetWorking(mActivity)) {
                    try {
                        User user = CartHelper.getCurrentUser(mActivity);
                        Hashtable<String, String> data_params = new Hashtable<String, String>();
                        data_params.put("username", user.getUsername());
                        data_params.put("token", user.getToken());
                        Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);
                        CommonAsyncTask task = new CommonAsyncTask(data_params, default_params, "/mart/api/execute?op=Order.GetCancellationReasons",
                                ApplicationConstants.BASE_URL, this);
                        task.execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonFunctions.showToast(mActivity, "" + getString(R.string.internetError));
                }
                break;
            case R.id.cancelOption:
                if (CommonFunctions.isNetWorking(mActivity)) {
                    try {
                        // Turns on the loading dialog for this request and for every later one,
                        // because this activity never sets showLoader back to false.
                        showLoader = true;
                        User user = CartHelper.getCurrentUser(mActivity);
                        Hashtable<String, String> data_params = new Hashtable<String, String>();
                        data_params.put("username", user.getUsername());
                        data_params.put("token", user.getToken());
                        Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);
                        CommonAsyncTask task = new CommonAsyncTask(data_params, default_params, "/mart/api/execute?op=Order.GetCancellationReasons",
                                ApplicationConstants.BASE_URL, this);
                        task.execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonFunctions.showToast(mActivity, "" + getString(R.string.internetError));
                }
                break;
            // The cancel row sends the same reasons request without data parameters, only the
            // default ones.
            case R.id.cancel_linear:
                showLoader=true;
                if (CommonFunctions.isNetWorking(mActivity)) {
                    Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);
                    CommonAsyncTask task = new CommonAsyncTask(null, default_params, "/mart/api/execute?op=Order.GetCancellationReasons",
                            ApplicationConstants.BASE_URL, this);
                    task.execute();
                } else {
                    CommonFunctions.showToast(mActivity, "" + getString(R.string.internetError));
                }
                break;
            case R.id.reviewButton:
                showRatingPopUp();
                break;
            case R.id.delete_review:
                deleteRating();
                break;
            case R.id.setting_btn:
                // Toggles the settings drop-down each time the gear is tapped.
                if(blockUnblockLayout.getVisibility() == View.VISIBLE) {
                    blockUnblockLayout.setVisibility(View.GONE);
                }else{
                    blockUnblockLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.deliver_chargers_btn:
                // Passes the store's distance-wise delivery charges to CartHelper's popup;
                // setValues shows this button only when those charges are not null.
                CartHelper.showDeliveryCharges(mActivity,mOrder.getStore().getOrder_types().getDelivery_settings().getDelivery_distance_wise_charges());
                break;
            case R.id.repeatOrderBtn:
                try {
                    // With items already in the cart, the user confirms first because the cart
                    // will be replaced (tag "repeatOrder"). With an empty cart, the store catalog
                    // is fetched straight away and the catalog response rebuilds the cart.
                    if (CartHelper.showCartCount(mActivity) > 0) {
                        String string =  "Are you sure want to repeat this order? Your selection will be removed from your " + CartHelper.applyCartLabel("@CartLabel",mActivity) ;
                        CartHelper.customAlertDialog(mActivity, null,null,string, "repeatOrder");

                    } else {
                        callStoreDetailApi(mOrder.getStore().getStore_id());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case R.id.markTestOption:
                blockUnblockLayout.setVisibility(View.GONE);
                // The label set in setValues decides whether the confirmation asks to mark or to
                // unmark, through the tags "mark" and "unmark".
                if(martkTest.getText().toString().equalsIgnoreCase("Mark as test")) {
                    CartHelper.customAlertDialog(mActivity, null,null,"Are you sure you want to mark this order as a test order.", "mark");
                }
                else
                {
                    CartHelper.customAlertDialog(mActivity, null,null, "Are you sure you want to unmark this order as a test order.","unmark");
                }
                break;
            case R.id.unblockUserOption:
                blockUnblockLayout.setVisibility(View.GONE);
                CartHelper.customAlertDialog(mActivity, null,null, "Are you sure you want to unblock this user.", "unblock");
                break;
            case R.id.blockUserOption:
                blockUnblockLayout.setVisibility(View.GONE);
                CartHelper.customAlertDialog(mActivity,null,null, "Are you sure you want to block this user.", "block");
                break;
            case R.id.refund_button:
                showFilterDialog();
                break;

        }
    }
    /**
     * Clears the order details from the saved cart, then fetches the store catalog; the catalog
     * response then saves a new cart built from this order. Storage errors are only printed, and
     * the fetch still runs.
     */
    public void repeatOrder(Activity context) {
            try {
                Cart currentCart = CartHelper.getCurrentCart(context);
                currentCart.setOrder_details(null);
                CartHelper.setCurrentCart(currentCart,context);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            callStoreDetailApi(mOrder.getStore().getStore_id());

    }

    /**
     * Sends Partner.CompleteOrder for currentOrderID. The parameter mActivity shadows the field,
     * and showLoader is not set here, so the loader appears only if an earlier action has already
     * turned it on.
     */
    public void completeOrder(Activity mActivity) {
        if (CommonFunctions.isNetWorking(mActivity)) {
            Hashtable<String, String> post_params = new Hashtable<>();
            post_params.put("order_id", currentOrderID);
            Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);
            CommonAsyncTask task = new CommonAsyncTask(post_params, default_params, "/mart/api/execute?op=Partner.CompleteOrder",
                    ApplicationConstants.BASE_URL, this);
            task.execute();
        } else {
            Toast.makeText(mActivity, "" + mActivity.getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Fetches the store and its catalog. SearchParams with current items only set to false is
     * serialized by Gson into the single "search_params" value.
     */
    private void callStoreDetailApi(int store_id) {
        if (CommonFunctions.isNetWorking(mActivity)) {
            Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);
            Hashtable<String, String> data_params = new Hashtable<String, String>();
            data_params.put("store_id", String.valueOf(store_id));

            SearchParams searchParams = new SearchParams();
            searchParams.setCurrentItemsOnly(false);
            data_params.put("search_params", gson.toJson(searchParams));
            CommonAsyncTask task = new CommonAsyncTask(data_params, default_params, "/mart/api/execute?op=Store.GetStoreCatalogs",
                    ApplicationConstants.BASE_URL, this);
            task.execute();
        } else {
            CommonFunctions.showToast(mActivity, "" + getString(R.string.internetError));
        }
    }

    /**
     * Non-cancellable confirmation; only "yes" sends Order.DeleteRate, and the response then hides
     * the rating section and clears the rating on mOrder.
     */
    private void deleteRating() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.ratingconfirmation);
        dialog.setCancelable(false);
        TextView tv_no, tv_yes;
        tv_no = (TextView) dialog.findViewById(R.id.NoTextView);
        tv_yes = (TextView) dialog.findViewById(R.id.yesTextView);
        TextView textView15 = (TextView)dialog.findViewById(R.id.textView15);
        textView15.setText("Are you sure you want to delete this review?");
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (CommonFunctions.isNetWorking(mActivity)) {
                    Hashtable<String, String> data_params = new Hashtable<String, String>();
                    data_params.put("order_id", currentOrderID);
                    Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);
                    CommonAsyncTask task = new CommonAsyncTask(data_params, default_params, "/mart/api/execute?op=Order.DeleteRate",
                            ApplicationConstants.BASE_URL, OrderDetailScreen.this);
                    task.execute();

                }else{
                    CommonFunctions.showToast(mActivity, "" +getString(R.string.internetError));
                }
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Builds a new reasons dialog on each call. The selection lives in ReasonsAdapter's static
     * reason_id and reason_text, so both close buttons reset reason_id to "" to keep a stale
     * choice from carrying over to the next open.
     */
    private void showCancelPopUp(List<CancelReasons> cancelReasonsList) {
        cancel_resason_dailog = new Dialog(mActivity);
        cancel_resason_dailog.setContentView(R.layout.cancelpopupview);
        cancel_resason_dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancel_resason_dailog.show();

        reason_lv = (RecyclerView) cancel_resason_dailog.findViewById(R.id.reason_lv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        reason_lv.setLayoutManager(layoutManager);
        reason_lv.setHasFixedSize(true);

        TextView ordre_id_textView= (TextView) cancel_resason_dailog.findViewById(R.id.ordre_id_textView);
        final EditText reason_edit = (EditText) cancel_resason_dailog.findViewById(R.id.reason_edit);
        RelativeLayout openCloseTextView = (RelativeLayout) cancel_resason_dailog.findViewById(R.id.openCloseTextView);
        RelativeLayout cancelImageView = (RelativeLayout) cancel_resason_dailog.findViewById(R.id.cancelImageView);
        ImageView backImageView = (ImageView) cancel_resason_dailog.findViewById(R.id.backImageView);

        // Heading text, for example "(OrderId#1024)" for order 1024.
        ordre_id_textView.setText("(OrderId#" + mOrder.getOrder_id()+")");
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel_resason_dailog.dismiss();
                ReasonsAdapter.reason_id ="";
            }
        });

        openCloseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reason_comments = reason_edit.getText().toString();
                reason_text = ReasonsAdapter.reason_text;
                // A reason of "other" or "others", in any case, also needs a typed comment; every
                // other reason needs only a selection. In both cases the isTimeout check and the
                // network check run before CancelOrder.
                if (reason_text.equalsIgnoreCase("others") || reason_text.equalsIgnoreCase("other")) {
                    if (ReasonsAdapter.reason_id.equalsIgnoreCase("")) {
                        CommonFunctions.showToast(mActivity,"Please select reason.");
                    } else if (reason_comments.equalsIgnoreCase("")) {
                        CommonFunctions.showToast(mActivity,"Please enter comments.");
                    } else {
                        if (CommonFunctions.isNetWorking(mActivity)) {
                            if(isTimeout) {
                                CommonFunctions.showToast(mActivity,"You can't cancel this order after 3 minutes of placing the order.");
                                cancel_resason_dailog.dismiss();
                            }else{
                                CancelOrder(mActivity);
                            }
                        } else {
                            CommonFunctions.showToast(mActivity,"" + getString(R.string.internetError));
                        }
                    }
                }
                else {
                    if (ReasonsAdapter.reason_id.equalsIgnoreCase("")) {
                        CommonFunctions.showToast(mActivity,"Please select reason.");
                    } else {
                        if (CommonFunctions.isNetWorking(mActivity)) {
                            if(isTimeout) {
                                CommonFunctions.showToast(mActivity,"You can't cancel this order after 3 minutes of placing the order.");
                                cancel_resason_dailog.dismiss();
                            }else{
                                CancelOrder(mActivity);
                            }
                        } else {
                        CommonFunctions.showToast(mActivity,"" + getString(R.string.internetError));
                        }
                    }
                }
            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel_resason_dailog.dismiss();
                ReasonsAdapter.reason_id ="";
            }
        });
        // The adapter is attached after the listeners are set, using the list just parsed from the
        // response.
        ReasonsAdapter reasonsAdapter = new ReasonsAdapter(mActivity, cancelReasonsList);
        reason_lv.setAdapter(reasonsAdapter);
    }

    /**
     * Builds the rating dialog and points the star_1 to star_5 fields at its star views. setRating
     * draws on those fields, so it works only after this method has run.
     */
    private void showRatingPopUp() {
        ratingDialog = new Dialog(mActivity);
        ratingDialog.setContentView(R.layout.rating_popup);
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ratingDialog.show();

        TextView title = (TextView) ratingDialog.findViewById(R.id.title);
        final TextView text_count = (TextView) ratingDialog.findViewById(R.id.text_count);
        TextView itemNameTextView = (TextView) ratingDialog.findViewById(R.id.itemNameTextView);
        ratingEditText = (EditText) ratingDialog.findViewById(R.id.specialNoteEditText);
        final RelativeLayout openCloseTextView = (RelativeLayout) ratingDialog.findViewById(R.id.openCloseTextView);
        LinearLayout cancelImageView = (LinearLayout) ratingDialog.findViewById(R.id.cancelImageView);
        ImageView backImageView = (ImageView) ratingDialog.findViewById(R.id.backImageView);
        star_1 = (ImageView) ratingDialog.findViewById(R.id.star_1);
        star_2 = (ImageView) ratingDialog.findViewById(R.id.star_2);
        star_3 = (ImageView) ratingDialog.findViewById(R.id.star_3);
        star_4 = (ImageView) ratingDialog.findViewById(R.id.star_4);
        star_5 = (ImageView) ratingDialog.findViewById(R.id.star_5);

        title.setText("OrderID#" + mOrder.getOrder_id());
        itemNameTextView.setText("("+mOrder.getStore().getName()+")");
        // Preselects the order's existing rating, which also sets selected_rating, so a user who
        // already rated can resubmit without tapping a star.
        setRating(mOrder.getUser_rating());

        // Shows the typed length and allows at most 500 characters: at 501 the submit button is
        // disabled and turns grey, and at 500 it is enabled again.
        ratingEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    text_count.setText(String.valueOf(charSequence.length()));
                    if(charSequence.length() <= 500){
                        openCloseTextView.setEnabled(true);
                        openCloseTextView.setBackgroundResource(R.drawable.green_right_bottom_corner);
                    }else{
                        openCloseTextView.setEnabled(false);
                        openCloseTextView.setBackgroundResource(R.drawable.gray_right_bottom_corner);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        star_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRating(1);
            }
        });

        star_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRating(2);
            }
        });
        star_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRating(3);
            }
        });
        star_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRating(4);
            }
        });
        star_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRating(5);
            }
        });

        // A missing comment, or the literal text "null", starts the box empty; other text is
        // unescaped the same way setValues does it.
        if (mOrder.getUser_rating_comments() == null || mOrder.getUser_rating_comments().equalsIgnoreCase("null")){
            ratingEditText.setText("");
        }
        else{
            String comments =  StringEscapeUtils.unescapeJava( mOrder.getUser_rating_comments());
            comments = comments.replace("\\n", "\n");
            comments = comments.replace("\\r", "\n");
            comments = comments.replace("(\\\\r)?\\\\n", "\n");
            ratingEditText.setText(comments);
        }

        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratingDialog.dismiss();
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratingDialog.dismiss();
            }
        });
        openCloseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit needs a star rating. The comment is escapeJava'd so that newlines travel
                // as backslash sequences, which setValues and the Rate response turn back into
                // newlines.
                if(selected_rating == 0){
                    CommonFunctions.showToast(mActivity,"Please give rating.");
                } else {
                    if (CommonFunctions.isNetWorking(mActivity)) {
                        Hashtable<String, String> post_params = new Hashtable<String, String>();
                        post_params.put("order_id", currentOrderID);
                        post_params.put("user_rating", String.valueOf(selected_rating));
                        String commentstext = StringEscapeUtils.escapeJava( ratingEditText.getText().toString());
                        post_params.put("user_rating_comments", commentstext);
                        Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);

                        CommonAsyncTask task = new CommonAsyncTask(post_params, default_params, "/mart/api/execute?op=Order.Rate",
                                ApplicationConstants.BASE_URL, OrderDetailScreen.this);
                        task.execute();
                    } else {
                        CommonFunctions.showToast(mActivity,"" + mActivity.getString(R.string.internetError));
                    }
                }

            }
        });
    }

    /**
     * Sets selected_rating and redraws the popup stars: each count from 1 to 5 has its own colour
     * set for the filled stars, and 0 restores every default image.
     */
    private void setRating(int rating_valur) {
        selected_rating = rating_valur;
        if (selected_rating == 0) {
            star_1.setBackgroundResource(R.mipmap.n_start1_default);
            star_2.setBackgroundResource(R.mipmap.n_star2_default);
            star_3.setBackgroundResource(R.mipmap.n_star3_default);
            star_4.setBackgroundResource(R.mipmap.n_star4_default);
            star_5.setBackgroundResource(R.mipmap.n_star5_default);

        } else if (selected_rating == 1) {
            star_1.setBackgroundResource(R.mipmap.n_star_red);
            star_2.setBackgroundResource(R.mipmap.n_star2_default);
            star_3.setBackgroundResource(R.mipmap.n_star3_default);
            star_4.setBackgroundResource(R.mipmap.n_star4_default);
            star_5.setBackgroundResource(R.mipmap.n_star5_default);

        } else if (selected_rating == 2) {
            star_1.setBackgroundResource(R.mipmap.n_star1_orange);
            star_2.setBackgroundResource(R.mipmap.n_star2_orange);
            star_3.setBackgroundResource(R.mipmap.n_star3_default);
            star_4.setBackgroundResource(R.mipmap.n_star4_default);
            star_5.setBackgroundResource(R.mipmap.n_star5_default);

        } else if (selected_rating == 3) {
            star_1.setBackgroundResource(R.mipmap.n_star1_light_green);
            star_2.setBackgroundResource(R.mipmap.n_star2_light_green);
            star_3.setBackgroundResource(R.mipmap.n_star3_light_green);
            star_4.setBackgroundResource(R.mipmap.n_star4_default);
            star_5.setBackgroundResource(R.mipmap.n_star5_default);

        } else if (selected_rating == 4) {
            star_1.setBackgroundResource(R.mipmap.n_star1_4);
            star_2.setBackgroundResource(R.mipmap.n_star2_4);
            star_3.setBackgroundResource(R.mipmap.n_star3_4);
            star_4.setBackgroundResource(R.mipmap.n_star4_4);
            star_5.setBackgroundResource(R.mipmap.n_star5_default);

        } else if (selected_rating == 5) {
            star_1.setBackgroundResource(R.mipmap.n_star1_5);
            star_2.setBackgroundResource(R.mipmap.n_star2_2);
            star_3.setBackgroundResource(R.mipmap.n_star3_5);
            star_4.setBackgroundResource(R.mipmap.n_star4_5);
            star_5.setBackgroundResource(R.mipmap.n_star5_5);
        }
    }

    /**
     * Sends the selection held in ReasonsAdapter's static fields. Only the typed comment is
     * Java-escaped; the reason text goes as it is.
     */
    public void CancelOrder(Activity mActivity) {
        showLoader =true;
        if (CommonFunctions.isNetWorking(mActivity)) {
            Hashtable<String, String> post_params = new Hashtable<>();
            post_params.put("order_id", currentOrderID);
            post_params.put("cancellation_reason_id", ReasonsAdapter.reason_id);
            String cancelcomments = StringEscapeUtils.escapeJava( reason_comments);
            post_params.put("cancellation_reason", ReasonsAdapter.reason_text);
            post_params.put("cancellation_comments", cancelcomments);
            Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);
            CommonAsyncTask task = new CommonAsyncTask(post_params, default_params, "/mart/api/execute?op=Partner.CancelOrder",
                    ApplicationConstants.BASE_URL, this);
            task.execute();
        } else {
            Toast.makeText(mActivity, "" + mActivity.getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends Partner.ConfirmOrder for currentOrderID with the loader shown. The response sets the
     * refresh flag and leaves the screen.
     */
    public void ConfirmOrder(Activity mActivity) {
        showLoader =true;
        if (CommonFunctions.isNetWorking(mActivity)) {
            Hashtable<String, String> post_params = new Hashtable<>();
            post_params.put("order_id", currentOrderID);
            Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);
            CommonAsyncTask task = new CommonAsyncTask(post_params, default_params, "/mart/api/execute?op=Partner.ConfirmOrder",
                    ApplicationConstants.BASE_URL, this);
            task.execute();
        } else {
            Toast.makeText(mActivity, "" + mActivity.getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }

    private boolean showLoader  = false;
    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void OnPreExecute() {
        if(showLoader){AppCommonFunctions.showDialog(mActivity);}
    }

    @Override
    public void OnPostExecute(String api_url, JSONObject response) {
        // Dismissed first so the loader never stays up, whatever branch handles the response or if
        // none matches.
        AppCommonFunctions.dismissDialog();
        // A successful rating updates mOrder and the on-screen stars and text directly, without
        // fetching the order again, and sets the refresh flag for the screens behind this one.
        if (api_url.equalsIgnoreCase("/mart/api/execute?op=Order.Rate")) {
            try {
                if (response.getString("success").equalsIgnoreCase("true")) {
                    AppConstants.isServerRefreshCall = true;
                    String success_message = response.getString("message");
                    // The comment shown after rating is the text typed in the popup, not a value
                    // returned by the server.
                    String typedText = ratingEditText.getText().toString();

                    String comments =  StringEscapeUtils.unescapeJava(typedText);
                    mOrder.setUser_rating_comments(comments);
                    mOrder.setUser_rating(selected_rating);
                    rating_layout.setVisibility(View.VISIBLE);
                    reviewHeader.setVisibility(View.VISIBLE);
                    setRating2(selected_rating);
                    comments = comments.replace("\\n", "\n");
                    comments = comments.replace("\\r", "\n");
                    comments = comments.replace("(\\\\r)?\\\\n", "\n");
                    rating_review_tv.setText( comments);
                    CommonFunctions.showToast(mActivity,success_message);
                    ratingDialog.dismiss();
                } else {
                    String error_message = response.getString("message");
                    CommonFunctions.showToast(mActivity,error_message);
                }
            } catch (Exception ex) {
                CommonFunctions.showToast(mActivity,ex.getMessage());
            }
        } else if (api_url.equalsIgnoreCase("/mart/api/execute?op=Order.GetCancellationReasons")) {
            // Each reason becomes a CancelReasons with an int id read by getInt. The adapter's
            // static reason_id is reset before the popup opens, so no reason starts out selected.
            try {
                if (response.getString("success").equalsIgnoreCase("true")) {
                    JSONArray arr = response.getJSONArray("data");
                    if (arr.length() == 0 || arr == null) {
                        CommonFunctions.showToast(mActivity,"No Data found");
                    } else {
                        cancelReasonsList = new ArrayList<>();
                        for (int index = 0; index < arr.length(); index++) {

                            JSONObject object = arr.getJSONObject(index);
                            int reason_id = 0;
                            if (object.getString("reason_id") == null)
                                reason_id = 0;
                            else
                                reason_id = object.getInt("reason_id");
                            String reason_defined = object.getString("reason");
                            CancelReasons reasons = new CancelReasons();
                            reasons.setReason(reason_defined);
                            reasons.setReason_id(reason_id);
                            cancelReasonsList.add(reasons);
                        }
                        ReasonsAdapter.reason_id = "";
                        showCancelPopUp(cancelReasonsList);
                    }
                }
            } catch (Exception ex) {
                CommonFunctions.showToast(mActivity,ex.getMessage());
            }
        } else if (api_url.equalsIgnoreCase("/mart/api/execute?op=Partner.CancelOrder")) {
            // On success the order list is told to reload and the refresh flag is set, so the
            // onBackPressed call leaves through backRedirect. On failure only the reasons dialog
            // closes and the screen stays open.
            try {
                if (response.getString("success").equalsIgnoreCase("true")) {
                    SharedPrefrencesHelper.setIsOrderFirstCall(true, this);
                    AppConstants.isServerRefreshCall = true;
                    if (response.has("message")) {
                        try {
                            String message = response.getString("message");
                            CommonFunctions.showToast(mActivity,""+message);
                        } catch (JSONException e) {
                        e.printStackTrace();
                        }
                    } else {
                        CommonFunctions.showToast(mActivity,"Order cancelled successfully");
                    }
                    onBackPressed();
                } else {
                    cancel_resason_dailog.dismiss();
                    if (response.has("message")) {
                        try {
                            String message = response.getString("message");
                            CommonFunctions.showToast(mActivity,""+message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonFunctions.showToast(mActivity,"Some problem to cancel order");
                    }
                }
            } catch (JSONException e) {
                CommonFunctions.showToast(mActivity,"" + e.getMessage());
            }
        }else if (api_url.equalsIgnoreCase("/mart/api/execute?op=Partner.ConfirmOrder")) {
            // On success, confirm and complete both set the refresh flag and leave the screen. On
            // failure they show the server message when there is one, or a fixed message
            // otherwise.
            try {
                if (response.getString("success").equalsIgnoreCase("true")) {
                    AppConstants.isServerRefreshCall = true;
                    if (response.has("message")) {
                        try {
                            String message = response.getString("message");
                            CommonFunctions.showToast(mActivity,""+message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonFunctions.showToast(mActivity,"Order Confirmed Successfully");
                    }
                    onBackPressed();
                } else {
                    if (response.has("message")) {
                        try {
                            String message = response.getString("message");
                            CommonFunctions.showToast(mActivity,""+message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonFunctions.showToast(mActivity,"Some problem to confirm order");
                    }
                }
            } catch (JSONException e) {
                CommonFunctions.showToast(mActivity,"" + e.getMessage());
            }

        }else if (api_url.equalsIgnoreCase("/mart/api/execute?op=Partner.CompleteOrder")) {
            try {
                if (response.getString("success").equalsIgnoreCase("true")) {
                    AppConstants.isServerRefreshCall = true;
                    if (response.has("message")) {
                        try {
                            String message = response.getString("message");
                            CommonFunctions.showToast(mActivity,""+message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonFunctions.showToast(mActivity,"Order Completed Successfully");
                    }
                    onBackPressed();
                } else {
                    if (response.has("message")) {
                        try {
                            String message = response.getString("message");
                            CommonFunctions.showToast(mActivity,""+message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonFunctions.showToast(mActivity,"Some problem to complete order");
                    }
                }
            } catch (JSONException e) {
                CommonFunctions.showToast(mActivity,"" + e.getMessage());
            }

        } else if (api_url.equalsIgnoreCase("/mart/api/execute?op=User.Block")) {
            try {
                if (response.getString("success").equalsIgnoreCase("true")) {
                    CommonFunctions.showToast(mActivity,"User blocked successfully");
                }
                else{
                    if (response.has("message")) {
                        CommonFunctions.showToast(mActivity,""+response.getString("message"));
                    }
                    else{
                        CommonFunctions.showToast(mActivity,"User not blocked please try again");
                    }
                }
            } catch (Exception ex) {
                CommonFunctions.showToast(mActivity,""+ex.getMessage());
            }
        } else if (api_url.equalsIgnoreCase("/mart/api/execute?op=User.Unblock")) {
            try {
                if (response.getString("success").equalsIgnoreCase("true")) {
                    CommonFunctions.showToast(mActivity,"User unblocked successfully");
                }
                else{
                    if (response.has("message")){
                        CommonFunctions.showToast(mActivity,""+response.getString("message"));
                    }
                    else{
                        CommonFunctions.showToast(mActivity,"User not unblocked please try again");
                    }
                }
            } catch (Exception ex) {
                CommonFunctions.showToast(mActivity,""+ex.getMessage());
            }
        }else if (api_url.equalsIgnoreCase("/mart/api/execute?op=Order.DeleteRate")) {
            // Clearing the rating on mOrder keeps the review popup from preselecting the deleted
            // rating if it is opened again.
            try {
                if (response.getString("success").equalsIgnoreCase("true")) {
                    AppConstants.isServerRefreshCall = true;
                    CommonFunctions.showToast(mActivity,"Review deleted successfully");
                    rating_layout.setVisibility(View.GONE);
                    reviewHeader.setVisibility(View.GONE);
                    mOrder.setUser_rating_comments(null);
                    mOrder.setUser_rating(0);
                }
                else{
                    if (response.has("message")){
                        CommonFunctions.showToast(mActivity,""+response.getString("message"));
                    }
                    else{
                        CommonFunctions.showToast(mActivity,"Review not deleted please try again");
                    }
                }
            } catch (Exception ex) {
                CommonFunctions.showToast(mActivity,""+ex.getMessage());
            }
        }
        else if (api_url.equalsIgnoreCase("/mart/api/execute?op=Order.MarkTest")) {
            // On success the refresh flag is set before onBackPressed, so backRedirect starts the
            // next screen and finishes this one; the toast is shown after that.
            try {
                if (response.getString("success").equalsIgnoreCase("true")) {
                    AppConstants.isServerRefreshCall = true;
                    onBackPressed();
                    if (response.has("message")) {
                        try {
                            String message = response.getString("message");
                            CommonFunctions.showToast(mActivity, "" + message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonFunctions.showToast(mActivity, "Please try again to mark order as test");
                    }
                } else {
                    if (response.has("message")) {
                        try {
                            String message = response.getString("message");
                            CommonFunctions.showToast(mActivity, "" + message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonFunctions.showToast(mActivity, "Please try again to mark order as test");
                    }
                }
            } catch (JSONException e) {
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
            }
        }else if (api_url.equalsIgnoreCase("/mart/api/execute?op=Order.UnmarkTest")) {
            try {
                if (response.getString("success").equalsIgnoreCase("true")) {
                    AppConstants.isServerRefreshCall = true;
                    onBackPressed();
                    if (response.has("message")) {
                        try {
                            String message = response.getString("message");
                            CommonFunctions.showToast(mActivity, "" + message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonFunctions.showToast(mActivity, "Please try again to unmark order as test");
                    }
                } else {
                    if (response.has("message")) {
                        try {
                            String message = response.getString("message");
                            CommonFunctions.showToast(mActivity, "" + message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonFunctions.showToast(mActivity, "Please try again to unmark order as test");
                    }
                }
            } catch (JSONException e) {
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
            }
        }else if (api_url.equalsIgnoreCase("/mart/api/execute?op=Payment.Refund")) {
            // A successful refund also leaves the screen through backRedirect, with the refresh
            // flag set.
            try {
                if (response.getString("success").equalsIgnoreCase("true")) {
                    AppConstants.isServerRefreshCall = true;
                    onBackPressed();
                    if (response.has("message")) {
                        try {
                            String message = response.getString("message");
                            CommonFunctions.showToast(mActivity, "" + message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonFunctions.showToast(mActivity, "Payment refund successfully");
                    }
                } else {
                    if (response.has("message")) {
                        try {
                            String message = response.getString("message");
                            CommonFunctions.showToast(mActivity, "" + message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonFunctions.showToast(mActivity, "Please try again to refund amount");

                    }
                }
            } catch (JSONException e) {
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
            }
        }else if (api_url.equalsIgnoreCase("/mart/api/execute?op=Order.GetOrderByOrderId")) {
            // On success the placeholder is swapped for the content. The stored notification data
            // and current order id are then cleared, and the order is shown, unless "data" is the
            // literal text "null".
            try {
                if (response.getString("success").equalsIgnoreCase("true")) {
                    placeHolderLayout.stopShimmerAnimation();
                    placeHolderLayout.setVisibility(View.GONE);
                    scrollView1.setVisibility(View.VISIBLE);
                    if (!response.getString("data").equalsIgnoreCase("null")) {
                        JSONObject orderObject =  response.getJSONObject("data");
                        Order order = ParserHelper.parseOrder(orderObject, mActivity);
                        SharedPrefrencesHelper.setNotificationData("", mActivity);
                        SharedPrefrencesHelper.setCurrentOrderID("", mActivity);
                        setValues(order);
                    }
                } else {
                    String message;
                    if (response.has("message")) {
                        message = response.getString("message");
                        Toast.makeText(mActivity, "" + message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, "An error occurred, please try later.", Toast.LENGTH_SHORT).show();
                    }
                    SharedPrefrencesHelper.setNotificationData("", mActivity);
                    // When the fetch fails, the order list is opened with a reload requested and
                    // this screen is closed.
                    SharedPrefrencesHelper.setIsOrderFirstCall(true, this);
                    startActivity(new Intent(mActivity, MyOrderScreen.class));
                    overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
            }
        }else if(api_url.equalsIgnoreCase("/mart/api/execute?op=Store.GetStoreCatalogs")) {
            // The catalog response continues only when the store status is not 0 and its is_test
            // value is 0; each failed check shows its own toast, and no cart is saved.
            AppCommonFunctions.dismissDialog();
            try {

                if (response.getString("success").equalsIgnoreCase("true")) {
                    JSONObject dataObject = response.getJSONObject("data");
                    StoreWrapper wrapper = ParserHelper.parseStoreWrapper(dataObject);
                    if (wrapper.getStore().getStatus() != 0) {
                        if (wrapper.getStore().getIs_test() == 0) {
                            try {
                                CartHelper.setCurrentStore(wrapper.getStore(), mActivity);
                                CartHelper.setCurrentStoreWrapper(wrapper, mActivity);
                                //setting previous cart
                                if (!mOrder.getOrder_details().isIs_partner_order()) {
                                    OrderDetail order_detail = mOrder.getOrder_details();
                                    order_detail.setCoupon_detail(null);
                                    order_detail.setSession_id("");
                                    order_detail.setStore_id(mOrder.getStore_id());

                                    Cart cart = new Cart();
                                    tech.eltavel.mart.android.app.common.MVC.Model.Store.SearchParams searchParams = new tech.eltavel.mart.android.app.common.MVC.Model.Store.SearchParams();
                                    searchParams.setDelivery_mode(order_detail.getDelivery_mode());
                                    cart.setSearch_params(searchParams);
                                    cart.setOrder_details(order_detail);
                                    CartHelper.setCurrentCart(cart, mActivity);
                                    if (order_detail.getUser_address_id() == 0)
                                        SharedPrefrencesHelper.setCurrentAddressID("", mActivity);
                                    else
                                        SharedPrefrencesHelper.setCurrentAddressID(String.valueOf(order_detail.getUser_address_id()), mActivity);
                                }
                            } catch (IOException e) {
                                CommonFunctions.showToast(mActivity, "" + e.getMessage());
                            }
                        } else {
                            CommonFunctions.showToast(mActivity, CartHelper.applyStoreLabel("@Store", mActivity) + " not available right now.");
                        }
                    } else {
                        CommonFunctions.showToast(mActivity, CartHelper.applyStoreLabel("@Store", mActivity) + " not available.");
                    }

                } else {
                    if (response.has("message")) {
                        CommonFunctions.showToast(mActivity, "" + response.getString("message"));
                    } else {
                        CommonFunctions.showToast(mActivity, "No data found");
                    }
                }
            } catch (Exception ex) {
                CommonFunctions.showToast(mActivity, "" + ex.getMessage());
            }
        }
        else if (api_url.equalsIgnoreCase("/mart/api/execute?op=Partner.UpdateStoreStatus")) {
            // On success the new status is applied to currentStore and saved, and the side menu is
            // rebuilt. A server message is shown when there is one; only when there is none and
            // the status is "0" is the current store cleared and the store list opened.
            try {
                if (response.getBoolean("success")) {
                        currentStore.setStatus(Integer.parseInt(status));
                        CartHelper.setCurrentStore(currentStore,mActivity);
                        CartHelper.setSideMenuItemsNew(mActivity, drawer, rootView);
                        if (response.has("message"))
                            CommonFunctions.showToast(this,""+response.getString("message"));
                        else if ("0".equals(status)){
                            CommonFunctions.showToast(this,"" +"Store Closed");
                            CartHelper.setCurrentStore(null, mActivity);
                            startActivity(new Intent(mActivity, SelectStoreListScreen.class));
                            overridePendingTransition(0, 0);
                        }
                        else
                            CommonFunctions.showToast(this,"Store Open");
                    }else {
                    if (response.has("message"))
                        CommonFunctions.showToast(this,""+response.getString("message"));
                }
                } catch (Exception ex) {
                   CommonFunctions.showToast(this,""+ex.getMessage());
                }
        }
    }

    @Override
    public void OnErrorMessage(String error_message) {
        AppCommonFunctions.dismissDialog();
        CommonFunctions.showToast(mActivity, error_message);
    }
       /**
        * Opens the refund dialog, which cannot be dismissed by tapping outside or pressing back,
        * only by its close buttons. Submit validates the inputs and calls refundApiCall.
        */
       private void showFilterDialog() {
        refundDialog = new Dialog(mActivity);
        refundDialog.setContentView(R.layout.refund_dialog);
        refundDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        refundDialog.setCancelable(false);
        LinearLayout cancel_btn = (LinearLayout) refundDialog.findViewById(R.id.cancel_btn);
        RelativeLayout submit_btn = (RelativeLayout) refundDialog.findViewById(R.id.submit_btn);
        ImageView backImageView = (ImageView) refundDialog.findViewById(R.id.backImageView);
        final EditText reason_edit =(EditText) refundDialog.findViewById(R.id.reason_edit);
        final EditText amount_edit =(EditText) refundDialog.findViewById(R.id.amount_edit);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundDialog.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundDialog.dismiss();
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonString = reason_edit.getText().toString();
                refund_amount = amount_edit.getText().toString();
                // Checks run in order: empty amount, then an amount that is not a number above zero,
                // then an empty reason.
                if(refund_amount.equalsIgnoreCase("")){
                    CommonFunctions.showToast(mActivity, "Please enter refund amount.");
                }else if(NumberUtils.toDouble(refund_amount) <= 0){
                    CommonFunctions.showToast(mActivity, "Please enter valid amount.");
                }else if(reasonString.equalsIgnoreCase("")){
                    CommonFunctions.showToast(mActivity, "Please enter reason.");
                }else{
                    if (CommonFunctions.isNetWorking(mActivity)) {
                        refundApiCall();
                    } else {
                        CommonFunctions.showToast(mActivity, "" + getString(R.string.internetError));
                    }
                }
            }
        });
        refundDialog.show();
    }

    /**
     * Sends the typed amount string, the reason as comments, and the order's payment id. The
     * caller has already checked the network.
     */
    private void refundApiCall(){
        Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);
        Hashtable<String, String> data_params = new Hashtable<String, String>();
        data_params.put("amount", refund_amount);
        data_params.put("comments", reasonString);
        data_params.put("payment_id", mOrder.getPayment_id());
        CommonAsyncTask task = new CommonAsyncTask(data_params, default_params, "/mart/api/execute?op=Payment.Refund",
                ApplicationConstants.BASE_URL, this);
        task.execute();
    }
    /**
     * Sends Order.MarkTest when the order's is_test is "0" and Order.UnmarkTest otherwise, the
     * same rule setValues uses for the button label.
     */
    public  void  markUnmarkTestOrderApi(){
        showLoader = true;
        if (CommonFunctions.isNetWorking(mActivity)) {
            Hashtable<String, String> data_params = new Hashtable<String, String>();
            data_params.put("order_id", String.valueOf(currentOrderID));
            Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);
            CommonAsyncTask task;
            if (mOrder.getIs_test().equalsIgnoreCase("0")) {
                task = new CommonAsyncTask(data_params, default_params, "/mart/api/execute?op=Order.MarkTest",
                        ApplicationConstants.BASE_URL, this);
            } else {
                task = new CommonAsyncTask(data_params, default_params, "/mart/api/execute?op=Order.UnmarkTest",
                        ApplicationConstants.BASE_URL, this);
            }
            task.execute();
        } else {
            CommonFunctions.showToast(mActivity, "" + getString(R.string.internetError));
        }
    }

    /**
     * Both block calls send the buyer's user id from mOrder, not the signed-in user's id.
     */
    public void unBlockUserApiCall() {
        showLoader = true;
        if (CommonFunctions.isNetWorking(mActivity)) {
            Hashtable<String, String> data_params = new Hashtable<String, String>();
            data_params.put("user_id", String.valueOf(mOrder.getUser_id()));
            Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);
            CommonAsyncTask task = new CommonAsyncTask(data_params, default_params, "/mart/api/execute?op=User.Unblock",
                    ApplicationConstants.BASE_URL, this);
            task.execute();

        } else {
            CommonFunctions.showToast(mActivity, "" + getString(R.string.internetError));
        }
    }

    public void blockUserApiCall() {
        showLoader = true;
        if (CommonFunctions.isNetWorking(mActivity)) {
            Hashtable<String, String> data_params = new Hashtable<String, String>();
            data_params.put("user_id", String.valueOf(mOrder.getUser_id()));
            Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);
            CommonAsyncTask task = new CommonAsyncTask(data_params, default_params, "/mart/api/execute?op=User.Block",
                    ApplicationConstants.BASE_URL, this);
            task.execute();

        } else {
            CommonFunctions.showToast(mActivity, "" + getString(R.string.internetError));
        }
    }
    /**
     * Saves status and store in fields because the UpdateStoreStatus response reads them. This
     * request goes to AppConstants.AppBaseURL, unlike the other calls in this class, which use
     * ApplicationConstants.BASE_URL.
     */
    public void updateStoreStatus(Activity mActivity, Store currentStore, String status) {
        this.status = status;
        this.currentStore = currentStore;
        Hashtable<String, String> data_params = new Hashtable<String, String>();
        data_params.put("store_id", String.valueOf(currentStore.getStore_id()));
        data_params.put("status", status);
        Hashtable<String, String> default_params = CartHelper.getDefaultParameters(mActivity);
        CommonAsyncTask task = new CommonAsyncTask(data_params, default_params, "/mart/api/execute?op=Partner.UpdateStoreStatus", AppConstants.AppBaseURL, this);
        task.execute();

    }

    @Override
    public Fragment getFragment() {
        return null;
    }
}
