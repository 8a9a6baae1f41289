package tech.eltavel.mart.android.app.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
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

    /** Lays the list out tall enough for every row and returns the text of the given view in each row. */
    static List<String> rows(RecyclerView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static void awaitRows(RecyclerView list, int textId, String... expected) {
        await(() -> list.getVisibility() == View.VISIBLE && rows(list, textId).equals(Arrays.asList(expected)));
    }

    /** Pulls the refresh layout down by 300 px and lets go. */
    static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 310}, {MotionEvent.ACTION_UP, 310}}) {
            assertTrue(layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 50, step[1], 0)));
        }
    }

    /** The side menu last built into the drawer. */
    static View menu(Activity activity, int drawerId) {
        ViewGroup drawer = activity.findViewById(drawerId);
        return drawer.getChildAt(drawer.getChildCount() - 1);
    }

    /** Taps the named side-menu entry of the screen and creates the screen it starts. */
    static <T extends Activity> T openFromMenu(Activity from, int drawerId, String entry, Class<T> screen) {
        RecyclerView options = menu(from, drawerId).findViewById(R.id.optionsListView);
        options.getChildAt(rows(options, R.id.optionsTextView).indexOf(entry)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return next(from, screen);
    }

    static RecyclerView tab(HomeScreen home, int index) {
        Fragment f = home.getSupportFragmentManager().getFragments().get(index);
        return f.getView().findViewById(R.id.mRecyclerView);
    }

    static void clickYes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.yesTextView).performClick());
    }

    @Test
    public void storeListShowsThePartnersStoresAndSearchNarrowsIt() throws Exception {
        SelectStoreListScreen stores = login("partner1", "partner123");
        RecyclerView list = stores.findViewById(R.id.mRecyclerView);
        awaitRows(list, R.id.namTextView, "Green Leaf Cafe", "Spice Route Kitchen", "Daily Bakes");
        assertEquals(Arrays.asList("12 MG Road, Bengaluru 560001", "45 Brigade Road, Bengaluru 560025",
                "7 Koramangala 5th Block, Bengaluru 560095"), rows(list, R.id.descriptionTextView));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.closedView).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.closedView).getVisibility());

        type(stores, R.id.searchStoreEditText, "bakes");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitRows(list, R.id.namTextView, "Daily Bakes");

        type(stores, R.id.searchStoreEditText, "");
        backend("Partner.UpdateStoreStatus", "partner1", "partner123", "store_id", "102", "status", "1");
        pull(stores.findViewById(R.id.swiperefresh));
        awaitRows(list, R.id.namTextView, "Green Leaf Cafe", "Spice Route Kitchen", "Daily Bakes");
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.closedView).getVisibility());
    }

    @Test
    public void choosingAStoreOpensHomeAndBackAsksBeforeLeaving() throws Exception {
        HomeScreen home = openStore(2);
        assertEquals(103, CartHelper.getCurrentStore(home).getStore_id());
        assertEquals(103, HomeScreen.currentStore.getStore_id());
        assertEquals("Home", ((TextView) home.findViewById(R.id.screenTitleTextView)).getText().toString());

        home.onBackPressed();
        assertEquals("Are you sure you want to exit the app ?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView15)).getText().toString());
        assertFalse(home.isFinishing());
        clickYes();
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void eachTabShowsOnlyItsStatusAndPullReloadsIt() throws Exception {
        HomeScreen home = openStore(0);
        RecyclerView fresh = tab(home, 0), confirmed = tab(home, 1), delivered = tab(home, 2);
        awaitRows(fresh, R.id.orderIdTextView, "#5001", "#5002");
        assertEquals(Arrays.asList("Delivery", "Pickup"), rows(fresh, R.id.orderTypeTextView));
        assertEquals("Meera Iyer", rows(fresh, R.id.storeName).get(0));
        awaitRows(confirmed, R.id.orderIdTextView, "#5003", "#5004", "#5005");
        awaitRows(delivered, R.id.orderIdTextView, "#5006", "#5007", "#5008", "#5009");
        assertFalse(rows(delivered, R.id.TimeTextView).get(0).isEmpty());

        backend("Partner.ConfirmOrder", "partner1", "partner123", "order_id", "5001");
        pull((View) fresh.getParent());
        awaitRows(fresh, R.id.orderIdTextView, "#5002");
        pull((View) confirmed.getParent());
        awaitRows(confirmed, R.id.orderIdTextView, "#5001", "#5003", "#5004", "#5005");
    }

    @Test
    public void tappingAnOrderOpensItsDetail() throws Exception {
        HomeScreen home = openStore(0);
        RecyclerView confirmed = tab(home, 1);
        awaitRows(confirmed, R.id.orderIdTextView, "#5003", "#5004", "#5005");
        confirmed.getChildAt(1).performClick();
        OrderDetailScreen detail = next(home, OrderDetailScreen.class);
        TextView id = detail.findViewById(R.id.orderIdTextView);
        await(() -> id.getText().toString().contains("5004"));
    }

    @Test
    public void sideMenuShowsUserAndStoreAndOpensEachEntry() throws Exception {
        HomeScreen home = openStore(0);
        View menu = menu(home, R.id.sideMenuParentView);
        assertEquals("Asha Rao", ((TextView) menu.findViewById(R.id.tvLogin)).getText().toString());
        assertEquals("asha.rao@example.com", ((TextView) menu.findViewById(R.id.tvEmail)).getText().toString());
        assertEquals("Green Leaf Cafe", ((TextView) menu.findViewById(R.id.StoreNametextView)).getText().toString());
        assertTrue(((ToggleButton) menu.findViewById(R.id.activateBtn)).isChecked());
        assertTrue(((TextView) menu.findViewById(R.id.version_number)).getText().toString().startsWith("Version : "));
        assertEquals("Support No:- +91 80 4000 1234", ((TextView) menu.findViewById(R.id.support_number)).getText().toString());

        RecyclerView options = menu.findViewById(R.id.optionsListView);
        List<String> names = rows(options, R.id.optionsTextView);
        assertEquals(Arrays.asList("Home", "My Orders", "My Menu", "Passbook", "Deliverer Log", "Order Statement",
                "My Account", "About Us", "Rate Us"), names);
        Class<?>[] screens = {HomeScreen.class, MyOrderScreen.class, MenuScreen.class, Passbookscreen.class,
                DelivererLogScreen.class, StatementScreen.class, MyAccountScreen.class, AboutUsScreen.class};
        for (int i = 0; i < names.size(); i++) {
            rows(options, R.id.optionsTextView);
            options.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Intent started = shadowOf(home).getNextStartedActivity();
            if (i < screens.length) {
                assertEquals(names.get(i), screens[i].getName(), started.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertTrue(started.getDataString().endsWith("id=" + home.getPackageName()));
            }
        }

        menu.findViewById(R.id.storeStatusLayout).performClick();
        assertEquals(SelectStoreListScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        RecyclerView accounts = menu.findViewById(R.id.accountListview);
        assertEquals(Arrays.asList("partner1"), rows(accounts, R.id.account_name_tv));
        menu.findViewById(R.id.add_account_rev).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), add.getComponent().getClassName());
        assertEquals("backpress", add.getStringExtra("key"));
        assertTrue(ApplicationConstants.IS_ACCOUNT_SWITCH);
    }

    @Test
    public void theSwitchOpensAndClosesTheStoreInTheStandInAndOnScreen() throws Exception {
        HomeScreen home = openStore(1);
        ToggleButton toggle = menu(home, R.id.sideMenuParentView).findViewById(R.id.activateBtn);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        awaitToast("Store Open");
        assertEquals(1, storeStatus(102));
        assertEquals(1, CartHelper.getCurrentStore(home).getStatus());
        assertTrue(((ToggleButton) menu(home, R.id.sideMenuParentView).findViewById(R.id.activateBtn)).isChecked());

        ((ToggleButton) menu(home, R.id.sideMenuParentView).findViewById(R.id.activateBtn)).performClick();
        awaitToast("Store Closed");
        assertEquals(0, storeStatus(102));
        assertEquals(null, CartHelper.getCurrentStore(home));
        SelectStoreListScreen stores = next(home, SelectStoreListScreen.class);
        awaitRows(stores.findViewById(R.id.mRecyclerView), R.id.namTextView, "Green Leaf Cafe", "Spice Route Kitchen", "Daily Bakes");
    }

    static int storeStatus(int storeId) throws Exception {
        JSONArray stores = backend("Partner.GetCurrentUserStores", "partner1", "partner123", "search_params", "{}").getJSONArray("data");
        for (int i = 0; i < stores.length(); i++) {
            if (stores.getJSONObject(i).getInt("store_id") == storeId) {
                return stores.getJSONObject(i).getInt("status");
            }
        }
        throw new AssertionError("no store " + storeId);
    }

    @Test
    public void signOutThroughTheConfirmDialogClearsTheUser() throws Exception {
        HomeScreen home = openStore(0);
        menu(home, R.id.sideMenuParentView).findViewById(R.id.logoutTextView).performClick();
        assertEquals("Are you sure you want to sign out?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView15)).getText().toString());
        clickYes();
        assertEquals("Signout Successful", ShadowToast.getTextOfLatestToast());
        assertFalse(CartHelper.isUserLoggedIn(home));
        next(home, LoginScreen.class);
    }
}
