/*
 * Shows the current store's completed orders in a vertical list, fetched from the order endpoint
 * when the view is created and again on pull-to-refresh. Creating the view binds the widgets,
 * shows a shimmering placeholder with the list hidden, and requests page 0 through a
 * CommonAsyncTask that is given this fragment as its IAsyncTask callback. OnPostExecute parses the
 * returned orders, keeps those with status Completed, saves them through SharedPrefrencesHelper
 * and hands them to setAdapter, which swaps the placeholder for the list. A false success flag or
 * unreadable JSON ends in OnErrorMessage.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderStatus;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.MaterialRefreshView;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.DeliveredOrderAdapter;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.HomeScreen;
import tech.eltavel.mart.android.app.partner.R;

public class DeliveredFragment extends Fragment implements IAsyncTask {
    private Activity mActivity;
    private ShimmerFrameLayout placeHolderLayout;
    private DeliveredOrderAdapter deliveredOrderAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerRefreshLayout swiperefresh;
    /**
     * Static, so one flag is shared by every DeliveredFragment instance; a refresh sets it to
     * true, and OnPostExecute reads it when the response JSON cannot be read, to decide whether to
     * dismiss the dialog kept by AppCommonFunctions.
     */
    public static boolean isShowLoader = true;
    private JSONArray jsonArray;
    /**
     * Backing list for the adapter; a response handled outside load-more mode clears it before
     * refilling, so it holds just the latest response's completed orders.
     */
    private ArrayList<Order> orderslist=new ArrayList<>();
    private int page_start=0;
    private boolean isFirstCall=true;
    /**
     * When true, OnPostExecute keeps the orders already listed and scrolls to the last one instead
     * of clearing the list and swapping out the placeholder; it is set back to false once that
     * response is handled.
     */
    private boolean isLoadMore=false;
    private boolean isStoreFilter=false;
    private LinearLayoutManager layoutManager;
    private boolean isClear=false;

    public DeliveredFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.content_delivered_layout, container, false);
        // Must be set before assignID, because the layout manager, the default request parameters
        // and the refresh view are all built from this activity.
        mActivity=getActivity();
        assignID(view);
        return view;
    }

    private void assignID(View view) {
        placeHolderLayout = view.findViewById(R.id.placeHolderLayout);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        placeHolderLayout.setVisibility(View.VISIBLE);
        placeHolderLayout.startShimmerAnimation();
        mRecyclerView.setVisibility(View.GONE);
        swiperefresh = view.findViewById(R.id.swiperefresh);
        getMyOrders(0);
        setSwipeRefreshlayout();
    }

    /**
     * Builds the request from CartHelper's default parameters plus a search_params JSON carrying
     * the page start and HomeScreen.currentStore's id, and sends it to User.GetOrders.
     * HomeScreen.currentStore must be set before this runs, or getStore_id throws a
     * NullPointerException. The page_start parameter shadows the field of the same name.
     */
    public void getMyOrders(int page_start) {
        Hashtable<String, String> parameterPairs = CartHelper.getDefaultParameters(mActivity);
        Hashtable<String, String> data = new Hashtable<>();
        OrderSearchParams orderSearchParams=new OrderSearchParams();
        orderSearchParams.setPageStart(page_start);
        orderSearchParams.setStore_id(HomeScreen.currentStore.getStore_id());
        data.put("search_params",OrderSearchParams.getOrderSearchparamsjson(orderSearchParams));
        CommonAsyncTask mtask = new CommonAsyncTask(data, parameterPairs, "/mart/api/execute?op=User.GetOrders", ApplicationConstants.BASE_URL, this);
        mtask.execute();
    }

    private void setSwipeRefreshlayout() {
        ViewGroup.LayoutParams palceholderParam= new ViewGroup.LayoutParams(
                0,
                0);
        swiperefresh.setRefreshView(new MaterialRefreshView(mActivity),palceholderParam);
        swiperefresh.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a connection the spinner is stopped at once and a toast explains why;
                // with one, the screen returns to the loading state and page 0 is fetched again.
                if (CommonFunctions.isNetWorking(mActivity)) {
                    swiperefresh.setActivated(true);
                    placeHolderLayout.setVisibility(View.VISIBLE);
                    placeHolderLayout.startShimmerAnimation();
                    mRecyclerView.setVisibility(View.GONE);
                    orderslist.clear();
                    // Reset so that if this reload's response cannot be parsed, OnPostExecute also
                    // dismisses the dialog.
                    isShowLoader=true;
                    getMyOrders(0);
                } else {
                    swiperefresh.setRefreshing(false);
                    CommonFunctions.showToast(mActivity, "" + getString(R.string.internet_error));
                }
            }
        });
    }

    @Override
    public void OnPreExecute() {
    }

    @Override
    public void OnPostExecute(String Tag, JSONObject result) {
        try {
            // A success flag of "true" in any case leads to parsing; a missing success or data key
            // throws JSONException, which the outer catch turns into an error toast.
            if (result.getString("success").equalsIgnoreCase("true")) {
                JSONArray myOrdersJsonArray = result.getJSONArray("data");
                this.jsonArray = myOrdersJsonArray;
                if (isLoadMore) {
                    AppCommonFunctions.dismissDialog();
                    isLoadMore=false;
                    layoutManager.scrollToPosition(orderslist.size()-1);
                } else {
                    // A fresh load replaces the list: for a refresh whose response holds three
                    // orders, two of them Completed, the list ends with exactly those two.
                    orderslist.clear();
                    swiperefresh.setRefreshing(false);
                    placeHolderLayout.setVisibility(View.GONE);
                    placeHolderLayout.stopShimmerAnimation();
                    mRecyclerView.setVisibility(View.VISIBLE);

                }
                // An empty page still shows the toast; the list stays visible only if orders
                // remain from earlier pages, which can happen only in load-more mode since the
                // other path has just cleared it.
                if (myOrdersJsonArray.length() == 0) {
                    Toast.makeText(mActivity, "No order found", Toast.LENGTH_SHORT).show();
                    if (orderslist.size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);

                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        for (int i = 0; i < myOrdersJsonArray.length(); i++) {
                            JSONObject jsonObject = myOrdersJsonArray.getJSONObject(i);
                            Order order = OrderListParserHelper.parseOrder(jsonObject, mActivity);
                            // Only Completed orders are kept: a page with statuses Completed,
                            // Pending, Completed adds two. If none match, the empty list still
                            // goes to setAdapter.
                            if (order.getStatus() == OrderStatus.Completed) {
                                orderslist.add(order);
                            }

                        }
                        SharedPrefrencesHelper.setOrderList(orderslist,mActivity);
                        setAdapter(orderslist);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonFunctions.showToast(mActivity, "" + e.getMessage());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        CommonFunctions.showToast(mActivity, "" + e.getMessage());
                    }
                }

            } else {
                // Dismisses the dialog without checking isShowLoader, unlike the JSON-failure path
                // below.
                AppCommonFunctions.dismissDialog();
                OnErrorMessage(result.has("message") ? result.getString("message") : "An error occurred, please try later.");
            }
        } catch (JSONException e) {
            if (isShowLoader) {
                AppCommonFunctions.dismissDialog();
            }
            OnErrorMessage("" + e.getMessage());
        }


    }

    /**
     * Runs on the UI thread through runOnUiThread, hides the placeholder and keyboard, and
     * attaches a new DeliveredOrderAdapter built over the list passed in, which is the orderslist
     * field.
     */
    private void setAdapter(ArrayList<Order> orderslist) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                placeHolderLayout.stopShimmerAnimation();
                placeHolderLayout.setVisibility(View.GONE);
                CommonFunctions.hideKeyboard(mActivity);
                mRecyclerView.setVisibility(View.VISIBLE);
                deliveredOrderAdapter = new DeliveredOrderAdapter(mActivity, orderslist);
                mRecyclerView.setAdapter(deliveredOrderAdapter);
            }
        });
    }

    @Override
    public void OnErrorMessage(String error) {
        swiperefresh.setRefreshing(false);
        placeHolderLayout.setVisibility(View.GONE);
        placeHolderLayout.stopShimmerAnimation();
        CommonFunctions.showToast(mActivity, "" + error);
    }

    @Override
    public Fragment getFragment() {
        return null;
    }
}
