/*
 * Backs the navigation drawer's list. Each OptionModel becomes a row from row_drawer, and its
 * label, text color, icon and indicator color show whether it matches the screen name stored
 * through SharedPrefrencesHelper. A tap closes the drawer and reads the current store. After a 270
 * ms delay it dispatches on the row's tab name to one of the call* helpers, most of which save the
 * new selected-screen name and start the matching activity with no transition animation. Six tabs
 * need a current store and otherwise only show a toast; after a tab's action runs,
 * notifyDataSetChanged re-binds the rows so the highlight follows the stored selection. The static
 * logOutUser clears the stored user, cart, address and filter state and opens the login screen.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Model.Cart.Cart;
import tech.eltavel.mart.android.app.common.MVC.Model.OptionModel;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;
import tech.eltavel.mart.android.app.common.MVC.Model.User;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AccountsDb.AccountDbHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.FilterPrefrences;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.LoginScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.More.AboutUsScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.More.MyAccountScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.MyOrderScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.DelivererLogScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.HomeScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.MenuScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.Passbookscreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.StatementScreen;
import tech.eltavel.mart.android.app.partner.R;

public class SideMenuAdapter extends RecyclerView.Adapter {

    /**
     * The activity and drawer this adapter was built for; the call* helpers act on them.
     */
    private Activity context;
    /**
     * Rows in display order; position i of the RecyclerView is element i, and getItemCount returns
     * its size.
     */
    private List<OptionModel> optionModelList;
    /**
     * Closed at the start of every row tap, and again by the call* helpers when the target screen
     * is already showing.
     */
    private DrawerLayout drawerLayout;
    /**
     * Static, so it is shared by all adapter instances and overwritten each time one is
     * constructed.
     */
    private static User currentUser;
    private static Cart mCart;
    private static boolean isClearCart;
    private AccountDbHelper accountDbHelper;

    /**
     * Only its derived settings are read, when colouring the selected row.
     */
    private PlatformSettings platformSettings = null;

    /**
     * If reading the current user throws JSONException, the catch shows the message as a toast and
     * leaves accountDbHelper and platformSettings unassigned, because they come after that call
     * inside the same try.
     */
    public SideMenuAdapter(Activity context, DrawerLayout drawerLayout,
                           List<OptionModel> optionModelList, PlatformSettings platformSettings) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.optionModelList = optionModelList;
        try {
            currentUser = CartHelper.getCurrentUser(context);
            accountDbHelper = new AccountDbHelper(context);
            this.platformSettings = platformSettings;
        } catch (JSONException e) {
            CommonFunctions.showToast(context, "" + e.getMessage());
        }
    }

    /**
     * Every row uses the same ViewItem holder, so the view type argument is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_drawer, viewGroup, false);
        viewHolder = new ViewItem(view);

        return viewHolder;
    }

    /**
     * Derives the row label, then styles the row as selected or unselected by comparing that label
     * with the stored screen name, and attaches the tap handler.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewItem) {
            final ViewItem viewItem = (ViewItem) viewHolder;

            // Two tab names get labels built at runtime. "Stores" shows the result of
            // applyStoreLabel, and "Clear plate" shows "Clear " followed by the configured cart
            // label; other rows show their tab name unchanged.
            if (optionModelList.get(position).getTabName().equalsIgnoreCase("Stores")) {
                viewItem.optionsTextView.setText(CartHelper.applyStoreLabel("@Stores", context));
            } else if (optionModelList.get(position).getTabName().equalsIgnoreCase("Clear plate")) {
                viewItem.optionsTextView.setText("Clear " + CartHelper.applyCartLabel("@CartLabel", context));
            } else {
                viewItem.optionsTextView.setText(optionModelList.get(position).getTabName());
            }

            // Compares the displayed text, not the tab name, with the stored selection, ignoring
            // case. For example, after callMyOrderScreen stores "My Orders", the row whose text is
            // "My Orders" is highlighted and all others are drawn grey.
            if (SharedPrefrencesHelper.getSelectedScreen(context).equalsIgnoreCase(viewItem.optionsTextView.getText().toString())) {
                //Set the text color when that section is selected
                if (platformSettings.getDerived_settings() != null) {
                    if (platformSettings.getDerived_settings().getSite_name().equalsIgnoreCase("Apni Market")) {
                        viewItem.optionsTextView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    } else {
                        viewItem.optionsTextView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    }
                } else {
                    viewItem.optionsTextView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                }

                //Set the icon according to that section selected
                viewItem.optionsIcons.setImageResource(optionModelList.get(position).getTabSelectedImage());

                //Change the color of the tab indicator to the primary color
                viewItem.indicatorTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                // Runs after the model's selected image is set and replaces it for the nine titles
                // serImageResource knows, so the model image stays only for other titles.
                serImageResource(viewItem.optionsIcons, viewItem.optionsTextView.getText().toString(), true);
            } else {
                //Set the text color when that section is unselected
                viewItem.optionsTextView.setTextColor(ContextCompat.getColor(context, R.color.text_darkest_gray));

                //Set the icon according to that section unselected
                viewItem.optionsIcons.setImageResource(optionModelList.get(position).getTabUnSelectedImage());
                // Same override as in the selected branch, using the inactive icons.
                serImageResource(viewItem.optionsIcons, viewItem.optionsTextView.getText().toString(), false);

                //Change the color of the tab indicator to grey
                viewItem.indicatorTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_new));
            }


            // The listener keeps the position from this bind call and reads the tab name from the
            // list only when tapped.
            viewItem.complete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawerLayout.closeDrawers();
                    // Dispatch uses the model's tab name, not the displayed label, so a tab named
                    // "Clear plate" still matches "Clear Plate" under equalsIgnoreCase.
                    final String tabTitle = optionModelList.get(position).getTabName();
                    Store currentStore = null;
                    try {
                        // The store is read at tap time. If parsing throws, currentStore stays
                        // null and store-gated tabs take the toast path.
                        currentStore = CartHelper.getCurrentStore(context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final Store finalCurrentStore = currentStore;
                    // The drawer starts closing at once, and the tab's action runs 270 ms later on
                    // the looper of the thread that created this Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tabTitle.equalsIgnoreCase("Home")) {
                                // Home, My Orders, My Menu, Deliverer Log, Order Statement and
                                // Passbook each need a current store; without one they show a
                                // toast and do not refresh the list.
                                if (finalCurrentStore == null) {
                                    CommonFunctions.showToast(context, "Please select store first");
                                } else {
                                    callHomeScreen();
                                    notifyDataSetChanged();
                                }
                            } else if (tabTitle.equalsIgnoreCase("My Orders")) {
                                if (finalCurrentStore == null) {
                                    CommonFunctions.showToast(context, "Please select store first");
                                } else {
                                    callMyOrderScreen();
                                    notifyDataSetChanged();
                                }
                            } else if (tabTitle.equalsIgnoreCase("My Menu")) {
                                if (finalCurrentStore == null) {
                                    CommonFunctions.showToast(context, "Please select store first");
                                } else {
                                    callMenuScreen();
                                    notifyDataSetChanged();
                                }
                            } else if (tabTitle.equalsIgnoreCase("Stores")) {
                                // "Stores", "Take Order" and "Sign Out" only re-bind the rows
                                // here, and "Clear Plate" also sets the static isClearCart flag.
                                notifyDataSetChanged();
                            } else if (tabTitle.equalsIgnoreCase("Clear Plate")) {
                                isClearCart = true;
                                notifyDataSetChanged();
                            } else if (tabTitle.equalsIgnoreCase("My Account")) {
                                callMyAccountfragment();
                                notifyDataSetChanged();
                            } else if (tabTitle.equalsIgnoreCase("Deliverer Log")) {
                                if (finalCurrentStore == null) {
                                    CommonFunctions.showToast(context, "Please select store first");
                                } else {
                                    callDelivererLogScreen();
                                    notifyDataSetChanged();
                                }
                            } else if (tabTitle.equalsIgnoreCase("Take Order")) {
                                notifyDataSetChanged();
                            } else if (tabTitle.equalsIgnoreCase("Order Statement")) {
                                if (finalCurrentStore == null) {
                                    CommonFunctions.showToast(context, "Please select store first");
                                } else {
                                    callOrderStatementsScreen();
                                    notifyDataSetChanged();
                                }
                            } else if (tabTitle.equalsIgnoreCase("Passbook")) {
                                if (finalCurrentStore == null) {
                                    CommonFunctions.showToast(context, "Please select store first");
                                } else {
                                    callPassbookScreen();
                                    notifyDataSetChanged();
                                }
                            } else if (tabTitle.equalsIgnoreCase("Rate Us")) {
                                callRateUsTab();
                                notifyDataSetChanged();
                            } else if (tabTitle.equalsIgnoreCase("About Us")) {
                                callAboutUsScreen();
                                notifyDataSetChanged();
                            } else if (tabTitle.equalsIgnoreCase("Sign Out")) {
                                notifyDataSetChanged();
                            }
                        }
                    }, 270);
                }
            });
        }
    }

    /**
     * Includes every model entry; no rows are filtered out.
     */
    @Override
    public int getItemCount() {
        return optionModelList.size();
    }

    /**
     * Caches the four views of one row_drawer row so binding does not look them up again.
     * complete_view is the whole row's tap target.
     */
    public class ViewItem extends RecyclerView.ViewHolder {
        ImageView optionsIcons;
        TextView optionsTextView;
        TextView indicatorTextView;
        LinearLayout complete_view;


        public ViewItem(View itemView) {
            super(itemView);
            optionsIcons = (ImageView) itemView.findViewById(R.id.optionsIcons);
            indicatorTextView = (TextView) itemView.findViewById(R.id.indicatorTextView);
            optionsTextView = (TextView) itemView.findViewById(R.id.optionsTextView);
            complete_view = (LinearLayout) itemView.findViewById(R.id.complete_view);
        }
    }

    /**
     * Maps a displayed title to a bundled icon pair, with status choosing the active variant.
     * Titles outside the nine listed leave the icon as already set. For example, "Rate Us" with
     * status false sets R.mipmap.rate.
     */
    private void serImageResource(ImageView optionsIcons, String txt, boolean status) {
        if (txt.equalsIgnoreCase("Home")) {
            if (status)
                optionsIcons.setImageResource(R.mipmap.home_active);
            else
                optionsIcons.setImageResource(R.mipmap.home);
        } else if (txt.equalsIgnoreCase("My Orders")) {
            if (status)
                optionsIcons.setImageResource(R.mipmap.orders_active);
            else
                optionsIcons.setImageResource(R.mipmap.orders);
        } else if (txt.equalsIgnoreCase("My Menu")) {
            if (status)
                optionsIcons.setImageResource(R.mipmap.menu_active);
            else
                optionsIcons.setImageResource(R.mipmap.menu);
        } else if (txt.equalsIgnoreCase("Passbook")) {
            if (status)
                optionsIcons.setImageResource(R.mipmap.passsbook_active);
            else
                optionsIcons.setImageResource(R.mipmap.passsbook);
        } else if (txt.equalsIgnoreCase("Deliverer Log")) {
            if (status)
                optionsIcons.setImageResource(R.mipmap.delivery_active);
            else
                optionsIcons.setImageResource(R.mipmap.delivery);
        } else if (txt.equalsIgnoreCase("Order Statement")) {
            if (status)
                optionsIcons.setImageResource(R.mipmap.statement_active);
            else
                optionsIcons.setImageResource(R.mipmap.statement);
        } else if (txt.equalsIgnoreCase("My Account")) {
            if (status)
                optionsIcons.setImageResource(R.mipmap.account_active);
            else
                optionsIcons.setImageResource(R.mipmap.account);
        } else if (txt.equalsIgnoreCase("About Us")) {
            if (status)
                optionsIcons.setImageResource(R.mipmap.about_active);
            else
                optionsIcons.setImageResource(R.mipmap.about);
        } else if (txt.equalsIgnoreCase("Rate Us")) {
            if (status)
                optionsIcons.setImageResource(R.mipmap.rate_active);
            else
                optionsIcons.setImageResource(R.mipmap.rate);
        }
    }

    /**
     * Always starts a new HomeScreen, even when the current activity is one, after storing "Home"
     * as the selection.
     */
    private void callHomeScreen() {
        SharedPrefrencesHelper.setSelectedScreen("Home", context);
        context.startActivity(new Intent(context, HomeScreen.class));
        context.overridePendingTransition(0, 0);
    }

    /**
     * When the drawer was opened from MenuScreen itself, it only closes the drawer, leaving the
     * stored selection and the activity stack unchanged.
     */
    private void callMenuScreen() {
        if (context instanceof MenuScreen) {
            drawerLayout.closeDrawers();
        } else {
            SharedPrefrencesHelper.setSelectedScreen("My Menu", context);
            context.startActivity(new Intent(context, MenuScreen.class));
            context.overridePendingTransition(0, 0);
        }
    }

    /**
     * Like callMenuScreen, it does nothing beyond closing the drawer when already on
     * MyOrderScreen.
     */
    private void callMyOrderScreen() {
        if (context instanceof MyOrderScreen) {
            drawerLayout.closeDrawers();
        } else {
            SharedPrefrencesHelper.setSelectedScreen("My Orders", context);
            // Set only when a new MyOrderScreen is started.
            SharedPrefrencesHelper.setIsOrderFirstCall(true, context);
            context.startActivity(new Intent(context, MyOrderScreen.class));
            context.overridePendingTransition(0, 0);
        }
    }

    /**
     * Passbook, Deliverer Log, Order Statement and My Account follow the same three steps: store
     * the selection name, start the activity, suppress the animation.
     */
    private void callPassbookScreen() {
        SharedPrefrencesHelper.setSelectedScreen("Passbook", context);
        context.startActivity(new Intent(context, Passbookscreen.class));
        context.overridePendingTransition(0, 0);
    }

    private void callDelivererLogScreen() {
        SharedPrefrencesHelper.setSelectedScreen("Deliverer Log", context);
        context.startActivity(new Intent(context, DelivererLogScreen.class));
        context.overridePendingTransition(0, 0);
    }

    private void callOrderStatementsScreen() {
        SharedPrefrencesHelper.setSelectedScreen("Order Statement", context);
        context.startActivity(new Intent(context, StatementScreen.class));
        context.overridePendingTransition(0, 0);
    }

    /**
     * Skips starting a second AboutUsScreen when it is already the current activity.
     */
    private void callAboutUsScreen() {
        if (context instanceof AboutUsScreen) {
            drawerLayout.closeDrawers();
        } else {
            SharedPrefrencesHelper.setSelectedScreen("About Us", context);
            context.startActivity(new Intent(context, AboutUsScreen.class));
            context.overridePendingTransition(0, 0);
        }
    }

    /**
     * Starts MyAccountScreen unconditionally; the stored name "My Account" matches that row's
     * text.
     */
    private void callMyAccountfragment() {
        SharedPrefrencesHelper.setSelectedScreen("My Account", context);
        context.startActivity(new Intent(context, MyAccountScreen.class));
        context.overridePendingTransition(0, 0);
    }

    /**
     * Does not change which row is highlighted: the selected screen is written back with its own
     * current value, and only the two first-call flags are set.
     */
    private void callRateUsTab() {
        SharedPrefrencesHelper.setIsFirstCall(true, context);
        SharedPrefrencesHelper.setIsOrderFirstCall(true, context);
        SharedPrefrencesHelper.setSelectedScreen(SharedPrefrencesHelper.getSelectedScreen(context), context);
        try {
            // Tries the market: scheme first, which opens this package's listing in an installed
            // store app.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            // Used only when no activity handles the market: URI; this web fallback is not wrapped
            // in its own catch.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Static, and uses only the passed activity, not the adapter's fields. The steps run in order
     * and any exception skips the rest, including the login screen.
     */
    public static void logOutUser(Activity context) {
        // Preferences are removed first, so getSelectedScreen no longer returns the previous
        // user's screen when the drawer is shown again.
        try {
            SharedPrefrencesHelper.removeAppPreferences(context);
            CartHelper.clearCurrentUser(context);
            // The cart's IOException is caught here, so a failure to clear the cart still lets the
            // address, flag, filters and navigation steps run.
            try {
                CartHelper.setCurrentCart(null, context);
            } catch (IOException e) {
                e.printStackTrace();
            }
            CartHelper.setCurrentAddress(null, context);
            // Static flag shared app-wide; resetting it here means the next sign-in starts without
            // the account-switch state.
            ApplicationConstants.IS_ACCOUNT_SWITCH = false;
            FilterPrefrences.removeFilterPreferences(context);
            Toast.makeText(context, "Signout Successful", Toast.LENGTH_SHORT).show();
            // Starts LoginScreen on top of the given activity without finishing it or clearing the
            // task.
            context.startActivity(new Intent(context, LoginScreen.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
