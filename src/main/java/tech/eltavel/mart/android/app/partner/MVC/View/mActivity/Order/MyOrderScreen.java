/*
 * Shows the signed-in partner's orders in a paged, pull-to-refresh list with a store-name search
 * box and a filter panel. On start, after a short delay, it either fetches the first page from the
 * server or restores the list cached in shared preferences; further pages are requested when the
 * last row becomes fully visible. getMyOrders sends each request through CommonAsyncTask, and the
 * answer returns to OnPostExecute, which appends the parsed orders to orderslist, caches them and
 * rebuilds the adapter; OnErrorMessage resets the same state on failure. The flags isLoadMore,
 * isStoreFilter and isShowLoader are shared across these callbacks, and updateStoreStatus reuses
 * OnPostExecute, which tells the two kinds of answer apart by request path.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Controller.IAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Controller.ParserClasses.OrderListParserClass.OrderListParserHelper;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.Order;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderSearchParams;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;
import tech.eltavel.mart.android.app.common.MVC.Model.User;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.MaterialRefreshView;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.MyDividerItemDecoration;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.MyOrderAdapter;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.LoginScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.SelectStoreListScreen;
import tech.eltavel.mart.android.app.partner.R;

public class MyOrderScreen extends AppCompatActivity implements View.OnClickListener, IAsyncTask {

    public static String username = "";
    /**
     * Filter panel; the scroll listener hides it with slide_down whenever the scroll state changes
     * while it is visible.
     */
    public static RelativeLayout filter_layout;
    private Activity mActivity;
    private static int deviceHieght;
    private DrawerLayout drawerLayout;
    private ShimmerFrameLayout placeHolderLayout;
    private RelativeLayout sideMenuParentView, menuBtn, filterBtn, cancel_btn, submit_btn, cleaRev;
    public static TextView end_date;
    public static TextView start_date;
    private CheckBox isTest_checkbox;
    private EditText orderIdEditText, paymentIdEditText;
    private LinearLayout payment_id_layout;
    private TextView screenTitleTextView, loginTextView, finding_store;
    public static Animation slide_down, slide_up;
    private LinearLayoutManager manager;
    private OrderSearchParams orderSearchParams;
    private RecyclerView recyclerView;
    private EditText searchStoreEditText;
    private CountDownTimer countDownTimer;
    /**
     * Orders loaded so far, in the order the server returned them. Its size is the offset for the
     * next page request, and it is the source list that filter narrows by store name.
     */
    private ArrayList<Order> orderslist = new ArrayList<>();
    private RecyclerRefreshLayout swiperefresh;
    public static String address;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Offset taken from the cached list size when the cache is restored; getMyOrders receives its
     * offset as a parameter of the same name.
     */
    private int page_start = 0;
    /**
     * Static flags. isShowLoader is set true before full loads and page loads and false when a
     * search matches locally; OnPostExecute reads it only when a JSON error occurs, to decide
     * whether to dismiss the dialog.
     */
    public static boolean isStartDate = true, isShowLoader = true;
    private JSONArray jsonArray;
    /**
     * isLoadMore lets only one page request run at a time. Once isStoreFilter is set by typing or
     * by setOrderSeacrhParams, a successful non-paging answer replaces the list instead of
     * appending to it. isClear records that a remote search ran, so emptying the box reloads the
     * unfiltered list.
     */
    private boolean isFirstCall = true, isLoadMore = false, isStoreFilter = false, isClear = false, isOrderFiter = false;
    /**
     * status holds the value last sent by updateStoreStatus; it is parsed back to an int on
     * success, and "0" takes the store-closed branch.
     */
    private String currentSearch = "", is_test_value = "", start_date_value = "", end_date_value = "", order_id_value = "", payment_id_value = "", status = "0";
    private User currentUser;
    private Store currentStore;
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_screen);
        mActivity = this;
        AppCommonFunctions.setStatusBarColor(mActivity);
        // assignID does more than find views: it schedules the initial load and registers the
        // search watcher, the paging scroll listener and the debounce timer.
        assignID();

    }

    private void assignID() {
        drawerLayout = findViewById(R.id.drawer_layout);
        sideMenuParentView = findViewById(R.id.sideMenuParentView);
        menuBtn = findViewById(R.id.menuBtn);
        filterBtn = findViewById(R.id.filterBtn);
        screenTitleTextView = findViewById(R.id.screenTitleTextView);
        screenTitleTextView.setText("My Orders");
        filterBtn.setVisibility(View.VISIBLE);
        slide_down = AnimationUtils.loadAnimation(mActivity,
                R.anim.slide_down);

        slide_up = AnimationUtils.loadAnimation(mActivity,
                R.anim.slide_up);
        orderSearchParams = new OrderSearchParams();
        currentSearch = "";
        searchStoreEditText = findViewById(R.id.searchStoreEditText);
        recyclerView = findViewById(R.id.recyclerView);
        filter_layout = findViewById(R.id.filter_layout);
        cancel_btn = findViewById(R.id.cancel_btn);
        submit_btn = findViewById(R.id.submit_btn);
        cleaRev = findViewById(R.id.cleaRev);
        end_date = findViewById(R.id.end_date);
        start_date = findViewById(R.id.start_date);
        isTest_checkbox = findViewById(R.id.isTest_checkbox);
        orderIdEditText = findViewById(R.id.orderIdEditText);
        paymentIdEditText = findViewById(R.id.paymentIdEditText);
        payment_id_layout = findViewById(R.id.payment_id_layout);
        placeHolderLayout = findViewById(R.id.placeHolderLayout);
        manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));
        swiperefresh = findViewById(R.id.swiperefresh);
        loginTextView = findViewById(R.id.loginTextView);
        finding_store = findViewById(R.id.finding_store);
        placeHolderLayout = findViewById(R.id.placeHolderLayout);
        loginTextView.setOnClickListener(this);
        cleaRev.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        SharedPrefrencesHelper.setSelectedScreen("My Orders", mActivity);
        placeHolderLayout.setVisibility(View.VISIBLE);
        placeHolderLayout.startShimmerAnimation();
        // currentUser and currentStore are first read inside this runnable, and getMyOrders
        // dereferences currentStore, so order requests depend on this having run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    currentUser = CartHelper.getCurrentUser(mActivity);
                    currentStore = CartHelper.getCurrentStore(mActivity);
                    // The first opening fetches page 0 from the server and clears the preference
                    // flag, so later openings restore the cached list instead. With 12 cached
                    // orders, page_start becomes 12 and the next page request starts there. If no
                    // list is cached, page 0 is fetched.
                    if (SharedPrefrencesHelper.getIsOrderFirstCall(mActivity)) {
                        isShowLoader = true;
                        AppConstants.isServerRefreshCall = false;
                        SharedPrefrencesHelper.setIsOrderFirstCall(false, mActivity);
                        placeHolderLayout.setVisibility(View.VISIBLE);
                        placeHolderLayout.startShimmerAnimation();
                        getMyOrders(0);

                    } else {
                        ArrayList<Order> orderslisttemp = SharedPrefrencesHelper.getOrderList(mActivity);
                        if (orderslisttemp != null) {
                            orderslist = orderslisttemp;
                            setAdapter(orderslisttemp);
                            isLoadMore = false;
                            page_start = orderslisttemp.size();
                        } else {
                            page_start = 0;
                            getMyOrders(page_start);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Pull-to-refresh is wired only after the initial load decision has been made.
                setSwipeRefreshlayout();
            }
        }, 270);

        searchStoreEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty box stores the key in preferences and sets isStoreFilter, which
                // makes filter start the debounce timer and makes later answers replace the list.
                if (s.length() > 0) {
                    SharedPrefrencesHelper.setOrderSearchKey(searchStoreEditText.getText().toString(), mActivity);
                    isStoreFilter = true;
                    cleaRev.setVisibility(View.VISIBLE);
                } else {
                    SharedPrefrencesHelper.setOrderSearchKey("", mActivity);
                    cleaRev.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, including the programmatic clear in the cleaRev handler.
                filter(s.toString().toLowerCase());
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (filter_layout.getVisibility() == View.VISIBLE) {
                    filter_layout.startAnimation(slide_down);
                    filter_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                {
                    // isLoadMore allows only one page request at a time. It is cleared when the
                    // page's answer or error arrives.
                    if (!isLoadMore) {
                        // Paging starts only after at least 6 orders are loaded and the last
                        // loaded row is fully visible. With 10 orders and row 9 fully visible,
                        // getMyOrders(10) asks for the page after them.
                        if (orderslist.size() >= 6) {
                            int lastScrollPosition = manager.findLastCompletelyVisibleItemPosition();
                            //Decide whether you want to loadMore or not
                            if (lastScrollPosition == orderslist.size() - 1) {

                                //send request like view pagging
                                isLoadMore = true;
                                isShowLoader = true;
                                AppCommonFunctions.showDialog(mActivity);
                                getMyOrders(orderslist.size());
                            }
                        }
                    }

                }

            }
        });

        // Debounce for the remote store search, repeating every 2 seconds while the box has text.
        // A request is sent only when the text differs from the token saved in preferences. For
        // example, typing "abc" sends a request and saves "abc" as the token, and later ticks with
        // the same text send nothing. An emptied box reloads page 0 once a search has run, then
        // stops the timer.
        countDownTimer = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                currentSearch = searchStoreEditText.getText().toString();
                if (!currentSearch.equalsIgnoreCase("")) {
                    isClear = true;

                    if (!SharedPrefrencesHelper.getOrderSearchToken(mActivity).equalsIgnoreCase(currentSearch)) {
                        SharedPrefrencesHelper.setOrderSearchToken(currentSearch, mActivity);
                        getMyOrders(0);
                    }
                    // The timer restarts itself here, so it keeps checking for new text until the
                    // box is emptied or the screen pauses.
                    countDownTimer.start();
                } else {
                    if (isClear) {
                        getMyOrders(0);
                    }

                    countDownTimer.cancel();
                }


            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled so that onFinish cannot start searches while the screen is not in the
        // foreground.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Narrows orderslist by a case-insensitive substring match on the store name and hands the
     * result to the adapter; orderslist itself is not changed, and empty text matches every order.
     * When there is text but no local match, the shimmer placeholder is shown while the remote
     * search started by the timer runs. An empty orderslist skips the filtering and the timer
     * altogether.
     */
    public void filter(String text) {

        if (orderslist.size() > 0 && orderslist != null) {
            ArrayList<Order> filterdNames = new ArrayList<>();
            for (Order l : orderslist) {
                // Every order needs a non-null store with a name for this match.
                if (l.getStore().getName().toLowerCase().contains(text.toLowerCase())) {

                    filterdNames.add(l);
                }
            }
            myOrderAdapter.filterList(filterdNames);
            if (isStoreFilter) {
                countDownTimer.start();
            }


            if (!searchStoreEditText.getText().toString().equalsIgnoreCase("")) {
                if (filterdNames.size() > 0) {
                    isShowLoader = false;
                } else {
                    placeHolderLayout.setVisibility(View.VISIBLE);
                    placeHolderLayout.startShimmerAnimation();
                    isShowLoader = true;
                }
            } else {
                isShowLoader = false;
            }
        } else {
            isShowLoader = true;

        }

    }

    private void setSwipeRefreshlayout() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
        swiperefresh.setRefreshView(new MaterialRefreshView(mActivity), layoutParams);

        // A refresh empties orderslist before fetching page 0, so the appended answer forms a
        // fresh list. Without a network it only shows a toast and leaves the list as it is.
        swiperefresh.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (CommonFunctions.isNetWorking(mActivity)) {
                    swiperefresh.setRefreshing(true);
                    placeHolderLayout.setVisibility(View.VISIBLE);
                    placeHolderLayout.startShimmerAnimation();
                    recyclerView.setVisibility(View.GONE);
                    orderslist.clear();
                    isShowLoader = true;
                    getMyOrders(0);

                } else {
                    CommonFunctions.showToast(mActivity, "" + getString(R.string.internetError));
                }
            }


        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filterBtn:
                CartHelper.showFilterDailog(mActivity, orderSearchParams, "order");
                break;
            case R.id.menuBtn:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.loginTextView:
                ApplicationConstants.MYORDER=true;
                startActivity(new Intent(mActivity, LoginScreen.class).putExtra("key", ""));
                break;

            // Resets every piece of search state. setText("") runs the watcher synchronously:
            // orderslist is already empty, so filter takes its empty branch and does not restart
            // the timer. The reload below then goes out without a store name because the box is
            // now empty.
            case R.id.cleaRev:
                orderslist.clear();
                isShowLoader = false;
                currentSearch = "";
                SharedPrefrencesHelper.setOrderSearchToken("", mActivity);
                SharedPrefrencesHelper.setOrderSearchKey("", mActivity);
                cleaRev.setVisibility(View.GONE);
                searchStoreEditText.setText("");
                countDownTimer.cancel();
                placeHolderLayout.setVisibility(View.VISIBLE);
                placeHolderLayout.startShimmerAnimation();
                getMyOrders(0);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the saved token makes the next timer tick resend whatever text is in the box,
        // even if that text was already searched.
        SharedPrefrencesHelper.setOrderSearchToken("", mActivity);
        currentSearch = "";
        try {
            currentUser = CartHelper.getCurrentUser(mActivity);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        isClear = false;

        // The side menu is rebuilt on each resume, using the user just reloaded.
        CartHelper.setSideMenuItemsNew(mActivity, drawerLayout, sideMenuParentView);
    }

    @Override
    public void OnPreExecute() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (!isShowLoader) {
                }
            }
        });
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public Fragment getFragment() {
        // Returns null because the async callbacks belong to this activity, not to a fragment.
        return null;
    }

    @Override
    public void OnPostExecute(String URL, JSONObject jobject) {
        AppCommonFunctions.dismissDialog();
        // Store-status answers are matched by their exact request path; every other path is
        // treated as an order-list answer.
        if (URL.equalsIgnoreCase("/mart/api/execute?op=Partner.UpdateStoreStatus")) {
            try {
                if (jobject.getBoolean("success")) {
                    // A non-numeric status throws here and is caught below, where it is shown as a
                    // toast.
                    currentStore.setStatus(Integer.parseInt(status));
                    CartHelper.setCurrentStore(currentStore, mActivity);
                    CartHelper.setSideMenuItemsNew(mActivity, drawerLayout, sideMenuParentView);
                    if (jobject.has("message")) {
                        CommonFunctions.showToast(mActivity, "" + jobject.getString("message"));
                    } else {
                        // A server message takes priority over the local text. Without one, a
                        // closed store ("0") is cleared from the cart helper and the user is sent
                        // to store selection.
                        if ("0".equals(status)) {
                            CommonFunctions.showToast(mActivity, "Store Closed");
                            CartHelper.setCurrentStore(null, mActivity);
                            startActivity(new Intent(mActivity, SelectStoreListScreen.class));
                            overridePendingTransition(0, 0);
                        } else {
                            CommonFunctions.showToast(mActivity, "Store Open");

                        }
                    }
                } else {
                    if (jobject.has("message")) {
                        CommonFunctions.showToast(mActivity, "" + jobject.getString("message"));
                    }
                }
            } catch (Exception e) {
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
            }


        } else {
            swiperefresh.setRefreshing(false);
            try {
                // Here success is read as a string and compared with "true", while the status
                // branch reads it as a boolean.
                if (jobject.getString("success").equalsIgnoreCase("true")) {
                    placeHolderLayout.stopShimmerAnimation();
                    placeHolderLayout.setVisibility(View.GONE);
                    jsonArray = jobject.getJSONArray("data");


                    // A paging answer scrolls to the last row loaded so far and then appends. When
                    // store filtering is on and the answer is not a page, the list is cleared so
                    // that the results replace it. Without store filtering, both isFirstCall
                    // branches do the same thing, so non-paging answers append to whatever
                    // orderslist holds; refresh and cleaRev empty it first.
                    if (isStoreFilter) {
                        if (isLoadMore) {
                            isLoadMore = false;
                            manager.scrollToPosition(orderslist.size() - 1);
                        } else {
                            isLoadMore = false;
                            orderslist.clear();
                        }
                    } else {
                        if (!isFirstCall) {
                            if (isLoadMore) {
                                isLoadMore = false;
                                manager.scrollToPosition(orderslist.size() - 1);
                            }
                        } else {
                            if (isLoadMore) {
                                isLoadMore = false;
                                manager.scrollToPosition(orderslist.size() - 1);
                            }
                        }
                    }


                    // An empty page leaves any rows already loaded on screen; only when nothing is
                    // loaded does the "No order found" text replace the list.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(mActivity, "No order found", Toast.LENGTH_SHORT).show();
                        if (orderslist.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            finding_store.setVisibility(View.GONE);
                        } else {
                            finding_store.setText("No order found");
                            recyclerView.setVisibility(View.GONE);
                        }


                    } else {
                        try {
                            // Each row is parsed and appended, and then the whole list is cached.
                            // That cache is what assignID restores on later openings.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Order order = OrderListParserHelper.parseOrder(jsonArray.getJSONObject(i), mActivity);
                                orderslist.add(order);
                            }
                            SharedPrefrencesHelper.setOrderList(orderslist, mActivity);
                            if (orderslist != null) {
                                setAdapter(orderslist);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException je) {
                            je.printStackTrace();
                        }
                    }
                } else {
                    if (jobject.has("message")) {
                        String message = jobject.getString("message");
                        Toast.makeText(mActivity, "" + message, Toast.LENGTH_SHORT).show();
                        if (orderslist.size() > 0) {
                            finding_store.setVisibility(View.GONE);
                        } else {
                            finding_store.setText("No order found");
                        }
                    } else {
                        Toast.makeText(mActivity, "An error occurred, please try later.", Toast.LENGTH_SHORT).show();
                    }
                    // Clearing isLoadMore after a failed answer lets the next scroll retry the
                    // page.
                    isLoadMore = false;
                    AppCommonFunctions.dismissDialog();
                }
            } catch (JSONException e) {
                if (isShowLoader) {
                    AppCommonFunctions.dismissDialog();
                }
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
            }
        }
    }

    /**
     * Builds a new adapter over the given list each time instead of notifying the old one, and
     * posts this work to the UI thread because answers may arrive elsewhere.
     */
    private void setAdapter(final ArrayList<Order> orderslist) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                CommonFunctions.hideKeyboard(mActivity);
                recyclerView.setVisibility(View.VISIBLE);
                myOrderAdapter = new MyOrderAdapter(mActivity, orderslist);
                recyclerView.setAdapter(myOrderAdapter);
                finding_store.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Resets the loading UI and isLoadMore so that a later scroll or refresh can send a request
     * again.
     */
    @Override
    public void OnErrorMessage(String msg) {
        AppCommonFunctions.dismissDialog();
        swiperefresh.setRefreshing(false);
        placeHolderLayout.stopShimmerAnimation();
        placeHolderLayout.setVisibility(View.GONE);
        isLoadMore = false;
        CommonFunctions.showToast(mActivity, "" + msg);
    }

    /**
     * The parameter is the row offset of the page to fetch. orderSearchParams is reused across
     * calls, so values set through setOrderSeacrhParams stay in effect for later pages and
     * reloads.
     */
    public void getMyOrders(int page_start) {
        finding_store.setVisibility(View.VISIBLE);
        finding_store.setText("Finding Orders...");
        placeHolderLayout.startShimmerAnimation();
        Hashtable<String, String> credentials = CartHelper.getDefaultParameters(mActivity);

        Hashtable<String, String> params = new Hashtable<String, String>();
        orderSearchParams.setPageStart(page_start);
        // The store name goes into the search only when the box has text; an empty box drops it.
        if (!searchStoreEditText.getText().toString().equalsIgnoreCase("")) {
            orderSearchParams.setStore_name(searchStoreEditText.getText().toString());
        } else {
            orderSearchParams.setStore_name(null);
        }
        // currentStore must already be loaded, or this dereference fails.
        orderSearchParams.setStore_id(currentStore.getStore_id());
        params.put("search_params", OrderSearchParams.getOrderSearchparamsjson(orderSearchParams));
        CommonAsyncTask commonAsyncTask;
        // Deliverers get the pending-orders endpoint and other users get their own orders; both
        // answers go to the order-list branch of OnPostExecute.
        if (CartHelper.isDeliverer(mActivity)) {
            commonAsyncTask = new CommonAsyncTask(params, credentials, "/mart/api/execute?op=Delivery.GetPendingOrders", ApplicationConstants.BASE_URL, this);
        } else {
            commonAsyncTask = new CommonAsyncTask(params, credentials, "/mart/api/execute?op=User.GetOrders", ApplicationConstants.BASE_URL, this);
        }
        commonAsyncTask.execute();
    }

    /**
     * Replaces the search parameters and sets isStoreFilter, so the page-0 answer replaces the
     * current list instead of appending to it.
     */
    public void setOrderSeacrhParams(OrderSearchParams orderSearchParams) {
        this.orderSearchParams = orderSearchParams;
        AppCommonFunctions.showDialog(mActivity);
        isStoreFilter = true;
        getMyOrders(0);
    }

    /**
     * The status and store are kept in fields because OnPostExecute applies them only after the
     * server confirms success. This request uses AppConstants.AppBaseURL, while order requests use
     * ApplicationConstants.BASE_URL.
     */
    public void updateStoreStatus(Activity activity, Store store, String store_status) {
        this.status = store_status;
        this.currentStore = store;
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("store_id", String.valueOf(store.getStore_id()));
        params.put("status", store_status);
        Hashtable<String, String> commonParams = CartHelper.getDefaultParameters(activity);
        CommonAsyncTask commonAsyncTask;
        commonAsyncTask = new CommonAsyncTask(params, commonParams, "/mart/api/execute?op=Partner.UpdateStoreStatus", AppConstants.AppBaseURL, this);
        commonAsyncTask.execute();
    }
}
