/*
 * Shows the partner's stores as a paged, searchable list and lets a store's open or closed status
 * be changed. onCreate binds the views and, after a short delay, loads the current cart, requests
 * the first page and sets up pull-to-refresh, scroll paging and the debounced search field. Every
 * store request goes through getStores, which writes the offset, delivery mode and search text
 * into the cart's search params and sends them as JSON. Every reply comes back through
 * OnPostExecute, which uses the service path to tell a status update from a store page. isLoadMore
 * decides whether a page is appended to storeList or replaces it.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import tech.eltavel.mart.android.app.common.MVC.Controller.ParserClasses.StoreParserClasses.StoreParser;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Model.Cart.Cart;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.DeliveryMode;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.SearchParams;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.MaterialRefreshView;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.StoreAdapter;
import tech.eltavel.mart.android.app.partner.R;

/**
 * Serves as the IAsyncTask callback for both the store list request and the status update request,
 * and as the click listener for the menu button.
 */
public class SelectStoreListScreen extends AppCompatActivity implements IAsyncTask, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerRefreshLayout swiperefresh;
    private Activity mActivity;
    /**
     * The one list handed to every StoreAdapter built here. Its size is the offset for the next
     * page and the count the scroll listener checks before paging.
     */
    private ArrayList<Store> storeList = new ArrayList<>();
    private DrawerLayout mDrawerLayout;
    private TextView screenTitleTextView;
    private Cart currentCart = null;
    private ShimmerFrameLayout placeHolderLayout;
    private RelativeLayout sideMenuLayout;
    private Gson gson;
    /**
     * True while a next-page request is in flight. It blocks further page requests from the scroll
     * listener, and it makes the reply append to storeList instead of replacing it.
     */
    private boolean isLoadMore = false;
    private boolean isClear = false;
    private RelativeLayout menuBtn;
    private EditText searchStoreEditText;
    /**
     * Static, so the timer and isNext are shared by every instance of this screen, not owned by
     * one.
     */
    public static CountDownTimer countDownTimer;
    /**
     * When false, the next keystroke or timer finish cancels the timer instead of searching, then
     * sets the flag back to true.
     */
    public static boolean isNext = true;
    private RelativeLayout clear_rev, search_layout;
    /**
     * currentStore and status hold the arguments of the last updateStoreStatus call, so
     * OnPostExecute can apply them once the server confirms. In this class, status "0" is treated
     * as closed.
     */
    private Store currentStore = null;
    private String status = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_store_list_screen);
        mActivity = SelectStoreListScreen.this;
        gson = new Gson();
        AppCommonFunctions.setStatusBarColor(mActivity);
        assignId();

    }

    /**
     * Binds the views. It starts the shimmer placeholder and hides the list so nothing shows until
     * the first page arrives.
     */
    private void assignId() {
        search_layout = findViewById(R.id.search_layout);
        search_layout.setVisibility(View.GONE);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        placeHolderLayout = findViewById(R.id.placeHolderLayout);
        sideMenuLayout = findViewById(R.id.sideMenuLayout);
        menuBtn = (RelativeLayout) findViewById(R.id.menuBtn);
        screenTitleTextView = findViewById(R.id.screenTitleTextView);
        screenTitleTextView.setText("Select Store");
        swiperefresh = (RecyclerRefreshLayout) findViewById(R.id.swiperefresh);
        clear_rev = (RelativeLayout) findViewById(R.id.clear_rev);
        searchStoreEditText = findViewById(R.id.searchStoreEditText);
        placeHolderLayout.setVisibility(View.VISIBLE);
        placeHolderLayout.startShimmerAnimation();
        mRecyclerView.setVisibility(View.GONE);
        menuBtn.setOnClickListener(SelectStoreListScreen.this);

        // Work that needs the cart or sends requests is posted to run 270 ms later on the main
        // thread. If reading the cart throws, none of the four steps after it runs: no first load,
        // no refresh, paging or search listeners, only a toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    currentCart = CartHelper.getCurrentCart(mActivity);
                    getStores(0);
                    setSwipeRefreshlayout();
                    setScrollOnRecycerView();
                    setEditTextChange();
                } catch (JSONException e) {
                    CommonFunctions.showToast(mActivity, "Current Cart Exception" + e.getMessage());
                }
            }
        }, 270);
    }

    /**
     * Each keystroke with text calls start again, so onFinish comes two seconds after the last
     * keystroke. The one-second ticks do nothing.
     */
    private void setEditTextChange() {
        // Debounces the search field: the store search runs once typing pauses
        countDownTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                String searchKey = searchStoreEditText.getText().toString();
                if (!searchKey.equalsIgnoreCase("")) {
                    isClear = true;
                    // The last searched text is kept in shared preferences. Text equal to it sends
                    // no request until a keystroke clears it.
                    if (!SharedPrefrencesHelper.getStoreSearchToken(mActivity).equalsIgnoreCase(searchKey)) {
                        if (isNext) {
                            SharedPrefrencesHelper.setStoreSearchToken(searchKey, mActivity);
                            getStores(0);
                        } else {
                            // With isNext false, this finish skips the request and resets the
                            // flag. The start below then schedules another finish, which sends the
                            // search.
                            countDownTimer.cancel();
                            isNext = true;
                        }
                    } else {
                        countDownTimer.cancel();
                    }
                    // Runs on both branches with text. Example: type "abc" and pause. The first
                    // finish stores "abc" and fetches offset 0. The finish two seconds later finds
                    // the stored token equal and sends nothing.
                    countDownTimer.start();
                } else {
                    // isClear is set by the first keystroke and is never reset. From then on, a
                    // finish with empty text reloads the unfiltered list.
                    if (isClear) {
                        getStores(0);
                    }
                    // An empty field leaves the timer stopped until the next keystroke, so the
                    // repeating finishes end.
                    countDownTimer.cancel();
                }
            }
        };
        searchStoreEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text shows the placeholder and the clear button and hides the list until the
                // search reply arrives.
                if (charSequence.length() > 0) {
                    // Cleared so that the next finish sends this text even if it was the last search.
                    SharedPrefrencesHelper.setStoreSearchToken("", mActivity);
                    isClear = true;
                    mRecyclerView.setVisibility(View.GONE);
                    placeHolderLayout.startShimmerAnimation();
                    placeHolderLayout.setVisibility(View.VISIBLE);
                    clear_rev.setVisibility(View.VISIBLE);
                    if (isNext) {
                        countDownTimer.start();
                    } else {
                        isNext = true;
                        countDownTimer.cancel();
                    }
                } else {
                    clear_rev.setVisibility(View.GONE);
                    placeHolderLayout.startShimmerAnimation();
                    placeHolderLayout.setVisibility(View.VISIBLE);
                    // The finish with empty text reloads the unfiltered list.
                    countDownTimer.start();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Supplies this activity as the context for the asynchronous tasks it starts.
     */
    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void OnPreExecute() {

    }

    /**
     * Chooses the handler by exact service path, ignoring case. The status update path gets its
     * own branch. Every other reply is handled as a page of stores from getStores.
     */
    @Override
    public void OnPostExecute(String service, JSONObject mainObject) {
        if (service.equalsIgnoreCase("/mart/api/execute?op=Partner.UpdateStoreStatus")) {
            try {
                if (mainObject.getBoolean("success")) {
                    // status comes from updateStoreStatus. A non-numeric value throws here and is
                    // shown by the catch below.
                    currentStore.setStatus(Integer.parseInt(status));
                    CartHelper.setCurrentStore(currentStore, mActivity);
                    CartHelper.setSideMenuItemsNew(mActivity, mDrawerLayout, sideMenuLayout);
                    // When the server sends a message, only that message is shown. The closing
                    // steps below then do not run, even when status is "0".
                    if (mainObject.has("message")) {
                        CommonFunctions.showToast(mActivity, "" + mainObject.getString("message"));
                    } else {
                        // Closing a store clears the current store and starts a new instance of
                        // this screen with no transition animation. This instance is not finished
                        // here.
                        if ("0".equals(status)) {
                            CommonFunctions.showToast(mActivity, "Store Closed");
                            CartHelper.setCurrentStore(null, mActivity);
                            Intent i = new Intent(mActivity, SelectStoreListScreen.class);
                            startActivity(i);
                            overridePendingTransition(0, 0);
                        } else {
                            CommonFunctions.showToast(mActivity, "Store Open");
                        }
                    }
                } else {
                    if (mainObject.has("message")) {
                        CommonFunctions.showToast(mActivity, "" + mainObject.getString("message"));
                    }
                }
            } catch (Exception ex) {
                // Covers a missing "success" key or a bad store object as well; each shows its
                // message as a toast.
                CommonFunctions.showToast(mActivity, "" + ex.getMessage());
            }
        } else {
            try {
                if (mainObject.getBoolean("success")) {
                    if (mainObject.getJSONArray("data").length() > 0) {
                        if (isLoadMore) {
                            AppCommonFunctions.dismissDialog();
                            isLoadMore = false;
                            // Scrolls before the new stores are added. Example: with 10 stores
                            // loaded and 5 more arriving, it scrolls to position 9, the last old
                            // store, and the list then grows to 15.
                            layoutManager.scrollToPosition(storeList.size() - 1);
                        } else {
                            // A first page, refresh or new search replaces the whole list, and the
                            // shimmer gives way to the list.
                            storeList.clear();
                            swiperefresh.setRefreshing(false);
                            placeHolderLayout.setVisibility(View.GONE);
                            placeHolderLayout.stopShimmerAnimation();
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }

                        JSONArray jsonArray = mainObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Store store = StoreParser.parseStoreNames(jsonArray.getJSONObject(i));
                            storeList.add(store);
                        }
                        // A new adapter wraps the full storeList after every page, whether the
                        // page was appended or replaced.
                        StoreAdapter storeAdapter = new StoreAdapter(mActivity, storeList);
                        mRecyclerView.setAdapter(storeAdapter);
                    } else if (isLoadMore) {
                        // An empty load-more page only ends paging; the list stays shown.
                        AppCommonFunctions.dismissDialog();
                        isLoadMore = false;
                    } else {
                        swiperefresh.setRefreshing(false);
                        placeHolderLayout.stopShimmerAnimation();
                        mRecyclerView.setVisibility(View.GONE);
                        CommonFunctions.showToast(mActivity, "No store found");
                    }
                } else {
                    // A refused request shows the server's message, or "No store found" when it
                    // gives none.
                    OnErrorMessage(mainObject.optString("message", "No store found"));
                }
            } catch (Exception e) {
                // Parse failures take the same path as refused requests, so a load-more in
                // progress still ends.
                OnErrorMessage("" + e.getMessage());
            }
        }
    }

    @Override
    public void OnErrorMessage(String message) {
        // A failed or refused page ends its load, so a later pull or scroll can ask again.
        AppCommonFunctions.dismissDialog();
        isLoadMore = false;
        swiperefresh.setRefreshing(false);
        placeHolderLayout.stopShimmerAnimation();
        CommonFunctions.showToast(mActivity, "" + message);
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    /**
     * A pull reloads from offset 0 only when the network is reachable. Otherwise the error path
     * stops the spinner and shows the internet error text.
     */
    private void setSwipeRefreshlayout() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0, 0);
        MaterialRefreshView mMaterial = new MaterialRefreshView(mActivity);
        swiperefresh.setRefreshView(mMaterial, lp);
        swiperefresh.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CommonFunctions.isNetWorking(mActivity)) {
                    swiperefresh.setActivated(true);
                    mRecyclerView.setVisibility(View.GONE);
                    placeHolderLayout.setVisibility(View.VISIBLE);
                    placeHolderLayout.startShimmerAnimation();
                    // With the list emptied, the scroll listener's size check fails, so no
                    // load-more can start while the refresh is in flight.
                    storeList.clear();
                    getStores(0);
                } else {
                    OnErrorMessage(getString(R.string.internet_error));
                }
            }
        });
    }

    /**
     * pageStart is an offset counted in stores, not a page number. The cart's search params are
     * changed in place. store_set_id is set only when an existing cart has no params, and a new
     * Cart is made when none was loaded. The field's current text is always sent, so paging and
     * refresh keep the filter. Example: scrolling with 12 stores loaded and "ab" typed sends
     * pageStart 12 and name "ab".
     */
    private void getStores(int pageStart) {
        Hashtable<String, String> parameters = new Hashtable<>();
        if (currentCart != null) {
            if (currentCart.getSearch_params() != null) {
                currentCart.getSearch_params().setPageStart(pageStart);
                currentCart.getSearch_params().setDelivery_mode(DeliveryMode.BOTH);
                currentCart.getSearch_params().setName(searchStoreEditText.getText().toString());
            } else {
                SearchParams searchParams = new SearchParams();
                searchParams.setDelivery_mode(DeliveryMode.BOTH);
                searchParams.setPageStart(pageStart);
                searchParams.setStore_set_id(AppConstants.storeSetId);
                searchParams.setName(searchStoreEditText.getText().toString());
                currentCart.setSearch_params(searchParams);
            }
        } else {
            currentCart = new Cart();
            SearchParams searchParams = new SearchParams();
            searchParams.setDelivery_mode(DeliveryMode.BOTH);
            searchParams.setPageStart(pageStart);
            searchParams.setName(searchStoreEditText.getText().toString());
            currentCart.setSearch_params(searchParams);
        }
        parameters.put("search_params", gson.toJson(currentCart.getSearch_params()));
        // Headers come from CartHelper and go with the search params in one request. Its reply
        // arrives in OnPostExecute or OnErrorMessage.
        Hashtable<String, String> headers = CartHelper.getDefaultParameters(mActivity);
        CommonAsyncTask mCommonAsyncTask = new CommonAsyncTask(parameters, headers, "/mart/api/execute?op=Partner.GetCurrentUserStores", ApplicationConstants.BASE_URL, this);
        mCommonAsyncTask.execute();
    }

    /**
     * Paging starts only when no load is in flight, at least 6 stores are loaded and the last one
     * is fully visible. Example: with 8 stores, last visible position 7 equals 8 - 1, so offset 8
     * is requested.
     */
    private void setScrollOnRecycerView() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isLoadMore && storeList.size() >= 6) {
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == storeList.size() - 1) {
                        isLoadMore = true;
                        // This dialog is dismissed in OnPostExecute or OnErrorMessage when the
                        // page reply comes back.
                        AppCommonFunctions.showDialog(mActivity);
                        getStores(storeList.size());
                    }
                }
            }
        });
    }

    /**
     * The side menu is rebuilt on every resume, so it matches the store CartHelper holds after a
     * status change.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CartHelper.setSideMenuItemsNew(mActivity, mDrawerLayout, sideMenuLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search timer restarts itself while the field holds text, so it stops with the screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only the menu button is registered with this listener; it opens the drawer from the start
     * edge.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menuBtn: {
                mDrawerLayout.openDrawer(Gravity.START);
                break;
            }
        }
    }

    /**
     * The status and store are saved before the request because OnPostExecute reads them from the
     * fields. A second call before the first reply overwrites them. The mActivity parameter
     * shadows the field and is used only for the headers; this screen always receives the reply.
     */
    public void updateStoreStatus(Activity mActivity, Store currentStore, String status) {
        this.status = status;
        this.currentStore = currentStore;
        Hashtable<String, String> parameters = new Hashtable<>();
        parameters.put("store_id", String.valueOf(currentStore.getStore_id()));
        parameters.put("status", status);
        Hashtable<String, String> headers = CartHelper.getDefaultParameters(mActivity);
        CommonAsyncTask mTask = new CommonAsyncTask(parameters, headers, "/mart/api/execute?op=Partner.UpdateStoreStatus", AppConstants.AppBaseURL, this);
        mTask.execute();
    }
}
