/*
 * Shows a paged list of deliverer log rows for the current store, and separately sends store
 * open/close status updates. Loading starts with offset 0 when the screen opens. A pull-to-refresh
 * also reloads from 0, and scrolling to the last row asks for the next offset. Every request goes
 * through CommonAsyncTask with this activity as callback, so OnPostExecute tells replies apart by
 * their api path. The isLoadMore flag is shared by the scroll listener, OnPreExecute,
 * OnPostExecute and OnErrorMessage; it decides whether a reply appends to or replaces
 * logArrayList, and whether the progress dialog is used.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Controller.IAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderSearchParams;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.DelivererLogModel;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.MaterialRefreshView;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.DelivererLogAdapter;
import tech.eltavel.mart.android.app.partner.R;

public class DelivererLogScreen extends AppCompatActivity implements IAsyncTask, View.OnClickListener {
    private DrawerLayout drawerLayout;
    private RecyclerView log_recyclerView;
    private Activity mActivity;
    private RelativeLayout sideMenuParentView, menuBtn;
    private TextView screenTitleTextView;
    /**
     * Rows shown by the list. Each page's rows are appended here and the adapter is rebuilt over
     * this same list, so its size is also the offset for the next load-more request.
     */
    private ArrayList<DelivererLogModel> logArrayList = new ArrayList<>();
    private DelivererLogAdapter delivererLogAdapter;
    private String key = "", s_key = "";
    private RecyclerRefreshLayout swiperefresh;
    /**
     * True only while a load-more page is in flight. First pages and refreshes keep it false, so
     * their replies clear the list and hide the placeholder instead of appending.
     */
    private boolean isLoadMore = false;
    private LinearLayoutManager layoutManager;
    private Gson gson;
    private ShimmerFrameLayout placeHolderLayout;
    /**
     * Read from CartHelper in assignWidgetIds. Its store id goes into every log request, and
     * updateStoreStatus overwrites it.
     */
    private Store currentStore = null;

    //status values
    private String status = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliverer_log_screen);

        //activity instance
        mActivity = this;
        AppCommonFunctions.setStatusBarColor(mActivity);
        gson = new Gson();
        //assign widgets id
        assignWidgetIds();

    }

    /**
     * Binds views and shows the shimmer placeholder in place of the list until the first page
     * arrives. It then issues the page-0 request before wiring refresh and scroll paging. If
     * reading the store throws, currentStore stays null and only a toast is shown.
     */
    private void assignWidgetIds() {
        try {
            currentStore = CartHelper.getCurrentStore(mActivity);
        } catch (JSONException e) {
            CommonFunctions.showToast(mActivity, "" + e.getMessage());
        }
        // layout id
        drawerLayout = findViewById(R.id.drawer_layout);
        sideMenuParentView = findViewById(R.id.sideMenuParentView);
        menuBtn = findViewById(R.id.menuBtn);
        screenTitleTextView = findViewById(R.id.screenTitleTextView);
        screenTitleTextView.setText("Deliverer Log");
        log_recyclerView = findViewById(R.id.log_recyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        log_recyclerView.setLayoutManager(layoutManager);
        log_recyclerView.setHasFixedSize(true);

        swiperefresh = findViewById(R.id.swiperefresh);
        placeHolderLayout = findViewById(R.id.placeHolderLayout);
        // show placeholder
        placeHolderLayout.setVisibility(View.VISIBLE);
        placeHolderLayout.startShimmerAnimation();
        log_recyclerView.setVisibility(View.GONE);

        //call api to get deliverer logs
        getDelivererLogs(0);

        //setRefreshLayout
        setRefreshLayout();

        //setOnscrollListener
        log_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isLoadMore) {
                    // Paging starts only once at least 6 rows are loaded, and fires when the last
                    // row is fully visible. For example, with 20 rows the last visible index 19
                    // equals 20 - 1, so offset 20 is requested.
                    if (logArrayList.size() >= 6) {
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == logArrayList.size() - 1) {
                            // Set before the request so later scroll events do not send the same
                            // page again. It is cleared when the page arrives or fails.
                            isLoadMore = true;
                            getDelivererLogs(logArrayList.size());
                        }
                    }
                }
            }
        });

        // on click listener to widgets
        menuBtn.setOnClickListener(this);

    }

    /**
     * Installs a MaterialRefreshView as the pull indicator. A pull clears the rows and shows the
     * placeholder before asking for page 0, so the reply is handled as a fresh first page.
     * Offline, OnErrorMessage stops the spinner and shows the network error.
     */
    private void setRefreshLayout() {

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
        swiperefresh.setRefreshView(new MaterialRefreshView(mActivity), layoutParams);
        swiperefresh.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(CommonFunctions.isNetWorking(mActivity)) {
                    placeHolderLayout.setVisibility(View.VISIBLE);
                    placeHolderLayout.startShimmerAnimation();
                    log_recyclerView.setVisibility(View.GONE);
                    swiperefresh.setRefreshing(true);
                    logArrayList.clear();
                    getDelivererLogs(0);
                }else{
                    OnErrorMessage(getString(R.string.internetError));
                }
            }
        });
    }

    /**
     * pageStart is the row offset: 0 for the first page, or the current row count for
     * load-more.
     */
    private void getDelivererLogs(int pageStart) {
        // Offline, no request is made and OnErrorMessage resets the spinner, dialog and
        // isLoadMore, so a load-more can be retried by scrolling again.
        if(CommonFunctions.isNetWorking(mActivity)){
            OrderSearchParams orderSearchParams = new OrderSearchParams();
            orderSearchParams.setStore_set_id(currentStore.getStore_id());
            orderSearchParams.setPageStart(pageStart);

            Hashtable<String, String> params = new Hashtable<String, String>();
            // The search parameters travel as one JSON string under "search_params", built by Gson
            // from OrderSearchParams holding the store id and the row offset.
            params.put("search_params", gson.toJson(orderSearchParams));
            Hashtable<String, String> headers = CartHelper.getDefaultParameters(mActivity);
            // The reply comes back to OnPostExecute with this path as its api argument, which is
            // how it is told apart from a status update.
            CommonAsyncTask task = new CommonAsyncTask(params, headers, "/mart/api/execute?op=Delivery.GetDelivererLog", ApplicationConstants.BASE_URL, this);
            task.execute();
        }else{
            OnErrorMessage(getString(R.string.internetError));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the side menu on every resume, including the first one after onCreate.
        CartHelper.setSideMenuItemsNew(mActivity, drawerLayout, sideMenuParentView);
    }

    @Override
    public Fragment getFragment() {
        // No fragment is involved; the activity itself is the callback, and getContext supplies
        // it.
        return null;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void OnPreExecute() {
        // The blocking dialog is only for load-more. First pages and refreshes show the shimmer or
        // the pull spinner instead.
        if(isLoadMore){
            AppCommonFunctions.showDialog(mActivity);
        }
    }

    @Override
    public void OnPostExecute(String api, JSONObject response) {
        // Replies are routed by api path. The status-update path comes from updateStoreStatus;
        // anything else is treated as a log page.
        if (api.equalsIgnoreCase("/mart/api/execute?op=Partner.UpdateStoreStatus")) {
            try {
                if (response.getBoolean("success")) {
                    // The status sent is parsed with Integer.parseInt, so a non-numeric status
                    // throws and lands in the catch as a toast.
                    currentStore.setStatus(Integer.parseInt(status));
                    CartHelper.setCurrentStore(currentStore, mActivity);
                    CartHelper.setSideMenuItemsNew(mActivity, drawerLayout, sideMenuParentView);
                    if(response.has("message")) {
                        CommonFunctions.showToast(mActivity,""+response.getString("message"));
                    }else{
                        // With no server message, status "0" means the store was closed. The saved
                        // current store is cleared and SelectStoreListScreen opens with no
                        // transition animation.
                        if("0".equals(status)){
                            CommonFunctions.showToast(mActivity,"Store Closed");
                            //take user to select store screen
                            CartHelper.setCurrentStore(null,mActivity);
                            startActivity(new Intent(mActivity, SelectStoreListScreen.class));
                            overridePendingTransition(0, 0);
                        }else{
                            CommonFunctions.showToast(mActivity,"Store Open");
                        }
                    }
                } else {
                    if(response.has("message")) {
                        CommonFunctions.showToast(mActivity,""+response.getString("message"));
                    }
                }
            }catch (Exception e){
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
            }
        } else {
            try {
                swiperefresh.setRefreshing(false);
                if (response.getBoolean("success")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    // Load-more: the dialog closes and the flag is cleared. The view is held on
                    // the row that triggered the load before the new rows are appended below it.
                    if(isLoadMore) {
                        AppCommonFunctions.dismissDialog();
                        isLoadMore = false;
                        layoutManager.scrollToPosition(logArrayList.size()-1);
                    }else{
                        // First page or refresh: the placeholder gives way to the list and old
                        // rows are dropped, so a refresh reply replaces rather than duplicates
                        // them.
                        placeHolderLayout.setVisibility(View.GONE);
                        placeHolderLayout.stopShimmerAnimation();
                        log_recyclerView.setVisibility(View.VISIBLE);
                        logArrayList.clear();
                    }
                    // A field missing from any row makes getInt or getString throw. That stops the
                    // loop and reports the exception message through OnErrorMessage, while rows
                    // added before it stay in logArrayList.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            DelivererLogModel log = new DelivererLogModel();
                            log.setDeliverer_log_id(jsonObject.getInt("deliverer_log_id"));
                            log.setStore_id(jsonObject.getInt("store_id"));
                            log.setStore_name(jsonObject.getString("store_name"));
                            log.setOrder_id(jsonObject.getInt("order_id"));
                            log.setDeliverer_user_id(jsonObject.getInt("deliverer_user_id"));
                            log.setDeliverer_user_name(jsonObject.getString("deliverer_user_name"));
                            log.setDeliverer_user_owner_role(jsonObject.getString("deliverer_user_owner_role"));
                            log.setLog_type(jsonObject.getString("log_type"));
                            log.setComments(jsonObject.getString("comments"));
                            log.setCreated_time(jsonObject.getString("created_time"));
                            log.setOrder_amount(jsonObject.getDouble("order_amount"));
                            logArrayList.add(log);
                        }
                        // The adapter is recreated over the whole list after each non-empty page.
                        setLogAdapter();
                    } else {
                        // An empty page only shows a toast and leaves the adapter as it was.
                        CommonFunctions.showToast(mActivity,"No logs found");
                    }
                    AppCommonFunctions.dismissDialog();
                } else {
                    if(response.has("message")) {
                        OnErrorMessage("" + response.getString("message"));
                    }else{
                        OnErrorMessage("No logs found");
                    }
                }
            } catch (Exception e) {
                OnErrorMessage("" + e.getMessage());
            }
        }
    }

    @Override
    public void OnErrorMessage(String errorMessage) {
        // A failed or refused page ends its load, so a later pull or scroll can ask again.
        AppCommonFunctions.dismissDialog();
        swiperefresh.setRefreshing(false);
        isLoadMore = false;
        // The placeholder is hidden but the list is not made visible here, so a failed first page
        // leaves both hidden.
        placeHolderLayout.setVisibility(View.GONE);
        placeHolderLayout.stopShimmerAnimation();
        CommonFunctions.showToast(mActivity, "" + errorMessage);
    }

    /**
     * Each call builds a new DelivererLogAdapter over the shared logArrayList rather than
     * notifying the old one.
     */
    private void setLogAdapter() {
        delivererLogAdapter = new DelivererLogAdapter(mActivity, logArrayList);
        log_recyclerView.setAdapter(delivererLogAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // menuBtn is the only view registered with this listener; it opens the drawer from the
        // start edge.
        if (id == R.id.menuBtn) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Stores the requested status and store in fields before sending, because OnPostExecute reads
     * them when the reply arrives. It posts store_id and status to the status-update path on
     * AppConstants.AppBaseURL, a different base from the one the log requests use.
     */
    public void updateStoreStatus(Activity mActivity, Store store, String status){
        this.status = status;
        this.currentStore = store;
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("store_id", String.valueOf(store.getStore_id()));
        params.put("status", status);
        Hashtable<String, String> headers = CartHelper.getDefaultParameters(mActivity);
        CommonAsyncTask task = new CommonAsyncTask(params, headers, "/mart/api/execute?op=Partner.UpdateStoreStatus", AppConstants.AppBaseURL, this);
        task.execute();
    }
}
