/*
 * Fetches a store's order statement from the server and shows it in four tabs: orders,
 * adjustments, chargebacks and a summary panel. The first request starts while views are bound.
 * `getStatements` shows the shimmer placeholder and posts the search params through
 * `CommonAsyncTask`. `OnPostExecute` then parses the reply into the shared `statement` field and
 * opens the orders tab. Later tab clicks only re-render that cached `statement`, while
 * `setSearchParams` replaces the filter and fetches again. `updateStoreStatus` sends a separate
 * request, and its reply reaches the same callback, which tells the two apart by the request path.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Controller.IAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Controller.ParserClasses.StatementParserClasses.StatementParser;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.Order;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderSearchParams;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.Statement.Adjustment;
import tech.eltavel.mart.android.app.common.MVC.Model.Statement.Statement;
import tech.eltavel.mart.android.app.common.MVC.Model.Statement.Summary;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.SearchParams;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;
import tech.eltavel.mart.android.app.common.MVC.Model.User;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.StatementsOrderAdapter;
import tech.eltavel.mart.android.app.partner.R;

public class StatementScreen extends AppCompatActivity implements IAsyncTask, View.OnClickListener {

    private Gson gson;
    private String key = "", s_key = "", currentSearch = "";
    /**
     * `isLoader` is set true when a statement request starts and false once its reply reaches
     * `OnPostExecute`; it is not cleared on error or offline paths.
     */
    private boolean isClear = false, isLoader = false;

    public static boolean isNext = true;
    private Activity mActivity;
    public RecyclerView log_recyclerView;
    private DrawerLayout drawerLayout;
    private RelativeLayout sideMenuParentView, menuBtn;
    private LinearLayoutManager layoutManager;
    private TextView screenTitleTextView;
    public RelativeLayout filterBtn;
    private LinearLayout tabs_layout, main_layout, summeryLayout;
    private RelativeLayout orderTabBtn, adjustmentTabBtn, chargeBackTabBtn, summaryTabBtn;

    private ImageView orderIconIv, adjustmentIconIv, chargeBackIconIv, summeryIconIv;
    private TextView orderTabText, adjustmentTabText, chargeBackTabText, summaryTabText,
            totalDebitCreditText, countText, grossSubTotalTextView, restaurantDiscountTextView, totalOnlineText,
            taxTextView, vpDiscountTextView, totalCommissionTextView, totalCashTextView,
            netAmountTextView, tipTextView, sDiscountLabel;

    /**
     * Last store id passed to `getStatements`; the filter button only opens its dialog while this
     * is above zero.
     */
    private int store_id = 0;
    private PlatformSettings platformSettings;
    /**
     * Holds the most recently parsed statement; every tab click reads from here rather than
     * refetching, so tabs show the last successful reply.
     */
    private Statement statement = new Statement();
    private List<Order> orderList;
    private List<Adjustment> adjustmentList, chargeBackList;
    private ShimmerFrameLayout placeHolderLayout;
    public static SearchParams searchParams;
    /**
     * Static, so the current filter is shared by every instance of this screen; `getStatements`
     * fills in its dates and store id before each request.
     */
    public static OrderSearchParams orderSearchParams;
    /**
     * Only ever cancelled in `onPause`, and only when it has been set.
     */
    private CountDownTimer countDownTimer;
    private User currentUser;

    /**
     * Status sent by `updateStoreStatus`, kept so the reply handler can apply it; it is parsed
     * with `Integer.parseInt`, so it must be a numeric string.
     */
    private String status = "0";
    /**
     * Store whose status is being changed, or the store loaded in `assignWidgetIds`; the status
     * reply handler updates and saves this same object.
     */
    private Store currentStore = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `assignWidgetIds`, since every `findViewById` there reads
        // from it.
        setContentView(R.layout.activity_statement_screen);
        mActivity = StatementScreen.this;
        AppCommonFunctions.setStatusBarColor(mActivity);
        // Gson must exist before `assignWidgetIds` runs, because that method starts the first
        // fetch and `getStatements` serialises the search params with it.
        gson = new Gson();
        assignWidgetIds();
    }

    /**
     * Assign all widget ids
     */
    private void assignWidgetIds() {

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        sideMenuParentView = (RelativeLayout) findViewById(R.id.sideMenuParentView);
        menuBtn = (RelativeLayout) findViewById(R.id.menuBtn);
        screenTitleTextView = (TextView) findViewById(R.id.screenTitleTextView);
        // The same title string is stored as the selected screen a few lines below, so the side
        // menu can mark this screen.
        screenTitleTextView.setText("Order Statement");
        filterBtn = (RelativeLayout) findViewById(R.id.filterBtn);
        placeHolderLayout = (ShimmerFrameLayout) findViewById(R.id.placeHolderLayout);
        SharedPrefrencesHelper.setSelectedScreen("Order Statement", mActivity);
        log_recyclerView = (RecyclerView) findViewById(R.id.log_recyclerView);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        log_recyclerView.setLayoutManager(layoutManager);
        tabs_layout = (LinearLayout) findViewById(R.id.tabs_layout);
        // Tabs stay hidden until a successful reply reaches `setStatementsAdapter`, which makes
        // them visible; a failed first fetch leaves them hidden.
        tabs_layout.setVisibility(View.GONE);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        orderIconIv = (ImageView) findViewById(R.id.orderIconIv);
        adjustmentIconIv = (ImageView) findViewById(R.id.adjustmentIconIv);
        chargeBackIconIv = (ImageView) findViewById(R.id.chargeBackIconIv);
        summeryIconIv = (ImageView) findViewById(R.id.summeryIconIv);
        orderTabBtn = (RelativeLayout) findViewById(R.id.orderTabBtn);
        adjustmentTabBtn = (RelativeLayout) findViewById(R.id.adjustmentTabBtn);
        chargeBackTabBtn = (RelativeLayout) findViewById(R.id.chargeBackTabBtn);
        summaryTabBtn = (RelativeLayout) findViewById(R.id.summaryTabBtn);
        summeryLayout = (LinearLayout) findViewById(R.id.summeryLayout);
        orderTabText = (TextView) findViewById(R.id.orderTabText);
        adjustmentTabText = (TextView) findViewById(R.id.adjustmentTabText);
        chargeBackTabText = (TextView) findViewById(R.id.chargeBackTabText);
        summaryTabText = (TextView) findViewById(R.id.summaryTabText);
        sDiscountLabel = (TextView) findViewById(R.id.sDiscountLabel);
        // The discount label is built from the store label that `CartHelper` resolves for
        // `@Store`, followed by " Discount : ".
        sDiscountLabel.setText(CartHelper.applyStoreLabel("@Store",mActivity) + " Discount : ");

        countText = (TextView) findViewById(R.id.countText);
        grossSubTotalTextView = (TextView) findViewById(R.id.grossSubTotalTextView);
        restaurantDiscountTextView = (TextView) findViewById(R.id.restaurantDiscountTextView);
        totalOnlineText = (TextView) findViewById(R.id.totalOnlineText);
        taxTextView = (TextView) findViewById(R.id.taxTextView);
        vpDiscountTextView = (TextView) findViewById(R.id.vpDiscountTextView);
        totalCommissionTextView = (TextView) findViewById(R.id.totalCommissionTextView);
        totalCashTextView = (TextView) findViewById(R.id.totalCashTextView);
        netAmountTextView = (TextView) findViewById(R.id.netAmountTextView);
        totalDebitCreditText = (TextView) findViewById(R.id.totalDebitCreditText);
        tipTextView = (TextView) findViewById(R.id.tipTextView);

        try {
            // The first fetch is started only after the placeholder and recycler views are bound
            // above, because `getStatements` changes their visibility at once.
            platformSettings = CartHelper.getPlatformSetting(mActivity);
            currentUser = CartHelper.getCurrentUser(mActivity);

            currentStore = CartHelper.getCurrentStore(mActivity);
            // A fresh params object has no start date, so `getStatements` fills in a range from 30
            // days ago to today for this first request.
            orderSearchParams = new OrderSearchParams();
            getStatements(currentStore.getStore_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        orderTabBtn.setOnClickListener(this);
        adjustmentTabBtn.setOnClickListener(this);
        chargeBackTabBtn.setOnClickListener(this);
        summaryTabBtn.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The side menu is rebuilt on every resume, so a store or status change saved elsewhere
        // shows when the user returns.
        CartHelper.setSideMenuItemsNew(mActivity, drawerLayout, sideMenuParentView);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(countDownTimer!=null){
            // Stops a pending countdown so it cannot fire while the activity is not in the
            // foreground.
            countDownTimer.cancel();
        }
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void OnPreExecute() {

    }

    @Override
    public void OnPostExecute(String methodName, JSONObject object) {
        // Replies are told apart by their request path, compared case-insensitively; a new request
        // type needs its own branch here or its reply is ignored.
        if (methodName.equalsIgnoreCase("/mart/api/execute?op=Partner.GetOrderStatement")) {
            try {
                isLoader = false;

                // New lists are built for each reply, so the adapter from an earlier reply keeps
                // its own lists until it is replaced.
                orderList = new ArrayList<>();
                adjustmentList = new ArrayList<>();
                chargeBackList = new ArrayList<>();

                // `getBoolean`, and the `getJSONObject`/`getJSONArray` calls below, throw if their
                // key is missing; the catch at the end then routes the message to
                // `OnErrorMessage`.
                if (object.getBoolean("success")) {
                    placeHolderLayout.setVisibility(View.GONE);
                    placeHolderLayout.stopShimmerAnimation();
                    log_recyclerView.setVisibility(View.VISIBLE);
                    JSONObject data = object.getJSONObject("data");

                    JSONArray orders = data.getJSONArray("orders");

                    // An empty orders array is stored as an empty list, never null, so the orders
                    // tab can test size; adjustments and chargebacks below store null when empty.
                    if (orders.length() > 0) {
                        orderList.clear();
                        for (int i = 0; i < orders.length(); i++) {
                            JSONObject obj = orders.getJSONObject(i);
                            Order model = StatementParser.parseOrder(obj, mActivity);
                            orderList.add(model);
                        }
                        statement.setOrders(orderList);
                    } else {
                        orderList.clear();
                        statement.setOrders(orderList);
                    }

                    JSONArray adjustments = data.getJSONArray("adjustments");
                    if (adjustments.length() > 0) {
                        adjustmentList.clear();
                        for (int i = 0; i < adjustments.length(); i++) {
                            JSONObject obj = adjustments.getJSONObject(i);
                            Adjustment a_model = StatementParser.parseAdjustment(obj);
                            adjustmentList.add(a_model);
                        }
                        statement.setAdjustments(adjustmentList);
                    } else {
                        // Storing null rather than an empty list is what makes the adjustments tab
                        // show its "not available" toast.
                        statement.setAdjustments(null);
                    }

                    JSONArray chargebacks = data.getJSONArray("chargebacks");
                    if (chargebacks.length() > 0) {
                        chargeBackList.clear();
                        for (int i = 0; i < chargebacks.length(); i++) {
                            JSONObject obj = chargebacks.getJSONObject(i);
                            Adjustment c_model = StatementParser.parseAdjustment(obj);
                            chargeBackList.add(c_model);
                        }
                        statement.setChargebacks(chargeBackList);
                    } else {
                        // As with adjustments, an empty chargeback array becomes null, which the
                        // chargeback tab checks for.
                        statement.setChargebacks(null);
                    }

                    JSONObject summary = data.getJSONObject("summary");
                    Summary s_model = StatementParser.parseSummary(summary);
                    statement.setSummary(s_model);
                    // A successful reply always opens on the orders tab, whichever tab was active
                    // before the fetch.
                    setStatementsAdapter(statement, "order");
                } else {
                    placeHolderLayout.setVisibility(View.GONE);
                    placeHolderLayout.stopShimmerAnimation();
                    // On a failed reply the list stays hidden, and the tabs stay in their last
                    // state.
                    log_recyclerView.setVisibility(View.GONE);

                    if (object.has("message")) {
                        String message = object.getString("message");
                        CommonFunctions.showToast(mActivity, " "+message);
                    } else {
                        CommonFunctions.showToast(mActivity, "No "+ CartHelper.applyStoreLabel("@Store",mActivity));
                    }

                }
            } catch (Exception e) {
                // Any exception during parsing, including a missing key or a parser failure, hides
                // the shimmer and shows its message as a toast.
                OnErrorMessage("" + e.getMessage());
            }
        } else if (methodName.equalsIgnoreCase("/mart/api/execute?op=Partner.UpdateStoreStatus")) {
            try {
                // On success the status string sent by `updateStoreStatus` is parsed into the
                // store and saved, and the side menu is rebuilt to reflect it.
                if (object.getBoolean("success")) {
                    currentStore.setStatus(Integer.parseInt(status));
                    CartHelper.setCurrentStore(currentStore, mActivity);
                    CartHelper.setSideMenuItemsNew(mActivity,drawerLayout,sideMenuParentView);
                    // When the server sends a message, only that message is shown. The
                    // closed-store handling below, which clears the current store and opens the
                    // store list, runs only when no message is returned.
                    if (object.has("message")) {
                        String message = "" + object.getString("message");
                        CommonFunctions.showToast(mActivity, message);

                    }
                    else{
                        // Status "0" clears the saved current store and opens the store selection
                        // screen without a transition animation.
                        if("0".equals(status)){
                            CommonFunctions.showToast(mActivity, "Store Closed");
                            CartHelper.setCurrentStore(null,mActivity);
                            startActivity(new Intent(mActivity, SelectStoreListScreen.class));
                            overridePendingTransition(0, 0);
                        }
                        else{
                            CommonFunctions.showToast(mActivity, "Store Open");
                        }

                    }

                } else {
                    // On failure, nothing is changed locally; a toast appears only if the server
                    // sent a message.
                    if (object.has("message")) {
                        String message = "" + object.getString("message");
                        CommonFunctions.showToast(mActivity, message);

                    }

                }

            } catch (Exception e) {
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
            }
        }

    }

    @Override
    public Fragment getFragment() {
        // Replies are delivered to this activity directly, so no fragment is supplied to the async
        // task.
        return null;
    }

    @Override
    public void OnErrorMessage(String message) {
        // Hides the shimmer but leaves the list as it was; after `getStatements` that means
        // hidden, so the screen shows only the toast.
        placeHolderLayout.setVisibility(View.GONE);
        placeHolderLayout.stopShimmerAnimation();
        CommonFunctions.showToast(mActivity, "" + message);
    }

    /**
     * Called with new filter params. Platform users always refetch, even with store id 0. Partner
     * users refetch only when the params carry a positive store id; otherwise the old params are
     * kept and a toast asks them to select a store.
     */
    public void setSearchParams(OrderSearchParams searchParams) {

        if (CartHelper.isPlatform(mActivity)) {
            // This writes the static field through `this`, so the new params replace the filter
            // for every instance.
            this.orderSearchParams = searchParams;
            getStatements(orderSearchParams.getStore_id());
        } else if (CartHelper.isPatner(mActivity) && searchParams.getStore_id() > 0) {

            this.orderSearchParams = searchParams;
            getStatements(searchParams.getStore_id());
        } else {
            CommonFunctions.showToast(mActivity, "Please first select own "+CartHelper.applyStoreLabel("@store",mActivity));
        }
    }


    /**
     * Builds a new adapter on each call, passing all three lists plus the type string. The type
     * string tells the adapter which list to show, and any type other than "order" or
     * "adjustments" falls into the chargeback branch.
     */
    private void setStatementsAdapter(Statement statement, String type) {
        // Also hides the summary panel, so switching from the summary tab to a list tab swaps the
        // two views.
        tabs_layout.setVisibility(View.VISIBLE);
        log_recyclerView.setVisibility(View.VISIBLE);
        log_recyclerView.bringToFront();
        summeryLayout.setVisibility(View.GONE);
        StatementsOrderAdapter adapter;

        if (type.equalsIgnoreCase("order")) {
            // After a reply, orders is never null here because `OnPostExecute` stores an empty
            // list, so only the size decides between showing rows and the "not available" toast.
            if (statement.getOrders().size() > 0) {
                log_recyclerView.setVisibility(View.VISIBLE);
                adapter = new StatementsOrderAdapter(mActivity, statement.getOrders(), statement.getAdjustments(), statement.getChargebacks(), platformSettings, type);
                log_recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                log_recyclerView.setVisibility(View.GONE);
                CommonFunctions.showToast(mActivity, "Orders not available.");
            }
            // The tab is highlighted after the adapter is set, and in both branches, so the orders
            // tab is marked active even when there are no rows.
            setActiveTab("order");
        } else if (type.equalsIgnoreCase("adjustments")) {
            setActiveTab("adjustment");
            adapter = new StatementsOrderAdapter(mActivity, statement.getOrders(), statement.getAdjustments(), statement.getChargebacks(), platformSettings, type);
            log_recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {

            setActiveTab("chargeBack");

            adapter = new StatementsOrderAdapter(mActivity, statement.getOrders(), statement.getAdjustments(), statement.getChargebacks(), platformSettings, type);
            log_recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Starts a statement fetch for the given store. The shimmer placeholder is shown before the
     * network check; the response or error handler is what hides it again.
     */
    public void getStatements(int store_id) {
        // Recorded before the network check so the filter button works even when this request
        // could not be sent.
        this.store_id = store_id;
        isLoader = true;
        // The shimmer is shown and the list hidden before any request is sent; `OnPostExecute` or
        // `OnErrorMessage` must run to undo this.
        placeHolderLayout.setVisibility(View.VISIBLE);
        placeHolderLayout.startShimmerAnimation();
        log_recyclerView.setVisibility(View.GONE);
        if (CommonFunctions.isNetWorking(mActivity)) {

            Hashtable<String, String> body = new Hashtable<>();

            if (orderSearchParams != null) {
                // With no start date, the range defaults to the last 30 days ending today. With a
                // date set, only the store id is overwritten, so the user's chosen range is kept
                // across store changes.
                if (CommonFunctions.isNullValue(orderSearchParams.getStart_date())) {
                    orderSearchParams.setStart_date(CommonFunctions.get30DaysBeforeDate());
                    orderSearchParams.setStore_id(store_id);
                    orderSearchParams.setEnd_date(CommonFunctions.getCuurentDate());
                } else {
                    orderSearchParams.setStore_id(store_id);
                }

                // The whole params object is sent as one JSON string under `search_params`; if the
                // params are null, the request body is empty.
                body.put("search_params", gson.toJson(orderSearchParams));
            }
            Hashtable<String, String> header = CartHelper.getDefaultParameters(mActivity);

            // Statement requests use `ApplicationConstants.BASE_URL`, while `updateStoreStatus`
            // posts to `AppConstants.AppBaseURL`.
            new CommonAsyncTask(body, header, "/mart/api/execute?op=Partner.GetOrderStatement", ApplicationConstants.BASE_URL, this).execute();

        } else {
            // When offline, no request is made and the error is shown at once.
            OnErrorMessage(getString(R.string.internetError));
        }
    }

    @Override
    public void onClick(View v) {
        // Tab buttons never refetch; they only re-render the cached `statement`, so data changes
        // appear only after `getStatements` runs again.
        switch (v.getId()) {
            case R.id.orderTabBtn:
                setActiveTab("order");
                log_recyclerView.setVisibility(View.VISIBLE);
                summeryLayout.setVisibility(View.GONE);
                if (statement.getOrders() != null) {
                    if (statement.getOrders().size() > 0) {
                        setStatementsAdapter(statement, "order");
                    } else {
                        log_recyclerView.setVisibility(View.GONE);
                        CommonFunctions.showToast(mActivity, "Orders not available.");
                    }
                } else {
                    log_recyclerView.setVisibility(View.GONE);
                    CommonFunctions.showToast(mActivity, "Orders not available.");
                }

                break;

            case R.id.adjustmentTabBtn:
                log_recyclerView.setVisibility(View.VISIBLE);
                summeryLayout.setVisibility(View.GONE);
                setActiveTab("adjustment");
                // A non-null empty adjustments list would leave the list visible with its old
                // adapter, but `OnPostExecute` never stores one; it stores null instead.
                if (statement.getAdjustments() != null) {
                    if (statement.getAdjustments().size() > 0) {
                        setStatementsAdapter(statement, "adjustments");
                    }
                } else {
                    log_recyclerView.setVisibility(View.GONE);
                    CommonFunctions.showToast(mActivity, "Adjustments not available.");
                }

                break;
            case R.id.chargeBackTabBtn:
                summeryLayout.setVisibility(View.GONE);
                log_recyclerView.setVisibility(View.VISIBLE);
                setActiveTab("chargeBack");
                if (statement.getChargebacks() != null) {
                    if (statement.getChargebacks().size() > 0) {
                        // Passes "charge", which `setStatementsAdapter` handles in its final else
                        // branch, since that branch matches any type other than "order" or
                        // "adjustments".
                        setStatementsAdapter(statement, "charge");
                    }
                } else {
                    log_recyclerView.setVisibility(View.GONE);
                    CommonFunctions.showToast(mActivity, "Charge Back not available.");
                }


                break;
            case R.id.summaryTabBtn:
                log_recyclerView.setVisibility(View.GONE);
                summeryLayout.setVisibility(View.VISIBLE);
                setActiveTab("summary");
                // The summary is null until a successful reply sets it, so a click before then
                // shows only the toast over an empty panel.
                if (statement.getSummary() != null) {
                    setsummary(statement.getSummary());
                } else {
                    CommonFunctions.showToast(mActivity, "Summary not available.");
                }

                break;
            case R.id.menuBtn:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.filterBtn:
                // `store_id` is above zero only after `getStatements` was called with a real
                // store. The global `ISSTATEMENT` flag is set before the filter dialog opens with
                // the current params and the "statement" tag.
                if(store_id >0){
                    ApplicationConstants.ISSTATEMENT=true;
                    CartHelper.showFilterDailog(mActivity, orderSearchParams, "statement");

                }else{
                    CommonFunctions.showToast(mActivity, "Please select "+CartHelper.applyStoreLabel("@Store",mActivity));
                }
                break;
        }
    }


    /**
     * Each branch sets all four tabs, so exactly one is highlighted afterwards; an unrecognised
     * name changes nothing. Tab names here ("adjustment") differ from the adapter type strings
     * ("adjustments").
     */
    public void setActiveTab(String tab) {
        if (tab.equalsIgnoreCase("order")) {
            orderIconIv.setBackgroundResource(R.mipmap.order_selected);
            orderTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            orderTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            adjustmentIconIv.setBackgroundResource(R.mipmap.adjustment_unselected);
            adjustmentTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            adjustmentTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            chargeBackIconIv.setBackgroundResource(R.mipmap.chargeback_unselected);
            chargeBackTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            chargeBackTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            summeryIconIv.setBackgroundResource(R.mipmap.summary_unselected);
            summaryTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            summaryTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

        } else if (tab.equalsIgnoreCase("adjustment")) {
            orderIconIv.setBackgroundResource(R.mipmap.order_unselected);
            orderTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            orderTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            adjustmentIconIv.setBackgroundResource(R.mipmap.adjustment_selected);
            adjustmentTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            adjustmentTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            chargeBackIconIv.setBackgroundResource(R.mipmap.chargeback_unselected);
            chargeBackTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            chargeBackTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            summeryIconIv.setBackgroundResource(R.mipmap.summary_unselected);
            summaryTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            summaryTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

        } else if (tab.equalsIgnoreCase("chargeBack")) {
            orderIconIv.setBackgroundResource(R.mipmap.order_unselected);
            orderTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            orderTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            adjustmentIconIv.setBackgroundResource(R.mipmap.adjustment_unselected);
            adjustmentTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            adjustmentTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            chargeBackIconIv.setBackgroundResource(R.mipmap.chargeback_selected);
            chargeBackTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            chargeBackTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            summeryIconIv.setBackgroundResource(R.mipmap.summary_unselected);
            summaryTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            summaryTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

        } else if (tab.equalsIgnoreCase("summary")) {
            orderIconIv.setBackgroundResource(R.mipmap.order_unselected);
            orderTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            orderTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            adjustmentIconIv.setBackgroundResource(R.mipmap.adjustment_unselected);
            adjustmentTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            adjustmentTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            chargeBackIconIv.setBackgroundResource(R.mipmap.chargeback_unselected);
            chargeBackTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            chargeBackTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            summeryIconIv.setBackgroundResource(R.mipmap.summary_selected);
            summaryTabBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            summaryTabText.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));

        }

    }

    private void setsummary(Summary summary) {
        // Each value is turned into a string before the check, so a numeric zero is still tested
        // as text. Fields the check rejects keep whatever text they showed before, possibly from
        // an earlier statement.
        if (!CommonFunctions.isNullValue(String.valueOf(summary.getCount())))
            countText.setText("Count : " + String.valueOf(summary.getCount()));
        if (!CommonFunctions.isNullValue(String.valueOf(summary.getItems_total_amount())))
            grossSubTotalTextView.setText(String.valueOf(summary.getItems_total_amount()));
        if (!CommonFunctions.isNullValue(String.valueOf(summary.getStore_discount_amount())))
            restaurantDiscountTextView.setText(String.valueOf(summary.getStore_discount_amount()));
        if (!CommonFunctions.isNullValue(String.valueOf(summary.getPlatform_discount_amount())))
            vpDiscountTextView.setText(String.valueOf(summary.getPlatform_discount_amount()));
        if (!CommonFunctions.isNullValue(String.valueOf(summary.getTax_amount())))
            taxTextView.setText(String.valueOf(summary.getTax_amount()));
        if (!CommonFunctions.isNullValue(String.valueOf(summary.getNet_amount())))
            netAmountTextView.setText(String.valueOf(summary.getNet_amount()));
        if (!CommonFunctions.isNullValue(String.valueOf(summary.getNet_amount_online())))
            totalOnlineText.setText(String.valueOf(summary.getNet_amount_online()));
        if (!CommonFunctions.isNullValue(String.valueOf(summary.getNet_amount_cash())))
            totalCashTextView.setText(String.valueOf(summary.getNet_amount_cash()));
        if (!CommonFunctions.isNullValue(String.valueOf(summary.getPlatform_commission_amount())))
            totalCommissionTextView.setText(String.valueOf(summary.getPlatform_commission_amount()));
        if (!CommonFunctions.isNullValue(String.valueOf(summary.getNet_amount_due())))
            totalDebitCreditText.setText(String.valueOf(summary.getNet_amount_due()));
        if (!CommonFunctions.isNullValue(String.valueOf(summary.getTip_amount())))
            tipTextView.setText(String.valueOf(summary.getTip_amount()));
    }

    public void updateStoreStatus(Activity activity, Store store, String status) {
        // Status and store are kept in fields because the reply handler in `OnPostExecute` reads
        // them. A second call before the first reply replaces both, so the first reply applies the
        // later values.
        this.status = status;
        this.currentStore = store;
        Hashtable<String, String> table = new Hashtable<>();
        table.put("store_id", String.valueOf(store.getStore_id()));
        table.put("status", status);

        // The given activity is used only to build the default headers; the reply still comes back
        // to this screen's callback.
        Hashtable<String, String> header = CartHelper.getDefaultParameters(activity);

        new CommonAsyncTask(table, header, "/mart/api/execute?op=Partner.UpdateStoreStatus", AppConstants.AppBaseURL, this).execute();
    }

}
