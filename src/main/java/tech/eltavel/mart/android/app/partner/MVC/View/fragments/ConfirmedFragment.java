/*
 * Shows the current store's confirmed orders in a RecyclerView, with a shimmer placeholder while
 * loading, pull-to-refresh and an empty-state layout. onCreateView binds the views and requests
 * page 0 through CommonAsyncTask, which reports back through this fragment's IAsyncTask methods.
 * OnPostExecute parses the returned data array, keeps only orders whose status is Confirmed in
 * orderslist, saves that list with SharedPrefrencesHelper and hands it to setAdapter.
 * OnErrorMessage stops the loading views and shows a toast, while a refresh clears orderslist,
 * brings back the placeholder and repeats the page-0 request.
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
import android.widget.LinearLayout;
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
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.ConfirmedAdapter;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.HomeScreen;
import tech.eltavel.mart.android.app.partner.R;

public class ConfirmedFragment extends Fragment implements IAsyncTask {
    private RecyclerView preparedRecyclerView;
    private Activity mActivity;
    private RecyclerRefreshLayout swiperefresh;
    /**
     * Holds the collected confirmed orders. It is cleared on refresh and before each non-load-more
     * response is parsed, so a fresh response replaces the list rather than appending to it.
     */
    private ArrayList<Order> orderslist = new ArrayList<>();
    private JSONArray jsonArray;
    private LinearLayoutManager layoutManager;
    private int page_start = 0;
    private ConfirmedAdapter confirmedAdapter;
    private boolean isFirstCall = true;
    /**
     * When true, the next successful response keeps orderslist and scrolls instead of resetting
     * the views; the flag is cleared once that response is handled.
     */
    private boolean isLoadMore = false;
    private boolean isStoreFilter = false;
    private boolean isClear = false;
    private ShimmerFrameLayout placeHolderLayout;
    private LinearLayout noDataLayout;
    /**
     * Static flag that is set to true on refresh. It only decides whether the JSON-error path in
     * OnPostExecute dismisses the progress dialog.
     */
    public static boolean isShowLoader = true;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_confirmed_layout, container, false);
        mActivity = getActivity();
        assignId(view);
        return view;
    }

    /**
     * Until the first response arrives, the shimmer placeholder is shown and the list is hidden.
     * The first request is sent from here, before the refresh listener is attached.
     */
    private void assignId(View view) {
        preparedRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        preparedRecyclerView.setLayoutManager(layoutManager);
        preparedRecyclerView.setHasFixedSize(true);
        placeHolderLayout = view.findViewById(R.id.placeHolderLayout);
        placeHolderLayout.setVisibility(View.VISIBLE);
        placeHolderLayout.startShimmerAnimation();
        preparedRecyclerView.setVisibility(View.GONE);
        swiperefresh = (RecyclerRefreshLayout) view.findViewById(R.id.swiperefresh);

        noDataLayout=view.findViewById(R.id.noDataLayout);
        getMyOrders(0);

        setSwipeRefreshlayout();
    }

    /**
     * Combines CartHelper's default parameters with a search_params JSON that carries the page
     * start and the store id. HomeScreen.currentStore must be set before this runs, because its
     * store id is read directly. The call is asynchronous, and results arrive in OnPostExecute or
     * OnErrorMessage.
     */
    public void getMyOrders( int pageStart) {
        Hashtable<String, String> defaultParameters = CartHelper.getDefaultParameters(mActivity);
        Hashtable<String, String> parameters = new Hashtable<>();
        OrderSearchParams searchParams = new OrderSearchParams();
        searchParams.setPageStart(pageStart);
        searchParams.setStore_id(HomeScreen.currentStore.getStore_id());
        parameters.put("search_params", OrderSearchParams.getOrderSearchparamsjson(searchParams));
        new CommonAsyncTask(parameters,
                defaultParameters, "/mart/api/execute?op=User.GetOrders",
                ApplicationConstants.BASE_URL,
                this)
                .execute();
    }

    private void setSwipeRefreshlayout() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
        // MaterialRefreshView becomes the spinner drawn by the refresh layout.
        swiperefresh.setRefreshView(new MaterialRefreshView(mActivity), params);

        swiperefresh.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network connection the spinner stops and a toast is shown, and the
                // current list and views are left as they are.
                if (CommonFunctions.isNetWorking(mActivity)) {
                    // Resets to the loading state: the placeholder is shown, the list and empty
                    // view are hidden, and old orders are dropped before page 0 is requested
                    // again.
                    swiperefresh.setActivated(true);
                    placeHolderLayout.setVisibility(View.VISIBLE);
                    placeHolderLayout.startShimmerAnimation();
                    preparedRecyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    orderslist.clear();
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
    public void OnPostExecute(String url, JSONObject response) {
        try {

            // Only a success value equal to "true", in any letter case, takes the data path.
            // Anything else reports the server's message, or a default text if none is given.
            if (response.getString("success").equalsIgnoreCase("true")) {
                jsonArray = response.getJSONArray("data");
                if (isLoadMore) {
                    AppCommonFunctions.dismissDialog();
                    isLoadMore = false;
                    // This runs before the new page is parsed, so it scrolls to the last row that
                    // is already shown.
                    layoutManager.scrollToPosition(orderslist.size() - 1);
                } else {
                    // A first load or a refresh empties the list and swaps the placeholder for the
                    // list view.
                    orderslist.clear();
                    swiperefresh.setRefreshing(false);
                    placeHolderLayout.setVisibility(View.GONE);
                    placeHolderLayout.stopShimmerAnimation();
                    preparedRecyclerView.setVisibility(View.VISIBLE);
                }
                // An empty array shows a toast and keeps the list visible only if older orders
                // remain. After a refresh the list was just cleared, so the empty layout appears
                // instead.
                if (jsonArray.length() == 0) {
                    Toast.makeText(mActivity, "No order found", Toast.LENGTH_SHORT).show();
                    if (orderslist.size()>0)
                    {
                        preparedRecyclerView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        preparedRecyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        // Every entry is parsed, but only Confirmed ones are kept. For example,
                        // five orders with two confirmed leave two rows, and if none are
                        // confirmed, setAdapter shows the empty layout.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Order model = OrderListParserHelper.parseOrder(jsonArray.getJSONObject(i), mActivity);

                                if (model.getStatus() == OrderStatus.Confirmed) {
                                    orderslist.add(model);
                                }


                        }

                        // The filtered list is stored in preferences before it is shown.
                        SharedPrefrencesHelper.setOrderList(orderslist, mActivity);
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
                AppCommonFunctions.dismissDialog();
                OnErrorMessage(response.has("message") ? response.getString("message") : "An error occurred, please try later.");
            }

        } catch (JSONException e) {
            // A response missing success, data or another required key lands here, and the dialog
            // is dismissed only while isShowLoader is true.
            if (isShowLoader) {
                AppCommonFunctions.dismissDialog();
            }
            OnErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void OnErrorMessage(String errorMessage) {
        // Stops the spinner and the placeholder but leaves the visibility of the list and the
        // empty-state layout as it was.
        swiperefresh.setRefreshing(false);
        placeHolderLayout.setVisibility(View.GONE);
        placeHolderLayout.stopShimmerAnimation();
        CommonFunctions.showToast(mActivity, "" + errorMessage);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Runs on the UI thread through runOnUiThread and builds a new ConfirmedAdapter each time
     * rather than updating the old one. Both branches stop the shimmer and hide the keyboard.
     */
    private void setAdapter(final ArrayList<Order> orderslist) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (orderslist.size() > 0) {
                    placeHolderLayout.stopShimmerAnimation();
                    placeHolderLayout.setVisibility(View.GONE);
                    CommonFunctions.hideKeyboard(mActivity);
                    preparedRecyclerView.setVisibility(View.VISIBLE);
                    confirmedAdapter = new ConfirmedAdapter(mActivity, orderslist);
                    preparedRecyclerView.setAdapter(confirmedAdapter);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    placeHolderLayout.stopShimmerAnimation();
                    placeHolderLayout.setVisibility(View.GONE);
                    CommonFunctions.hideKeyboard(mActivity);
                    preparedRecyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }

            }
        });

    }
}
