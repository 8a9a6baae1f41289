/*
 * Hosts the order tabs (new, confirmed, delivered) in a ViewPager with a side drawer, and sends
 * store open/close status updates. assignId builds the pager, binds the tab strip, then replaces
 * each tab with a custom view. That order matters because the tabs exist only after
 * setupWithViewPager. The current store is loaded into a public static field, which the
 * status-update reply later modifies and saves. The back key asks for exit confirmation instead of
 * closing the screen.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Controller.IAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppConstants;
import tech.eltavel.mart.android.app.partner.MVC.View.fragments.ConfirmedFragment;
import tech.eltavel.mart.android.app.partner.MVC.View.fragments.DeliveredFragment;
import tech.eltavel.mart.android.app.partner.MVC.View.fragments.NewOrdersFragment;
import tech.eltavel.mart.android.app.partner.R;

public class HomeScreen extends AppCompatActivity implements View.OnClickListener, IAsyncTask {
    private DrawerLayout drawerLayout;
    private RelativeLayout sideMenuParentView, menuBtn;
    private TextView screenTitleTextView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Activity mActivity;
    /**
     * Public and static, so it is shared by every HomeScreen instance and by any class that reads
     * it. It is set in assignId and updated by OnPostExecute after a successful status change.
     */
    public static Store currentStore;

    //status values
    private String status = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        //activity instance
        mActivity = HomeScreen.this;
        AppCommonFunctions.setStatusBarColor(mActivity);

        //assign widget ids
        assignId();
    }

    /**
     * Builds the tabs first, then reads the current store. If reading throws, currentStore keeps
     * its previous value and a toast is shown.
     */
    private void assignId() {

        //tablayout
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        //layout
        drawerLayout = findViewById(R.id.drawer_layout);
        sideMenuParentView = findViewById(R.id.sideMenuParentView);
        menuBtn = findViewById(R.id.menuBtn);
        screenTitleTextView = findViewById(R.id.screenTitleTextView);
        screenTitleTextView.setText("Home");

        // tabs
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabWithIcon();

        //get current selected store
        try {
            currentStore = CartHelper.getCurrentStore(mActivity);
        } catch (JSONException e) {
            CommonFunctions.showToast(mActivity,""+e.getMessage());
        }
        menuBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CartHelper.setSideMenuItemsNew(mActivity, drawerLayout, sideMenuParentView);
    }

    /**
     * this method sets up the viewpager
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new NewOrdersFragment(), "NEW ORDERS");
        adapter.addFragment(new ConfirmedFragment(), "CONFIRMED");
        adapter.addFragment(new DeliveredFragment(), "DELIVERED");
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A limit of 5 exceeds the three pages, so no page is torn down as the user swipes between
        // them.
        viewPager.setOffscreenPageLimit(5);
    }

    /**
     * this method setup tabs
     */
    private void setupTabWithIcon() {
        // Assumes setupWithViewPager has already created three tabs, since getTabAt returns null
        // for a missing index. Each custom view repeats its page title.
        TextView tabOne = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.custom_tab_view, null);
        tabOne.setText("NEW ORDERS");
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.custom_tab_view, null);
        tabTwo.setText("CONFIRMED");
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabThree = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.custom_tab_view, null);
        tabThree.setText("DELIVERED");
        tabLayout.getTabAt(2).setCustomView(tabThree);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menuBtn) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void OnPreExecute() {
        // Every request here shows the blocking dialog; OnPostExecute and OnErrorMessage close it.
        AppCommonFunctions.showDialog(mActivity);
    }


    @Override
    public void OnPostExecute(String api, JSONObject response) {
        // The api path is not checked, because the only request this class sends is the
        // store-status update.
        AppCommonFunctions.dismissDialog();
        try {
            if (response.getBoolean("success")) {
                // A non-numeric status throws in parseInt and is reported by the catch as a toast.
                currentStore.setStatus(Integer.parseInt(status));
                CartHelper.setCurrentStore(currentStore, mActivity);
                CartHelper.setSideMenuItemsNew(mActivity, drawerLayout, sideMenuParentView);
                if(response.has("message")) {
                    CommonFunctions.showToast(mActivity,""+response.getString("message"));
                }else{
                    // With no server message, status "0" means closed: the saved current store is
                    // cleared and the store picker opens without animation. Any other value only
                    // shows "Store Open".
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
            CommonFunctions.showToast(mActivity,""+e.getMessage());
        }
    }

    @Override
    public void OnErrorMessage(String errorMessage) {
        CommonFunctions.showToast(mActivity,""+errorMessage);
        AppCommonFunctions.dismissDialog();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; CartHelper's dialog with
        // the "exit" action decides.
        CartHelper.customAlertDialog(mActivity,null,drawerLayout,"Are you sure you want to exit the app ?","exit");
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i of
     * one matches index i of the other, and getItem and getPageTitle read them by that index.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * this method adds a fragment with its title
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * this method will update the store status and make that status value used across the app
     */
    public void updateStoreStatus(Activity mActivity, Store store, String status){

        // Only the store id is read from the argument; the reply updates the static currentStore
        // instead. The status is kept in a field for that reply to apply.
        this.status = status;
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("store_id", String.valueOf(store.getStore_id()));
        params.put("status", status);
        Hashtable<String, String> headers = CartHelper.getDefaultParameters(mActivity);
        CommonAsyncTask task = new CommonAsyncTask(params, headers, "/mart/api/execute?op=Partner.UpdateStoreStatus", AppConstants.AppBaseURL, this);
        task.execute();
    }
}
