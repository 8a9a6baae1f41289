/*
 * Shows a store's accounting vouchers (its passbook) as a list fetched from the server, and can
 * also change a store's open or closed status. onCreate wires the views, then a delayed runnable
 * loads the platform settings, user and current store and calls getPassbook, which posts a
 * request. Replies come back through OnPostExecute, which picks its branch by request path: one
 * fills the list, the other applies the status change. The static orderSearchParams holds the
 * filter and date range sent with each fetch, and setSearchParams replaces it and fetches again.
 * The store_id, status and currentStore fields carry state from each request to its reply handler
 * and to the filter button.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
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
import tech.eltavel.mart.android.app.common.MVC.Controller.ParserClasses.PassbookParserClasses.PassbookParser;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderSearchParams;
import tech.eltavel.mart.android.app.common.MVC.Model.Passbook.StoreAccountingVoucher;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;
import tech.eltavel.mart.android.app.common.MVC.Model.User;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.PassbookAdapter;
import tech.eltavel.mart.android.app.partner.R;

public class Passbookscreen extends AppCompatActivity implements IAsyncTask, View.OnClickListener {
    private Gson gson;
    private Activity mActivity;
    private LinearLayoutManager layoutManager,layoutManager1;

    private User currentUser;
    private PlatformSettings platformSettings;
    /**
     * Public and static, so one filter object is shared across instances. It is created fresh in
     * the delayed runnable and replaced by setSearchParams.
     */
    public static OrderSearchParams orderSearchParams;
    private boolean isClear = false;
    /**
     * Set true when a voucher fetch starts and false when the voucher reply is handled.
     */
    private boolean isLoader = false;
    /**
     * Stays 0 until getPassbook first runs, so the filter button only shows a prompt before the
     * first fetch.
     */
    private int store_id = 0;
    private DrawerLayout drawerLayout;
    private RelativeLayout sideMenuParentView, menuBtn;
    public RelativeLayout filterBtn;
    private TextView screenTitleTextView;
    public RecyclerView log_recyclerView;
    private  List<StoreAccountingVoucher> storeAccountingVoucherList;
    private ShimmerFrameLayout placeHolderLayout;
    private Store currentStore = null;
    /**
     * Holds the status sent by the last updateStoreStatus call. The reply handler treats "0" as
     * closing the store.
     */
    private String status = "0";

    private CountDownTimer countDownTimer;

    public static boolean isNext = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passbookscreen);
        mActivity = this;
        AppCommonFunctions.setStatusBarColor(mActivity);
        gson = new Gson();
        // All view lookups and the delayed first fetch happen here.
        assignWidgetIds();

    }

    private void assignWidgetIds() {
        SharedPrefrencesHelper.setSelectedScreen("Passbook", mActivity);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        sideMenuParentView = (RelativeLayout) findViewById(R.id.sideMenuParentView);
        menuBtn = (RelativeLayout) findViewById(R.id.menuBtn);
        filterBtn = (RelativeLayout) findViewById(R.id.filterBtn);
        screenTitleTextView = (TextView) findViewById(R.id.screenTitleTextView);
        screenTitleTextView.setText("Passbook");
        placeHolderLayout = (ShimmerFrameLayout) findViewById(R.id.placeHolderLayout);

        // Load the current user and store after a short delay, then fetch the passbook
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // postDelayed queues this to run after assignWidgetIds returns, so the
                    // recycler view and placeholder used by getPassbook are already bound.
                    platformSettings = CartHelper.getPlatformSetting(mActivity);
                    currentUser = CartHelper.getCurrentUser(mActivity);
                    currentStore = CartHelper.getCurrentStore(mActivity);
                    // A new OrderSearchParams has no start date, so getPassbook fills in the
                    // default 30-day range.
                    orderSearchParams = new OrderSearchParams();
                    getPassbook(currentStore.getStore_id());
                } catch (JSONException e) {
                    // Only a JSONException is caught here. The error is printed and no fetch is
                    // made.
                    e.printStackTrace();
                }
            }
        }, 270);

        log_recyclerView = (RecyclerView)findViewById(R.id.log_recyclerView);
        layoutManager1 = new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL, false);
        // A vertical, non-reversed layout, so vouchers appear top to bottom in server order.
        log_recyclerView.setLayoutManager(layoutManager1);

        menuBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);

    }
    @Override
    public void onResume() {
        super.onResume();
        // The side menu is rebuilt on every resume so it reflects the stored current store.
        CartHelper.setSideMenuItemsNew(mActivity, drawerLayout, sideMenuParentView);
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public Fragment getFragment() {
        // No fragment is returned; replies are handled by this activity directly.
        return null;
    }

    @Override
    public void OnPreExecute() {

    }

    @Override
    public void OnPostExecute(String URL, JSONObject jsonObject) {

        // This matches, ignoring case, the same path string that getPassbook passes to
        // CommonAsyncTask.
        if (URL.equalsIgnoreCase("/mart/api/execute?op=Partner.GetStoreAccountingVouchers")) {
            try {
                isLoader = false;
                // getBoolean throws if "success" is missing. The catch below then shows the
                // exception message.
                if (jsonObject.getBoolean("success")) {
                    JSONArray array = jsonObject.getJSONArray("data");
                    // An empty "data" array hides the list and the placeholder and shows a toast.
                    // Any earlier adapter stays attached but hidden.
                    if(array.length() == 0)
                    {
                        log_recyclerView.setVisibility(View.GONE);
                        OnErrorMessage("No records in passbook");
                    }
                    else
                    {
                        // Each reply builds a fresh list and a new adapter, so results replace
                        // earlier ones rather than being appended.
                        storeAccountingVoucherList = new ArrayList<>();
                        storeAccountingVoucherList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            // Each array element becomes one voucher in the same order; for
                            // example, three elements yield a three-item list.
                            StoreAccountingVoucher storeAccountingVoucher = PassbookParser.parsePassbook(array.getJSONObject(i),mActivity);
                            storeAccountingVoucherList.add(storeAccountingVoucher) ;
                        }
                        setPassbookAdapter(storeAccountingVoucherList);
                    }

                } else {
                    // On failure the server's message is preferred. Otherwise the text is "No"
                    // plus the label from applyStoreLabel.
                    if (jsonObject.has("message"))
                        OnErrorMessage("" + jsonObject.getString("message"));
                    else
                        OnErrorMessage("No "+CartHelper.applyStoreLabel("@Store",mActivity));

                }
            } catch (Exception e) {
                // Any parsing or view error ends here. OnErrorMessage also stops the shimmer.
                OnErrorMessage("" + e.getMessage());
            }
        }
        else if (URL.equalsIgnoreCase("/mart/api/execute?op=Partner.UpdateStoreStatus")) {
            try {
                if (jsonObject.getBoolean("success")) {
                    // Uses the status string saved before the request; for example, "0" becomes 0.
                    // The store is then saved and the side menu rebuilt to match.
                    currentStore.setStatus(Integer.parseInt(status));
                    CartHelper.setCurrentStore(currentStore, mActivity);
                    CartHelper.setSideMenuItemsNew(mActivity, drawerLayout, sideMenuParentView);
                    if (jsonObject.has("message"))
                        CommonFunctions.showToast(mActivity, "" + jsonObject.getString("message"));
                    else {
                        // This branch only runs when the server sends no message. "0" clears the
                        // current store and opens SelectStoreListScreen without a transition
                        // animation; any other status only shows a toast.
                        if ("0".equals(status)) {
                            CommonFunctions.showToast(mActivity, "Store Closed");
                            CartHelper.setCurrentStore(null, mActivity);
                            Intent myIntent = new Intent(mActivity, SelectStoreListScreen.class);
                            startActivity(myIntent);
                            overridePendingTransition(0, 0);
                        } else {
                            CommonFunctions.showToast(mActivity, "Store Open");
                        }

                    }
                } else {
                    if (jsonObject.has("message"))
                        CommonFunctions.showToast(mActivity, "" + jsonObject.getString("message"));

                }

            } catch (Exception e) {
                // Errors here only show a toast; the placeholder is not touched.
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
            }
        }
    }

    @Override
    public void OnErrorMessage(String Error) {
        // Stops the shimmer and shows the text. List visibility is left as it was, and getPassbook
        // hides the list before each fetch.
        placeHolderLayout.setVisibility(View.GONE);
        placeHolderLayout.stopShimmerAnimation();
        CommonFunctions.showToast(mActivity, "" + Error);
    }

    /**
     * Shows the shimmer placeholder and hides the list until a reply arrives. When offline, the
     * error is shown at once.
     */
    public void getPassbook(int store_id) {
        placeHolderLayout.setVisibility(View.VISIBLE);
        placeHolderLayout.startShimmerAnimation();
        log_recyclerView.setVisibility(View.GONE);
        // Records the requested store for the filter button's check.
        this.store_id = store_id;
        isLoader = true;
        if (CommonFunctions.isNetWorking(mActivity)) {
            Hashtable<String, String> params = new Hashtable<>();
            // When orderSearchParams is null, no search_params entry is sent, only the security
            // parameters.
            if (orderSearchParams != null) {
                orderSearchParams.setStore_id(store_id);
                // The 30-day default is applied only when the start date is empty. The end date is
                // set alongside it, so a start date that is already set keeps its existing end
                // date.
                if (CommonFunctions.isNullValue(orderSearchParams.getStart_date())) {
                    orderSearchParams.setStart_date(CommonFunctions.get30DaysBeforeDate());
                    orderSearchParams.setEnd_date(CommonFunctions.getCuurentDate());
                }
                // The whole filter object is sent as one JSON string under "search_params".
                params.put("search_params", gson.toJson(orderSearchParams));
            }
            Hashtable<String, String> securityParams = CartHelper.getDefaultParameters(mActivity);
            // The reply arrives in OnPostExecute with this same path.
            new CommonAsyncTask(params, securityParams, "/mart/api/execute?op=Partner.GetStoreAccountingVouchers",
                    ApplicationConstants.BASE_URL, this).execute();
        } else {
            OnErrorMessage(getString(R.string.internetError));
        }
    }

    private void setPassbookAdapter(List<StoreAccountingVoucher> storeAccountingVoucherList) {
        log_recyclerView.setVisibility(View.VISIBLE);
        placeHolderLayout.setVisibility(View.GONE);
        placeHolderLayout.stopShimmerAnimation();
        // The adapter receives platformSettings, which are loaded in the delayed runnable before
        // the first fetch.
        PassbookAdapter passbookAdapter = new PassbookAdapter(mActivity,storeAccountingVoucherList,platformSettings);
        log_recyclerView.setAdapter(passbookAdapter);
    }

    public void setSearchParams(OrderSearchParams orderSearchParams) {
        // Clears the flag that the filter button sets before opening the dialog.
        ApplicationConstants.ISPASSBOOK = false;
        // A platform user can fetch with any store id in the params, even 0. A partner needs a
        // positive store id; otherwise a toast is shown and nothing is fetched. Either way, the
        // static field is replaced.
        if (CartHelper.isPlatform(mActivity)) {
            this.orderSearchParams = orderSearchParams;
            getPassbook(this.orderSearchParams.getStore_id());
        } else if (CartHelper.isPatner(mActivity) && orderSearchParams.getStore_id() > 0) {
            this.orderSearchParams = orderSearchParams;
            getPassbook(orderSearchParams.getStore_id());
        } else {
            CommonFunctions.showToast(mActivity, "Please first select own "+CartHelper.applyStoreLabel("@store",mActivity));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.menuBtn:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.filterBtn:
                // The filter only opens once a fetch has set a positive store id.
                if (store_id > 0) {
                    ApplicationConstants.ISPASSBOOK = true;
                    // Passes the shared filter object along with the "passbook" tag.
                    CartHelper.showFilterDailog(mActivity, orderSearchParams, "passbook");
                } else {
                    CommonFunctions.showToast(mActivity, "Please select "+CartHelper.applyStoreLabel("@Store",mActivity));
                }
                break;
        }

    }

    public void updateStoreStatus(Activity mActivity, Store store, String status) {
        // The status and store are saved before the request so the reply handler knows what to
        // apply. The request goes to the base URL in AppConstants, not the one in
        // ApplicationConstants that getPassbook uses.
        this.status = status;
        currentStore = store;
        Hashtable<String, String> params = new Hashtable<>();
        params.put("store_id", String.valueOf(store.getStore_id()));
        params.put("status", status);
        Hashtable<String, String> securityParams = CartHelper.getDefaultParameters(mActivity);
        new CommonAsyncTask(params, securityParams, "/mart/api/execute?op=Partner.UpdateStoreStatus",
                AppConstants.AppBaseURL, this).execute();
    }


}
