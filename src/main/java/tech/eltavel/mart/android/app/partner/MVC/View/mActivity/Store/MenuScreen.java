/*
 * Activity that loads the current store's catalogs and items from the server and shows them as a
 * list grouped by catalog. It can also send item-status and store-status updates. Each of the
 * three requests goes through CommonAsyncTask with this activity as the IAsyncTask callback, and
 * OnPostExecute tells the replies apart by the operation URL. The catalog reply is parsed into a
 * StoreWrapper, saved through CartHelper, then read back by setData to build the list. The
 * isLoader, status and currentStore fields carry state from a request method to the handler of its
 * reply.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Controller.IAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Controller.ParserClasses.MenuParserClass.MenuParserHelper;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Model.Catalog.CatalogItem;
import tech.eltavel.mart.android.app.common.MVC.Model.Catalog.SearchParams;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.StoreCatalog;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.StoreWrapper;
import tech.eltavel.mart.android.app.common.MVC.Model.User;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.ItemListAdapter;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.MenuItemAdapter;
import tech.eltavel.mart.android.app.partner.MVC.Model.CatalogItemWithHeader;
import tech.eltavel.mart.android.app.partner.R;

/**
 * As the IAsyncTask, CommonAsyncTask calls back into getContext, OnPreExecute, OnPostExecute and
 * OnErrorMessage.
 */
public class MenuScreen extends AppCompatActivity implements IAsyncTask, View.OnClickListener {

    private Activity mActivity;
    private TextView screenTitleTextView;
    private RelativeLayout menuBtn, addTextView;
    private DrawerLayout drawerLayout;
    List<CatalogItem> store_catalog_items;
    List<StoreCatalog> store_catalogs;
    private ArrayList<HashMap<String, String>> storeMenuList = new ArrayList<>();
    private RelativeLayout sideMenuParentView;
    private RecyclerView log_recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * One entry per store catalog, each holding the items whose catalog_id matches that catalog;
     * built by setData and handed to MenuItemAdapter.
     */
    private ArrayList<CatalogItemWithHeader> catalogItemWithHeadersList;
    private PlatformSettings platformSettings;
    private User currentUser;
    private Gson gson;
    private ShimmerFrameLayout placeHolderLayout;
    /**
     * Only updateCatalogItem sets this, so only that request shows the blocking dialog in
     * OnPreExecute. The item status response or a failed request resets it.
     */
    private boolean isLoader = false;
    /**
     * Set by updateCatalogItem to the adapter that asked for the item status change.
     */
    private ItemListAdapter itemListAdapter = null;
    /**
     * Loaded from CartHelper in assignId and replaced by updateStoreStatus; its store id is sent
     * with the catalog request.
     */
    private Store currentStore = null;
    /**
     * Store status requested by updateStoreStatus, kept as text until the UpdateStoreStatus reply,
     * then parsed to an int and stored on currentStore; "0" selects the store-closed branch.
     */
    private String status = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_screen);
        mActivity = MenuScreen.this;
        AppCommonFunctions.setStatusBarColor(mActivity);
        // assignId also starts the first catalog request, so the menu loads once per creation.
        assignId();
    }

    /**
     * THis method is used to initialize all the variable and view included in the xml
     */
    private void assignId() {
        gson = new Gson();
        drawerLayout = findViewById(R.id.drawer_layout);
        sideMenuParentView = findViewById(R.id.sideMenuParentView);
        menuBtn = findViewById(R.id.menuBtn);
        screenTitleTextView = findViewById(R.id.screenTitleTextView);
        screenTitleTextView.setText("My Menu");
        placeHolderLayout = findViewById(R.id.placeHolderLayout);
        addTextView = findViewById(R.id.addTextView);
        addTextView.setVisibility(View.VISIBLE);
        // A JSONException while reading the saved settings, user or store is only printed, so
        // those fields keep their previous values.
        try {
            platformSettings = CartHelper.getPlatformSetting(mActivity);
            currentUser = CartHelper.getCurrentUser(mActivity);
            currentStore = CartHelper.getCurrentStore(mActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        log_recyclerView = findViewById(R.id.log_recyclerView);
        layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        log_recyclerView.setLayoutManager(layoutManager);
        log_recyclerView.setHasFixedSize(true);

        menuBtn.setOnClickListener(this);
        addTextView.setOnClickListener(this);
        // Called last because its reply handler uses placeHolderLayout and log_recyclerView, which
        // must already be bound.
        getStoreDetails();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so the drawer reflects store changes made on other screens; the
        // store-status reply rebuilds it again.
        CartHelper.setSideMenuItemsNew(mActivity, drawerLayout, sideMenuParentView);
    }

    /**
     * This method is used to get store details from the Api
     */
    private void getStoreDetails() {
        // When offline only a toast is shown; the shimmer is not started and the list keeps its
        // current state.
        if (CommonFunctions.isNetWorking(mActivity)) {
            placeHolderLayout.setVisibility(View.VISIBLE);
            placeHolderLayout.startShimmerAnimation();
            // The list stays hidden while the shimmer runs; the success branch for the catalog
            // reply reverses both.
            log_recyclerView.setVisibility(View.GONE);
            Hashtable<String, String> postParam = new Hashtable<>();
            postParam.put("store_id", String.valueOf(currentStore.getStore_id()));
            SearchParams searchParams = new SearchParams();
            // Only current items are requested; the SearchParams object travels as a JSON string
            // under search_params.
            searchParams.setCurrentItemsOnly(true);
            postParam.put("search_params", gson.toJson(searchParams));
            Hashtable<String, String> getParam = CartHelper.getDefaultParameters(mActivity);
            // isLoader is false here, so OnPreExecute shows no dialog and the shimmer is the only
            // loading indicator.
            new CommonAsyncTask(postParam, getParam, "/mart/api/execute?op=Store.GetStoreCatalogs", AppConstants.AppBaseURL, MenuScreen.this).execute();
        } else {
            CommonFunctions.showToast(mActivity, "" + getString(R.string.internet_error));
        }
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public Fragment getFragment() {
        // Returns null because callbacks come from this activity, not from a fragment.
        return null;
    }

    @Override
    public void OnPreExecute() {
        if (isLoader) {
            AppCommonFunctions.showDialog(mActivity);
        }
    }

    @Override
    public void OnPostExecute(String url, JSONObject object) {
        // Replies are matched by the exact operation URL passed to CommonAsyncTask; any other URL,
        // including the GetStoreCatalogs one, falls into the last branch.
        if (url.equalsIgnoreCase("/mart/api/execute?op=Partner.UpdateStoreCatalogItemStatus")) {
            if (isLoader) {
                isLoader = false;
                AppCommonFunctions.dismissDialog();
            }
            try {
                // success is read as a string and compared case-insensitively; a missing key
                // throws, and the exception message is toasted.
                String success = object.getString("success");
                if (success.equalsIgnoreCase("true")) {
                    // A successful item update only shows the server message, if there is one; the
                    // list is not reloaded here.
                    if (object.has("message"))
                        CommonFunctions.showToast(mActivity, "" + object.getString("message"));
                } else {
                    if (object.has("message"))
                        CommonFunctions.showToast(mActivity, "" + object.getString("message"));
                    else
                        CommonFunctions.showToast(mActivity, "No data found");
                }
            } catch (Exception e) {
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
            }
        } else if (url.equalsIgnoreCase("/mart/api/execute?op=Partner.UpdateStoreStatus")) {
            try {
                // Unlike the other branches, success is read as a boolean here.
                boolean success = object.getBoolean("success");
                if (success) {
                    // The requested status is applied to the local store copy, saved, and the
                    // drawer refreshed only after the server confirms.
                    currentStore.setStatus(Integer.parseInt(status));
                    CartHelper.setCurrentStore(currentStore, mActivity);
                    CartHelper.setSideMenuItemsNew(mActivity, drawerLayout, sideMenuParentView);
                    if (object.has("message")) {
                        CommonFunctions.showToast(mActivity, "" + object.getString("message"));
                    } else {
                        // Navigation happens only when the reply has no message: status "0" with
                        // {"success":true} toasts Store Closed, clears the saved store and opens
                        // SelectStoreListScreen, while {"success":true,"message":"..."} only
                        // toasts and keeps the store saved with status 0.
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
                    // A failed reply without a message shows nothing, and the local store status
                    // stays unchanged.
                    if (object.has("message"))
                        CommonFunctions.showToast(mActivity, "" + object.getString("message"));
                }
            } catch (Exception e) {
                CommonFunctions.showToast(mActivity, "" + e.getMessage());
            }
        } else {
            // On failure the shimmer placeholder stops and the list stays hidden.
            AppCommonFunctions.dismissDialog();
            try {
                String success = object.getString("success");
                if (success.equalsIgnoreCase("true")) {
                    // On success the shimmer gives way to the list before parsing begins.
                    placeHolderLayout.setVisibility(View.GONE);
                    placeHolderLayout.stopShimmerAnimation();
                    log_recyclerView.setVisibility(View.VISIBLE);
                    // The wrapper must be saved before setData runs, because setData reads it back
                    // from CartHelper rather than taking it as an argument.
                    StoreWrapper storeWrapper = MenuParserHelper.parseStoreWrapper(object.getJSONObject("data"));
                    CartHelper.setCurrentStore(storeWrapper.getStore(), mActivity);
                    CartHelper.setStoreWrapper(storeWrapper, mActivity);
                    setData();
                } else {
                    // Failures go through OnErrorMessage, which stops the shimmer but leaves the
                    // list hidden.
                    if (object.has("message"))
                        OnErrorMessage("" + object.getString("message"));
                    else
                        OnErrorMessage("No data found");
                }
            } catch (Exception e) {
                OnErrorMessage("" + e.getMessage());
            }
        }

    }

    @Override
    public void OnErrorMessage(String message) {
        // Clearing isLoader here means a failed item update does not make a later request show the
        // blocking dialog.
        isLoader = false;
        AppCommonFunctions.dismissDialog();
        placeHolderLayout.setVisibility(View.GONE);
        placeHolderLayout.stopShimmerAnimation();
        CommonFunctions.showToast(mActivity, "" + message);
    }

    /**
     * This method is used to set the data in Recycler View
     */
    private void setData() {
        try {
            // getStoreWrapper may throw JSONException; it is caught at the end and shown as a
            // toast.
            StoreWrapper storeWrapper = CartHelper.getStoreWrapper(mActivity);
            store_catalog_items = new ArrayList<CatalogItem>();
            store_catalog_items.clear();
            store_catalog_items = storeWrapper.getStore_catalog_items();

            store_catalogs = new ArrayList<StoreCatalog>();
            store_catalogs.clear();
            store_catalogs = storeWrapper.getStore_catalogs();

            storeMenuList = new ArrayList<HashMap<String, String>>();
            storeMenuList.clear();

            catalogItemWithHeadersList = new ArrayList<>();
            catalogItemWithHeadersList.clear();
            // Each catalog scans the whole item list for matching catalog_id values: catalogs 1
            // and 2 with items of catalogs 1, 2, 1 give catalog 1 items 0 and 2 and catalog 2 item
            // 1. A catalog with no items still gets a header, and items matching no catalog are
            // left out.
            if (storeWrapper.getStore_catalogs() != null && storeWrapper.getStore_catalogs().size() > 0) {
                for (int i = 0; i < storeWrapper.getStore_catalogs().size(); i++) {
                    int catalog_id = storeWrapper.getStore_catalogs().get(i).getCatalog_id();
                    String name = storeWrapper.getStore_catalogs().get(i).getName();
                    CatalogItemWithHeader catalogItemWithHeader = new CatalogItemWithHeader();
                    catalogItemWithHeader.setCatalog_id(catalog_id);
                    catalogItemWithHeader.setStore_catalog_id(storeWrapper.getStore_catalogs().get(i).getStore_catalog_id());
                    catalogItemWithHeader.setName(name);
                    List<CatalogItem> catalogItems = new ArrayList<>();
                    catalogItems.clear();
                    if (storeWrapper.getStore_catalog_items() != null && storeWrapper.getStore_catalog_items().size() > 0) {
                        for (int j = 0; j < storeWrapper.getStore_catalog_items().size(); j++) {
                            if (catalog_id == storeWrapper.getStore_catalog_items().get(j).getCatalog_id()) {
                                catalogItems.add(storeWrapper.getStore_catalog_items().get(j));
                            }
                        }
                    }
                    catalogItemWithHeader.setCatalogItems(catalogItems);
                    catalogItemWithHeadersList.add(catalogItemWithHeader);
                }
            }
            // With no catalogs no adapter is set, so the RecyclerView keeps whatever adapter it
            // already had.
            if (catalogItemWithHeadersList.size() > 0) {
                MenuItemAdapter menuItemAdapter = new MenuItemAdapter(mActivity, catalogItemWithHeadersList);
                log_recyclerView.setAdapter(menuItemAdapter);

            }
        } catch (JSONException e) {
            CommonFunctions.showToast(mActivity, "" + e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menuBtn:
                drawerLayout.openDrawer(Gravity.START);
                break;

            case R.id.addTextView:
                // The saved current item is cleared before EditItemScreen opens with key "add", so
                // that screen starts a new item instead of editing a stored one.
                SharedPrefrencesHelper.setCurrentItem("", mActivity);
                startActivity(new Intent(mActivity, EditItemScreen.class).putExtra("key", "add"));
                overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                break;
        }
    }

    /**
     * This method is used to update the status of item on the server
     *
     * @param CatalogItemId
     * @param listAdapter
     * @param status
     */
    public void updateCatalogItem(int CatalogItemId, ItemListAdapter listAdapter, int status) {
        // Set before execute so OnPreExecute shows the blocking dialog; the item status reply or
        // OnErrorMessage clears it.
        isLoader = true;
        itemListAdapter = listAdapter;
        Hashtable<String, String> postParam = new Hashtable<>();
        postParam.put("store_catalog_item_id", String.valueOf(CatalogItemId));
        postParam.put("status", String.valueOf(status));
        Hashtable<String, String> getParam = CartHelper.getDefaultParameters(mActivity);
        new CommonAsyncTask(postParam, getParam, "/mart/api/execute?op=Partner.UpdateStoreCatalogItemStatus", AppConstants.AppBaseURL, MenuScreen.this).execute();
    }

    /**
     * This method is used to update the open/closed status of the store on the server
     *
     * @param status
     */
    public void updateStoreStatus(Activity mActivity, Store store, String status) {
        // Kept in fields because the UpdateStoreStatus reply applies them; a second call before
        // that reply arrives overwrites both, so the reply applies the latest values.
        this.status = status;
        this.currentStore = store;

        Hashtable<String, String> postParam = new Hashtable<>();
        postParam.put("store_id", String.valueOf(store.getStore_id()));
        postParam.put("status", status);
        // The default parameters come from the Activity argument, but the reply still comes back
        // to this activity because it is the task's callback.
        Hashtable<String, String> getParam = CartHelper.getDefaultParameters(mActivity);
        new CommonAsyncTask(postParam, getParam, "/mart/api/execute?op=Partner.UpdateStoreStatus", AppConstants.AppBaseURL, MenuScreen.this).execute();
    }
}
