/*
 * Lists the current store's pending orders, with an empty-state layout for when none remain,
 * fetched from the order endpoint on view creation and on pull-to-refresh. assignID puts the
 * screen in its loading state and requests page 0 through CommonAsyncTask, passing this fragment
 * as the IAsyncTask callback. OnPostExecute keeps orders whose status is Pending, stores them
 * through SharedPrefrencesHelper and passes them to setAdapter, which shows either the list or
 * noDataLayout. Server failures and unreadable JSON end in OnErrorMessage, which stops the loading
 * indicators and shows a toast.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.NewOrderAdapter;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.HomeScreen;
import tech.eltavel.mart.android.app.partner.R;

public class NewOrdersFragment extends Fragment implements IAsyncTask {
    private Activity mActivity;
    private ShimmerFrameLayout placeHolderLayout;
    private NewOrderAdapter newOrderAdapter,myOrderAdapter;
    /**
     * Shared by all NewOrdersFragment instances because it is static; set true on refresh and
     * consulted on a JSON failure to decide whether to dismiss the dialog kept by
     * AppCommonFunctions.
     */
    public static boolean isShowLoader = true;
    private RecyclerRefreshLayout swiperefresh;
    /**
     * Empty-state view: hidden while a refresh loads or when pending orders are listed, shown when
     * a response leaves orderslist empty.
     */
    private LinearLayout noDataLayout;
    private RecyclerView mRecyclerView;
    private JSONArray jsonArray;
    /**
     * Holds the pending orders shown by the adapter; cleared before each fresh load so it reflects
     * only the latest response.
     */
    private ArrayList<Order> orderslist=new ArrayList<>();
    private int page_start=0;
    private boolean isFirstCall=true;
    /**
     * Load-more mode: OnPostExecute then appends to the existing list and scrolls to its end
     * rather than clearing it; the flag is set back to false once such a response is handled.
     */
    private boolean isLoadMore=false;
    private boolean isStoreFilter=false;
    private LinearLayoutManager layoutManager;
    private boolean isClear=false;

    public NewOrdersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host activity to route options-menu callbacks to this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.content_new_orders_layout, container, false);
        // Set before assignID, which builds the layout manager, request parameters and refresh
        // view from this activity.
        mActivity=getActivity();
        assignID(view);
        return view;
    }

    private void assignID(View view) {
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setVisibility(View.GONE);
        placeHolderLayout = view.findViewById(R.id.placeHolderLayout);
        placeHolderLayout.setVisibility(View.VISIBLE);
        placeHolderLayout.startShimmerAnimation();
        swiperefresh = view.findViewById(R.id.swiperefresh);
        // Bound before getMyOrders, so the view exists by the time the response toggles it.
        noDataLayout = view.findViewById(R.id.noDataLayout);
        getMyOrders(0);
        setSwipeRefreshlayout();
    }

    /**
     * Sends User.GetOrders with CartHelper's default parameters and a search_params JSON holding
     * the page start and the id of HomeScreen.currentStore, which must not be null here. The
     * parameter hides the page_start field, so that field is not updated by this call.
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

        // Attaches MaterialRefreshView as the pull indicator, sized by zero-width, zero-height
        // layout params.
        swiperefresh.setRefreshView(new MaterialRefreshView(mActivity),palceholderParam);
        swiperefresh.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the pull is cancelled with a toast; online, the list and empty state
                // are hidden behind the shimmer and page 0 is reloaded.
                if (CommonFunctions.isNetWorking(mActivity)) {
                    swiperefresh.setActivated(true);
                    placeHolderLayout.setVisibility(View.VISIBLE);
                    placeHolderLayout.startShimmerAnimation();
                    mRecyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    orderslist.clear();

                    // Makes a JSON failure in the coming response also dismiss the dialog.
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
            // A success flag of "true", compared ignoring case, leads to parsing the data array;
            // any other value shows the server's message or a fallback. Missing keys throw
            // JSONException, handled by the outer catch.
            if (result.getString("success").equalsIgnoreCase("true")) {
                JSONArray myOrdersJsonArray = result.getJSONArray("data");
                this.jsonArray = myOrdersJsonArray;
                if (isLoadMore) {
                    AppCommonFunctions.dismissDialog();
                    isLoadMore=false;
                    layoutManager.scrollToPosition(orderslist.size()-1);
                } else {
                    // Fresh loads start from an empty list, so repeated refreshes do not duplicate
                    // orders already shown.
                    orderslist.clear();
                    swiperefresh.setRefreshing(false);
                    placeHolderLayout.setVisibility(View.GONE);
                    placeHolderLayout.stopShimmerAnimation();
                    mRecyclerView.setVisibility(View.VISIBLE);

                }
                // An empty page with no orders kept shows noDataLayout; a non-empty page leaves
                // that to setAdapter.
                if (myOrdersJsonArray.length() == 0) {
                    Toast.makeText(mActivity, "No order found", Toast.LENGTH_SHORT).show();
                    // The list stays on screen only when earlier orders are still held, which can
                    // happen in load-more mode since the fresh-load path has just emptied
                    // orderslist.
                    if (orderslist.size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);

                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        for (int i = 0; i < myOrdersJsonArray.length(); i++) {
                            JSONObject jsonObject = myOrdersJsonArray.getJSONObject(i);
                            Order order = OrderListParserHelper.parseOrder(jsonObject, mActivity);
                            // Keeps Pending orders only: if a page holds four orders of which one
                            // is Pending, the list gets that one; if none are Pending, setAdapter
                            // receives an empty list and shows noDataLayout.
                            if (order.getStatus() == OrderStatus.Pending) {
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
                // Dismisses the dialog unconditionally here, whereas the JSON-failure path below
                // checks isShowLoader first.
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
     * Posted to the UI thread; both branches stop the shimmer and hide the keyboard, then show the
     * list with a fresh NewOrderAdapter when orders exist, or noDataLayout when the list is empty.
     */
    private void setAdapter(ArrayList<Order> orderslist) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (orderslist.size() > 0) {
                    placeHolderLayout.stopShimmerAnimation();
                    placeHolderLayout.setVisibility(View.GONE);
                    CommonFunctions.hideKeyboard(mActivity);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    myOrderAdapter = new NewOrderAdapter(mActivity, orderslist);
                    mRecyclerView.setAdapter(myOrderAdapter);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    placeHolderLayout.stopShimmerAnimation();
                    placeHolderLayout.setVisibility(View.GONE);
                    CommonFunctions.hideKeyboard(mActivity);
                    mRecyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void OnErrorMessage(String error) {
        // Clears the spinner and shimmer and toasts the message, leaving the visibility of the
        // list and of noDataLayout as they were.
        swiperefresh.setRefreshing(false);
        placeHolderLayout.setVisibility(View.GONE);
        placeHolderLayout.stopShimmerAnimation();
        CommonFunctions.showToast(mActivity, "" + error);
    }

    /**
     * Returns this fragment itself to callers of the IAsyncTask interface.
     */
    @Override
    public Fragment getFragment() {
        return this;
    }
}
