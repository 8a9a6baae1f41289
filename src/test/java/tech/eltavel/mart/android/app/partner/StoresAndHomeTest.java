/*
 * Exercises the store list, the home screen's order tabs, its side menu, the store open switch and
 * sign-out against the local test backend. Each test first logs in or opens a store. It then
 * changes data on the server through backend calls and checks that a pull to refresh, a search or
 * a reopened screen shows the change. The helpers read row texts from a RecyclerView, wait for an
 * expected set of rows, reach a home tab's views through its fragment, pull a tab until its
 * loading ends, and read a store's status straight from the server.
 */
package tech.eltavel.mart.android.app.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AppDb.AppDatabase;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AppDb.DbModel;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.LoginScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.More.AboutUsScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.More.MyAccountScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.MyOrderScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.OrderDetailScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.DelivererLogScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.HomeScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.MenuScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.Passbookscreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.SelectStoreListScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.StatementScreen;

public class StoresAndHomeTest extends AppTestCase {

    /** The text of the given view in each of the list's n rows. */
    static List<String> rows(RecyclerView list, int n, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list, n)) {
            texts.add(text(row, textId));
        }
        return texts;
    }

    /**
     * Waits until the first expected.length rows hold exactly these texts, in this order, and the
     * list is shown, so a hidden list with stale rows cannot pass.
     */
    static void awaitRows(RecyclerView list, int textId, String... expected) {
        await(() -> rows(list, expected.length, textId).equals(Arrays.asList(expected)) && list.getVisibility() == View.VISIBLE);
    }

    /**
     * Tabs follow the fragment order: 0 holds new orders, 1 confirmed and 2 delivered.
     */
    static RecyclerView tab(HomeScreen home, int index) {
        return (RecyclerView) tabView(home, index, R.id.mRecyclerView);
    }

    @Test
    public void storeListShowsThePartnersStoresAndSearchNarrowsIt() throws Exception {
        SelectStoreListScreen stores = login("partner1", "partner123");
        RecyclerView list = stores.findViewById(R.id.mRecyclerView);
        awaitRows(list, R.id.namTextView, "Green Leaf Cafe", "Spice Route Kitchen", "Daily Bakes");
        assertEquals(Arrays.asList("12 MG Road, Bengaluru 560001", "45 Brigade Road, Bengaluru 560025",
                "7 Koramangala 5th Block, Bengaluru 560095"), rows(list, 3, R.id.descriptionTextView));
        // closedView marks a closed store: the first store is open and the second, id 102, is
        // closed.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.closedView).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.closedView).getVisibility());

        // "bakes" finds "Daily Bakes", so case is ignored; the search runs from a timer, so time
        // is moved on before the rows are read.
        type(stores, R.id.searchStoreEditText, "bakes");
        later(2000);
        awaitRows(list, R.id.namTextView, "Daily Bakes");

        // Clearing the search brings back all three stores.
        type(stores, R.id.searchStoreEditText, "");
        later(2000);
        awaitRows(list, R.id.namTextView, "Green Leaf Cafe", "Spice Route Kitchen", "Daily Bakes");
        // Opening store 102 on the server changes nothing on screen until the list is pulled.
        backend("Partner.UpdateStoreStatus", "partner1", "partner123", "store_id", "102", "status", "1");
        pullToRefresh(stores.findViewById(R.id.swiperefresh));
        awaitRows(list, R.id.namTextView, "Green Leaf Cafe", "Spice Route Kitchen", "Daily Bakes");
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.closedView).getVisibility());
        // A row that showed another store's picture shows the placeholder for a store without one.
        ImageView image = list.getChildAt(0).findViewById(R.id.storeImage);
        image.setImageResource(R.mipmap.home);
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 1);
        assertEquals(R.mipmap.place_holder, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Opened again, the store list runs the same search again; leaving it stops its timer.
        ActivityController<SelectStoreListScreen> again = Robolectric.buildActivity(SelectStoreListScreen.class).setup();
        later(300);
        type(again.get(), R.id.searchStoreEditText, "bakes");
        later(2000);
        awaitRows(again.get().findViewById(R.id.mRecyclerView), R.id.namTextView, "Daily Bakes");
        again.pause().stop().destroy();
        // The timer is a static field, so it can still be checked on the class after the screen is
        // destroyed.
        assertFalse(shadowOf(SelectStoreListScreen.countDownTimer).hasStarted());
    }

    @Test
    public void storeListPagesToItsEndAndStaysShownWhenNoMoreCome() throws Exception {
        SelectStoreListScreen stores = login("partner2", "partner456");
        RecyclerView list = stores.findViewById(R.id.mRecyclerView);
        // Dialogs shown before paging are counted so that only the two load-more dialogs are
        // waited for.
        int shown = ShadowDialog.getShownDialogs().size();
        // Each load-more shows "Please Wait..": the second page brings stores 11-12, the third is empty.
        await(() -> {
            // Scrolling in steps keeps reaching the list's end until the second and third pages
            // have both been asked for.
            list.scrollBy(0, 200);
            return ShadowDialog.getShownDialogs().size() == shown + 2;
        });
        Dialog wait = ShadowDialog.getLatestDialog();
        // The empty third page must still close its dialog.
        await(() -> !wait.isShowing());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Ten stores on the first page plus the two on the second give 12; the empty third page
        // leaves the list shown and raises no toast.
        assertEquals(12, list.getAdapter().getItemCount());
        assertFalse("No store found".equals(ShadowToast.getTextOfLatestToast()));

        list.scrollBy(0, -10000);
        // An empty search result, unlike an empty extra page, hides the list and says so.
        type(stores, R.id.searchStoreEditText, "no such store");
        awaitToast("No store found");
        assertEquals(View.GONE, list.getVisibility());

        // A refresh that finds no store, is refused or cannot reach the backend ends its spinner,
        // so the list can be pulled again.
        View swipe = stores.findViewById(R.id.swiperefresh);
        // Earlier toasts are cleared so that the earlier "No store found" cannot meet the wait
        // below.
        ShadowToast.reset();
        pullToRefresh(swipe);
        awaitToast("No store found");
        // Blocking user 6, going by the message awaited next the account logged in here, makes the
        // server refuse the refresh.
        backend("User.Block", "admin", "admin123", "user_id", "6");
        pullToRefresh(swipe);
        awaitToast("This account is blocked");
        stopBackend();
        pullToRefresh(swipe);
        awaitToast(UNREACHABLE);
        // After the failed pull, this one only has to go through again; nothing more is asserted.
        pullToRefresh(swipe);
    }

    @Test
    public void choosingAStoreOpensHomeAndBackAsksBeforeLeaving() throws Exception {
        HomeScreen home = openStore(2);
        // Index 2 in the list is store 103, and both the saved current store and HomeScreen's
        // static currentStore hold it.
        assertEquals(103, CartHelper.getCurrentStore(home).getStore_id());
        assertEquals(103, HomeScreen.currentStore.getStore_id());
        assertEquals("Home", text(home, R.id.screenTitleTextView));

        // Back does not finish the home screen: it asks first, and Yes moves the task to the back
        // instead of closing it.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        clickYes("Are you sure you want to exit the app ?");
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void eachTabShowsOnlyItsStatusAndPullReloadsIt() throws Exception {
        HomeScreen home = openStore(0);
        RecyclerView fresh = tab(home, 0), confirmed = tab(home, 1), delivered = tab(home, 2);
        // Each tab lists only its own status: 5001-5002 are new, 5003-5005 confirmed and 5006-5009
        // delivered.
        awaitRows(fresh, R.id.orderIdTextView, "#5001", "#5002");
        assertEquals(Arrays.asList("Delivery", "Pickup"), rows(fresh, 2, R.id.orderTypeTextView));
        assertEquals("Meera Iyer", rows(fresh, 2, R.id.storeName).get(0));
        awaitRows(confirmed, R.id.orderIdTextView, "#5003", "#5004", "#5005");
        awaitRows(delivered, R.id.orderIdTextView, "#5006", "#5007", "#5008", "#5009");
        assertFalse(rows(delivered, 4, R.id.TimeTextView).get(0).isEmpty());
        // The holder of 5006 (rated 5) bound to the unrated 5007 shows empty stars.
        View rated = rows(delivered, 4).get(0);
        delivered.getAdapter().onBindViewHolder(delivered.getChildViewHolder(rated), 1);
        assertEquals(R.mipmap.n_ratingstar0, shadowOf(rated.findViewById(R.id.rating_star1).getBackground()).getCreatedFromResId());

        // Confirming 5001 on the server moves it from the new tab to the confirmed one, but each
        // tab shows the move only after its own pull.
        backend("Partner.ConfirmOrder", "partner1", "partner123", "order_id", "5001");
        pullToRefresh((View) fresh.getParent());
        awaitRows(fresh, R.id.orderIdTextView, "#5002");
        pullToRefresh((View) confirmed.getParent());
        awaitRows(confirmed, R.id.orderIdTextView, "#5001", "#5003", "#5004", "#5005");
    }

    static View tabView(HomeScreen home, int index, int id) {
        // A fragment's view is null until the fragment is created, so this is used only after the
        // home screen has been set up.
        return home.getSupportFragmentManager().getFragments().get(index).getView().findViewById(id);
    }

    /** Pulls the tab and waits until its placeholder and the spinner (the refresh layout's last child) are gone. */
    static void pullAndAwaitTheEnd(HomeScreen home, int tab) {
        ViewGroup layout = (ViewGroup) tabView(home, tab, R.id.swiperefresh);
        pullToRefresh(layout);
        await(() -> layout.getChildAt(layout.getChildCount() - 1).getVisibility() == View.GONE
                && tabView(home, tab, R.id.placeHolderLayout).getVisibility() == View.GONE);
    }

    @Test
    public void tabsEndTheirLoadingOnAnEmptyPageARefusalNoServerAndNoNetwork() throws Exception {
        HomeScreen home = openStore(1); // store 102 has no orders
        // Store 102 has no orders, so the new and confirmed tabs show their empty layout.
        await(() -> tabView(home, 0, R.id.noDataLayout).getVisibility() == View.VISIBLE
                && tabView(home, 1, R.id.noDataLayout).getVisibility() == View.VISIBLE);
        // Blocking user 1, the partner logged in here, makes every tab's reload be refused.
        backend("User.Block", "admin", "admin123", "user_id", "1");
        for (int tab = 0; tab < 3; tab++) {
            pullAndAwaitTheEnd(home, tab);
            assertEquals("This account is blocked", ShadowToast.getTextOfLatestToast());
        }
        stopBackend();
        // For each of the three failures (refused, server down, no network) every tab must end its
        // loading, hide its placeholder and toast the reason.
        for (int tab = 0; tab < 3; tab++) {
            pullAndAwaitTheEnd(home, tab);
            assertEquals(UNREACHABLE, ShadowToast.getTextOfLatestToast());
        }
        // With the network off, the message is the app's internet_error string rather than a reply
        // from the server.
        offline(home);
        for (int tab = 0; tab < 3; tab++) {
            pullAndAwaitTheEnd(home, tab);
            assertEquals(home.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void tappingAnOrderOpensItsDetail() throws Exception {
        HomeScreen home = openStore(0);
        RecyclerView confirmed = tab(home, 1);
        awaitRows(confirmed, R.id.orderIdTextView, "#5003", "#5004", "#5005");
        // The second row of the confirmed tab is order 5004.
        confirmed.getChildAt(1).performClick();
        OrderDetailScreen detail = next(home, OrderDetailScreen.class);
        await(() -> text(detail, R.id.orderIdTextView).contains("5004"));
    }

    @Test
    public void sideMenuShowsUserAndStoreAndOpensEachEntry() throws Exception {
        HomeScreen home = openStore(0);
        View menu = sideMenu(home);
        assertEquals("Asha Rao", text(menu, R.id.tvLogin));
        assertEquals("asha.rao@example.com", text(menu, R.id.tvEmail));
        assertEquals("Green Leaf Cafe", text(menu, R.id.StoreNametextView));
        // The switch starts on because the first store is open.
        assertTrue(((ToggleButton) menu.findViewById(R.id.activateBtn)).isChecked());
        assertTrue(text(menu, R.id.version_number).startsWith("Version : "));
        assertEquals("Support No:- +91 80 4000 1234", text(menu, R.id.support_number));

        RecyclerView options = menu.findViewById(R.id.optionsListView);
        // Nine entries in this order: the first eight each open a screen, and Rate Us opens a
        // store page for this app's package.
        List<String> names = Arrays.asList("Home", "My Orders", "My Menu", "Passbook", "Deliverer Log", "Order Statement",
                "My Account", "About Us", "Rate Us");
        assertEquals(names, rows(options, names.size(), R.id.optionsTextView));
        Class<?>[] screens = {HomeScreen.class, MyOrderScreen.class, MenuScreen.class, Passbookscreen.class,
                DelivererLogScreen.class, StatementScreen.class, MyAccountScreen.class, AboutUsScreen.class};
        for (int i = 0; i < names.size(); i++) {
            rows(options, names.size()).get(i).performClick();
            later(300);
            Intent started = shadowOf(home).getNextStartedActivity();
            // Entries past the eight screens, here only Rate Us, start an ACTION_VIEW intent whose
            // data ends with id= and the package name.
            if (i < screens.length) {
                assertEquals(names.get(i), screens[i].getName(), started.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertTrue(started.getDataString().endsWith("id=" + home.getPackageName()));
            }
        }

        // Tapping the store area opens the store list so another store can be chosen.
        menu.findViewById(R.id.storeStatusLayout).performClick();
        assertEquals(SelectStoreListScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        RecyclerView accounts = menu.findViewById(R.id.accountListview);
        assertEquals(Arrays.asList("partner1"), rows(accounts, 1, R.id.account_name_tv));
        // Every ancestor of the add-account row, up to the menu, must be visible, not just the row
        // itself.
        for (View v = menu.findViewById(R.id.add_account_rev); v != menu; v = (View) v.getParent()) {
            assertEquals(View.VISIBLE, v.getVisibility());
        }
        menu.findViewById(R.id.add_account_rev).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), add.getComponent().getClassName());
        // The login screen started for another account carries key=backpress, and the static
        // IS_ACCOUNT_SWITCH flag is set.
        assertEquals("backpress", add.getStringExtra("key"));
        assertTrue(ApplicationConstants.IS_ACCOUNT_SWITCH);

        // Platform settings without contact settings: the menu still builds, without a number.
        AppDatabase db = new AppDatabase(home);
        DbModel settings = db.getValueByKey("PlatformSettings").get(0);
        JSONObject json = new JSONObject(settings.getItemValue());
        json.remove("contact_settings");
        settings.setItemValue(json.toString());
        db.updateByKey(settings, "PlatformSettings");
        HomeScreen again = Robolectric.buildActivity(HomeScreen.class).setup().get();
        assertEquals("Support No:- Not Available.", text(sideMenu(again), R.id.support_number));
    }

    @Test
    public void theSwitchOpensAndClosesTheStoreInTheStandInAndOnScreen() throws Exception {
        // Store 102 starts closed, so the switch is off.
        HomeScreen home = openStore(1);
        ToggleButton toggle = sideMenu(home).findViewById(R.id.activateBtn);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        awaitToast("Store Open");
        // Opening the store changes the server, the saved current store and the switch, which is
        // looked up again from the menu.
        assertEquals(1, storeStatus(102));
        assertEquals(1, CartHelper.getCurrentStore(home).getStatus());
        assertTrue(((ToggleButton) sideMenu(home).findViewById(R.id.activateBtn)).isChecked());

        ((ToggleButton) sideMenu(home).findViewById(R.id.activateBtn)).performClick();
        // Closing sets the server status to 0, clears the current store and sends the user to the
        // store list.
        awaitToast("Store Closed");
        assertEquals(0, storeStatus(102));
        assertEquals(null, CartHelper.getCurrentStore(home));
        SelectStoreListScreen stores = next(home, SelectStoreListScreen.class);
        awaitRows(stores.findViewById(R.id.mRecyclerView), R.id.namTextView, "Green Leaf Cafe", "Spice Route Kitchen", "Daily Bakes");
    }

    static int storeStatus(int storeId) throws Exception {
        // Reads the status from the server as partner1 with empty search params, not from the
        // screen.
        JSONArray stores = backend("Partner.GetCurrentUserStores", "partner1", "partner123", "search_params", "{}").getJSONArray("data");
        for (int i = 0; i < stores.length(); i++) {
            if (stores.getJSONObject(i).getInt("store_id") == storeId) {
                return stores.getJSONObject(i).getInt("status");
            }
        }
        // An unknown id fails the test instead of returning a status.
        throw new AssertionError("no store " + storeId);
    }

    @Test
    public void signOutThroughTheConfirmDialogClearsTheUser() throws Exception {
        HomeScreen home = openStore(0);
        // Sign-out goes through a confirm dialog; after Yes the user is cleared and the login
        // screen opens.
        sideMenu(home).findViewById(R.id.logoutTextView).performClick();
        clickYes("Are you sure you want to sign out?");
        assertEquals("Signout Successful", ShadowToast.getTextOfLatestToast());
        assertFalse(CartHelper.isUserLoggedIn(home));
        next(home, LoginScreen.class);
    }
}
