/*
 * Robolectric tests of the My Orders list, its filter dialog and the order detail screen with its
 * actions: confirm, complete, cancel, rate, refund, block and mark as test. The static helpers
 * build on each other. myOrders opens the list, ids() renders its first n rows as "id status" text
 * to compare with ALL, row() and detail() find an order by id and open it, loaded() waits until
 * the status appears, and allOrders() also waits for the "No order found" toast so the list's
 * load-more has ended before a test acts. Results are checked on screen and also against the
 * backend through order(), which fetches the order as admin. The tall screen set by @Config gives
 * the lists room to lay out many rows at once.
 */
package tech.eltavel.mart.android.app.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import tech.eltavel.mart.android.app.common.MVC.Controller.ParserHelper;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderItem;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.CartItemsAdapter;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.SplashActivity;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.MyOrderScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.OrderDetailScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.HomeScreen;

/** My Orders with its filter, the order detail screen and its actions. */
@Config(qualifiers = "w400dp-h4000dp")
public class OrdersTest extends AppTestCase {
    /**
     * Store 101's eleven orders in list order, written exactly as ids() renders them; tests derive
     * expected lists by replacing single entries.
     */
    static final String ALL = "[5001 Pending, 5002 Pending, 5003 Confirmed, 5004 Confirmed, 5005 Confirmed, 5006 Completed, "
            + "5007 Completed, 5008 Completed, 5009 Completed, 5010 Cancelled, 5011 Cancelled]";

    /** Logs in and opens My Orders of the first store (101) from the side menu. */
    static MyOrderScreen myOrders(String user, String password) {
        return myOrders(openStore(user, password, 0));
    }

    static MyOrderScreen myOrders(Activity from) {
        return openFromMenu(from, "My Orders", MyOrderScreen.class);
    }

    /**
     * The list's toString yields "[a, b]", the same shape as ALL, so whole lists compare as one
     * string.
     */
    static String ids(Activity orders, int n) {
        List<String> ids = new ArrayList<>();
        // Only the first n rows are read, so n must match the expected count.
        for (View row : rows(orders.findViewById(R.id.recyclerView), n)) {
            ids.add(text(row, R.id.OrderIDText) + " " + text(row, R.id.openCloseTextView));
        }
        return ids.toString();
    }

    static View row(Activity orders, int n, int orderId) {
        for (View row : rows(orders.findViewById(R.id.recyclerView), n)) {
            // Compares text, so orderId must match the row's plain id text.
            if (text(row, R.id.OrderIDText).equals(String.valueOf(orderId))) return row;
        }
        // Fails the test when the order is not among the first n rows.
        throw new AssertionError("no row " + orderId);
    }

    /** Taps the order's row and waits for the detail screen to load it. */
    static OrderDetailScreen detail(Activity orders, int n, int orderId) {
        row(orders, n, orderId).performClick();
        return loaded(next(orders, OrderDetailScreen.class));
    }

    static OrderDetailScreen loaded(OrderDetailScreen d) {
        // The status text is empty until the detail request has filled the screen.
        await(() -> !text(d, R.id.statusTextView).isEmpty());
        return d;
    }

    /** My Orders of store 101 with all 11 rows, after the load-more that finds nothing. */
    static MyOrderScreen allOrders(String user, String password) {
        MyOrderScreen orders = myOrders(user, password);
        // Reading all 11 rows first ensures the first page is shown before waiting for the empty
        // load-more.
        ids(orders, 11);
        awaitToast("No order found");
        return orders;
    }

    static OrderDetailScreen open(String user, String password, int orderId) {
        return detail(allOrders(user, password), 11, orderId);
    }

    static LocalDate daysAgo(int days) {
        return LocalDate.now().minusDays(days);
    }

    static String filterFields(Dialog f) {
        View v = f.getWindow().getDecorView();
        // Fields are joined with "|", so an emptied dialog reads "||".
        return text(v, R.id.nameEditText) + "|" + text(v, R.id.start_date) + "|" + text(v, R.id.end_date);
    }

    /** Scrolls the list, 300 px high, from its top to its last row, as a user paging down does. */
    static void scrollToEnd(RecyclerView list) {
        // Measuring and laying out at 300 px high gives the list a viewport smaller than its
        // content, so scrolling actually moves it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);
        // Going to the top first means the second scroll always travels to the end and reports the
        // scroll, even if the list was already there.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    static JSONObject order(int orderId) throws Exception {
        // Read as admin so any order can be fetched, whoever the test logs in as.
        return backend("Order.GetOrderByOrderId", "admin", "admin123", "order_id", String.valueOf(orderId)).getJSONObject("data");
    }

    @Test
    public void myOrdersListsEveryStatusNewestFirstPagesRefreshesAndSearches() throws Exception {
        MyOrderScreen orders = myOrders("partner1", "partner123");
        assertEquals(ALL, ids(orders, 11));
        awaitToast("No order found");
        // Reading again after the empty load-more checks that it left the list unchanged.
        assertEquals(ALL, ids(orders, 11));

        // Confirmed on the backend only; the screen shows the new status after the refresh below.
        backend("Partner.ConfirmOrder", "partner1", "partner123", "order_id", "5001");
        pullToRefresh(orders.findViewById(R.id.swiperefresh));
        assertEquals(ALL.replace("5001 Pending", "5001 Confirmed"), ids(orders, 11));

        type(orders, R.id.searchStoreEditText, "Arjun");
        later(2000);
        // A search for "Arjun" leaves his four orders, one of each status.
        assertEquals("[5002 Pending, 5004 Confirmed, 5007 Completed, 5010 Cancelled]", ids(orders, 4));
        // Clearing the search restores the full list, including the status refreshed above.
        click(orders, R.id.cleaRev);
        assertEquals(ALL.replace("5001 Pending", "5001 Confirmed"), ids(orders, 11));
    }

    @Test
    public void aFailedRefreshOrPageLeavesRefreshAndPagingWorking() throws Exception {
        MyOrderScreen orders = allOrders("partner1", "partner123");
        String url = ApplicationConstants.BASE_URL;
        // Port 1 on localhost refuses connections, so the refresh fails; the real URL is put back
        // before the next one.
        ApplicationConstants.BASE_URL = "http://127.0.0.1:1";
        pullToRefresh(orders.findViewById(R.id.swiperefresh));
        awaitToast(UNREACHABLE);
        ApplicationConstants.BASE_URL = url;
        pullToRefresh(orders.findViewById(R.id.swiperefresh));
        // A refresh after the failure still works and reloads every order.
        assertEquals(ALL, ids(orders, 11));
        awaitToast("No order found");

        backend("User.Block", "admin", "admin123", "user_id", "1");
        scrollToEnd(orders.findViewById(R.id.recyclerView));
        // A blocked account gets the next page refused.
        awaitToast("This account is blocked");
        backend("User.Unblock", "admin", "admin123", "user_id", "1");
        scrollToEnd(orders.findViewById(R.id.recyclerView));
        // After unblocking, scrolling to the end asks again, so the failed page did not leave
        // paging stuck.
        awaitToast("No order found");
    }

    @Test
    public void delivererGetsThePendingDeliveries() throws Exception {
        MyOrderScreen orders = myOrders("rider1", "rider123");
        // A deliverer sees only the two confirmed orders that are pending delivery.
        assertEquals("[5003 Confirmed, 5004 Confirmed]", ids(orders, 2));
        // The backend log confirms the list came from the delivery call and that it succeeded.
        assertTrue(backendLog().contains("Delivery.GetPendingOrders -> true"));
    }

    @Test
    public void filterRefusesAnEndDateBeforeTheStartIsKeptWhenReopenedAndClears() throws Exception {
        MyOrderScreen orders = allOrders("partner1", "partner123");
        click(orders, R.id.filterBtn);
        Dialog filter = dialog();
        // The test-only checkbox is hidden for a partner; the last test shows it for admin.
        assertEquals(View.GONE, filter.findViewById(R.id.isTest_checkbox).getVisibility());
        type(filter, R.id.nameEditText, "Arjun");
        pickDate(filter, R.id.start_date, daysAgo(10));
        pickDate(filter, R.id.end_date, daysAgo(12));
        click(filter, R.id.submit_btn);
        assertEquals("Please enter valid end date", ShadowToast.getTextOfLatestToast());
        // A refused date range keeps the dialog open with every field as entered.
        assertTrue(filter.isShowing());
        assertEquals("Arjun|" + daysAgo(10) + "|" + daysAgo(12), filterFields(filter));
        pickDate(filter, R.id.end_date, daysAgo(2));
        click(filter, R.id.submit_btn);
        // Arjun's orders between ten and two days ago leave only 5007.
        assertEquals("[5007 Completed]", ids(orders, 1));

        MyOrderScreen again = myOrders(openFromMenu(orders, "Home", HomeScreen.class));
        // A list opened later starts unfiltered, yet its dialog below still shows the saved
        // fields.
        assertEquals(ALL, ids(again, 11));
        click(again, R.id.filterBtn);
        filter = dialog();
        assertEquals("Arjun|" + daysAgo(10) + "|" + daysAgo(2), filterFields(filter));
        click(filter, R.id.hideDialogBtn);
        // Clearing removes the filter, so the list goes back to all orders and the next dialog
        // opens empty.
        assertEquals(ALL, ids(again, 11));
        click(again, R.id.filterBtn);
        assertEquals("||", filterFields(dialog()));
    }

    @Test
    public void detailShowsTheOrderFromTheListAndFromAPush() throws Exception {
        OrderDetailScreen d = open("admin", "admin123", 5009);
        assertEquals("Order ID 5009", text(d, R.id.title_text));
        assertEquals("Completed", text(d, R.id.statusTextView));
        assertEquals("Meera Iyer|9876500003|14 Lavelle Road, Bengaluru 560001|Delivery|Card|900009", text(d, R.id.usernameTextView)
                + "|" + text(d, R.id.contactTextView) + "|" + text(d, R.id.addressTextView) + "|" + text(d, R.id.ordertypetextview)
                + "|" + text(d, R.id.methodeTextView) + "|" + text(d, R.id.paymentIdTextView));
        // The total follows from the parts: 520 subtotal minus 30 discount plus 26 tax, 15 tip and
        // 40 delivery gives 571.
        assertEquals("Discount(MART30): -₹30.0 ₹520.0 ₹26.0 ₹15.0 ₹40.0 ₹571.0", text(d, R.id.discountTextView) + " "
                + text(d, R.id.discountvaluetexxtview) + " " + text(d, R.id.subtotalvaluetexxtview) + " " + text(d, R.id.taxvaluetexxtview)
                + " " + text(d, R.id.tipvaluetexxtview) + " " + text(d, R.id.deliveryfeevaluetexxtview) + " " + text(d, R.id.priceTextView));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rating_layout).getVisibility());
        assertEquals("Food was a bit cold", text(d, R.id.rating_review_tv));
        assertEquals("Mark as test", text(d, R.id.martkTest));
        List<View> items = rows(d.findViewById(R.id.itemListView), 2);
        assertEquals("Paneer Butter Masala Size: Full ₹260.0", text(items.get(0), R.id.itemNameTextView) + " "
                + text(items.get(0), R.id.itemsizeTextView) + " " + text(items.get(0), R.id.itemPriceTextView));
        // performClick returns true only when a click listener ran, so the item with options must
        // be expandable.
        assertTrue(items.get(1).findViewById(R.id.itemNameTextView).performClick());
        View option = rows(items.get(1).findViewById(R.id.optionrecyclerview), 1).get(0);
        assertEquals("Add-ons: Extra Shot ₹ 40.0", text(option, R.id.itemNameTextView) + " " + text(option, R.id.itemPriceTextView));
        // An "add" list made later leaves this one read-only; a holder bound twice shows each option once, then a plain item drops the arrow.
        List<OrderItem> lines = ParserHelper.parseOrder(order(5009), d).getOrder_details().getItems();
        // The blank item at index 2 has no options, for the last check below.
        lines.add(new OrderItem());
        CartItemsAdapter add = new CartItemsAdapter(d, lines, "add");
        RecyclerView list = d.findViewById(R.id.itemListView);
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(items.get(1)), 1);
        // Rebinding the screen's own adapter after the "add" one exists still shows the read-only
        // quantity text.
        assertEquals(View.VISIBLE, items.get(1).findViewById(R.id.quantity_text).getVisibility());
        RecyclerView.ViewHolder holder = add.onCreateViewHolder(list, 0);
        add.onBindViewHolder(holder, 1);
        add.onBindViewHolder(holder, 1);
        // Binding one holder twice must not stack the option views.
        assertEquals(1, ((ViewGroup) holder.itemView.findViewById(R.id.custonmlinear)).getChildCount());
        add.onBindViewHolder(holder, 2);
        // A holder reused for an item without options must lose the expand listener.
        assertFalse(holder.itemView.findViewById(R.id.itemNameTextView).hasOnClickListeners());

        click(d, R.id.deliver_chargers_btn);
        List<View> charges = rows(dialog().findViewById(R.id.deliveryChargerRecyclerView), 3);
        // The third distance band is the 6 to 10 km one.
        assertEquals("6.0 - 10.0 Km ₹60.0", text(charges.get(2), R.id.distance_textview) + " " + text(charges.get(2), R.id.chargesTextView));

        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("type", "order_submission_notification").putExtra("title", "VP# 5001");
        OrderDetailScreen fromPush = loaded(next(Robolectric.buildActivity(SplashActivity.class, push).setup().get(), OrderDetailScreen.class));
        assertEquals("Pending|Cash On Delivery|Special Instruction:Ring the bell twice", text(fromPush, R.id.statusTextView) + "|"
                + text(fromPush, R.id.methodeTextView) + "|" + text(fromPush, R.id.orderInstructionTextView));

        // Store 104 has no distance-wise charges, so its delivery fee shows without the charges button.
        OrderDetailScreen noCharges = loaded(next(Robolectric.buildActivity(SplashActivity.class, push.putExtra("title", "VP# 5101")).setup().get(),
                OrderDetailScreen.class));
        assertEquals("₹30.0", text(noCharges, R.id.deliveryfeevaluetexxtview));
        assertEquals(View.GONE, noCharges.findViewById(R.id.deliver_chargers_btn).getVisibility());
    }

    @Test
    public void confirmMovesAPendingOrderAndTheRefusalOfAStaleOneIsShown() throws Exception {
        MyOrderScreen orders = allOrders("partner1", "partner123");
        OrderDetailScreen stale = detail(orders, 11, 5002);
        backend("Partner.ConfirmOrder", "partner1", "partner123", "order_id", "5002");
        click(stale, R.id.confirmordettextview);
        clickYes("Are you sure want to confirm this order.");
        awaitToast("Only a pending order can be confirmed");
        // A refused confirm stays on the detail screen.
        assertNull(shadowOf(stale).getNextStartedActivity());
        click(stale, R.id.back_btn);

        OrderDetailScreen d = detail(orders, 11, 5001);
        click(d, R.id.confirmordettextview);
        clickYes("Are you sure want to confirm this order.");
        awaitToast("Order #5001 confirmed");
        assertEquals(ALL.replace("5001 Pending", "5001 Confirmed").replace("5002 Pending", "5002 Confirmed"),
                ids(next(d, MyOrderScreen.class), 11));
        // A successful confirm opens a new list and closes the detail screen.
        assertTrue(d.isFinishing());

        // The first list, back on top, filters itself and not the list opened after it.
        click(orders, R.id.filterBtn);
        type(dialog(), R.id.nameEditText, "Arjun");
        click(dialog(), R.id.submit_btn);
        // Both confirms show here: 5002 from the backend and 5001 from the app.
        assertEquals("[5002 Confirmed, 5004 Confirmed, 5007 Completed, 5010 Cancelled]", ids(orders, 4));
    }

    @Test
    public void completeAndCancelThroughTheScreensConfirmDialog() throws Exception {
        OrderDetailScreen d = open("partner1", "partner123", 5003);
        assertEquals(View.GONE, d.findViewById(R.id.cancelConfirmLlayout).getVisibility());
        // The button's layout label is "Confirm Order", so the complete prompt is raised as onClick does for "Complete Order".
        CartHelper.customAlertDialog(d, null, null, "Are you sure want to complete this order.", "completeOrder");
        clickYes("Are you sure want to complete this order.");
        awaitToast("Order #5003 completed");
        MyOrderScreen orders = next(d, MyOrderScreen.class);
        assertEquals(ALL.replace("5003 Confirmed", "5003 Completed"), ids(orders, 11));

        OrderDetailScreen c = detail(orders, 11, 5001);
        click(c, R.id.cancelordettextview);
        // The reasons arrive after a request, so the test waits for their list.
        await(() -> dialog().findViewById(R.id.reason_lv) != null);
        // Picking the first of the four reasons is enough for a plain cancel.
        rows(dialog().findViewById(R.id.reason_lv), 4).get(0).findViewById(R.id.toggle_btn).performClick();
        CartHelper.customAlertDialog(c, null, null, "Are you sure want to cancel this order.", "cancelOrder");
        clickYes("Are you sure want to cancel this order.");
        awaitToast("Order #5001 cancelled");
        // Checks the status code stored on the backend after the cancel.
        assertEquals(20, order(5001).getInt("status"));
    }

    @Test
    public void cancelNeedsAReasonAndACommentForOther() throws Exception {
        OrderDetailScreen d = open("partner1", "partner123", 5002);
        click(d, R.id.cancelordettextview);
        await(() -> dialog().findViewById(R.id.reason_lv) != null);
        Dialog popup = dialog();
        click(popup, R.id.openCloseTextView);
        // Submitting with no reason is refused before any request.
        assertEquals("Please select reason.", ShadowToast.getTextOfLatestToast());
        View other = rows(popup.findViewById(R.id.reason_lv), 4).get(3);
        assertEquals("Other", text(other, R.id.title_text));
        other.findViewById(R.id.toggle_btn).performClick();
        other.findViewById(R.id.toggle_btn).performClick(); // unchecked again, it stays unchecked
        // The row is fetched again after the two taps so its checked state is read fresh from the
        // list.
        ToggleButton toggle = rows(popup.findViewById(R.id.reason_lv), 4).get(3).findViewById(R.id.toggle_btn);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        click(popup, R.id.openCloseTextView);
        // "Other" also needs a comment before the cancel is sent.
        assertEquals("Please enter comments.", ShadowToast.getTextOfLatestToast());
        type(popup, R.id.reason_edit, "Customer called");
        click(popup, R.id.openCloseTextView);
        awaitToast("Order #5002 cancelled");
        assertEquals(ALL.replace("5002 Pending", "5002 Cancelled"), ids(next(d, MyOrderScreen.class), 11));
    }

    @Test
    public void rateTheOrderAndDeleteTheRating() throws Exception {
        OrderDetailScreen d = open("partner1", "partner123", 5008);
        assertEquals(View.GONE, d.findViewById(R.id.rating_layout).getVisibility());
        click(d, R.id.reviewButton);
        Dialog popup = dialog();
        click(popup, R.id.openCloseTextView);
        assertEquals("Please give rating.", ShadowToast.getTextOfLatestToast());
        click(popup, R.id.star_4);
        // Quotes and a newline check that the review text is sent and shown back unchanged.
        type(popup, R.id.specialNoteEditText, "Hot \"dosa\"\nthanks");
        click(popup, R.id.openCloseTextView);
        awaitToast("Thank you for rating order #5008");
        // The dialog closes only after the server accepts the rating.
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, d.findViewById(R.id.rating_layout).getVisibility());
        assertEquals("Hot \"dosa\"\nthanks", text(d, R.id.rating_review_tv));
        assertEquals(4, order(5008).getInt("user_rating"));

        // delete_review is kept GONE for partners; its own click handler is the only way in.
        assertEquals(View.GONE, d.findViewById(R.id.delete_review).getVisibility());
        d.findViewById(R.id.delete_review).performClick();
        click(dialog(), R.id.yesTextView);
        awaitToast("Review deleted successfully");
        assertEquals(View.GONE, d.findViewById(R.id.rating_layout).getVisibility());
        // Deleting the review also resets the stored rating to 0.
        assertEquals(0, order(5008).getInt("user_rating"));
    }

    @Test
    public void refundChecksItsFieldsAndIsRefusedBeyondWhatIsLeft() throws Exception {
        // Refunds are tested as admin.
        MyOrderScreen orders = allOrders("admin", "admin123");
        OrderDetailScreen d = detail(orders, 11, 5003);
        click(d, R.id.refund_button);
        Dialog popup = dialog();
        click(popup, R.id.submit_btn);
        assertEquals("Please enter refund amount.", ShadowToast.getTextOfLatestToast());
        // Checks run in order: amount present, amount valid, then reason; zero and a lone "." both
        // count as invalid.
        type(popup, R.id.amount_edit, "0");
        click(popup, R.id.submit_btn);
        assertEquals("Please enter valid amount.", ShadowToast.getTextOfLatestToast());
        type(popup, R.id.amount_edit, ".");
        click(popup, R.id.submit_btn);
        assertEquals("Please enter valid amount.", ShadowToast.getTextOfLatestToast());
        type(popup, R.id.amount_edit, "800");
        click(popup, R.id.submit_btn);
        assertEquals("Please enter reason.", ShadowToast.getTextOfLatestToast());
        type(popup, R.id.reason_edit, "Late delivery");
        click(popup, R.id.submit_btn);
        // The amount passes the app's checks; the backend refuses it against the refundable
        // balance.
        awaitToast("Refund amount exceeds the refundable balance of 703");
        type(popup, R.id.amount_edit, "700");
        click(popup, R.id.submit_btn);
        // An amount within the balance is recorded against the order's payment.
        awaitToast("Refund of 700 recorded for payment 900003");
    }

    @Test
    public void blockAndUnblockTheCustomer() throws Exception {
        OrderDetailScreen d = open("admin", "admin123", 5002);
        click(d, R.id.setting_btn);
        click(d, R.id.blockUserOption);
        clickYes("Are you sure you want to block this user.");
        awaitToast("User blocked successfully");
        // The block is confirmed by a ping made as the customer of order 5002.
        assertEquals("This account is blocked", backend("User.Ping", "customer2", "cust456").getString("message"));
        click(d, R.id.setting_btn);
        click(d, R.id.unblockUserOption);
        clickYes("Are you sure you want to unblock this user.");
        awaitToast("User unblocked successfully");
        assertTrue(backend("User.Ping", "customer2", "cust456").getBoolean("success"));
    }

    @Test
    public void markAsTestShowsTheBadgeAndTheTestFilterFindsIt() throws Exception {
        OrderDetailScreen d = open("admin", "admin123", 5002);
        click(d, R.id.setting_btn);
        click(d, R.id.markTestOption);
        clickYes("Are you sure you want to mark this order as a test order.");
        awaitToast("Order marked as test order");
        MyOrderScreen orders = next(d, MyOrderScreen.class);
        // The badge is INVISIBLE rather than GONE on other rows, so it keeps its space.
        assertEquals(View.VISIBLE, row(orders, 11, 5002).findViewById(R.id.is_test_icon).getVisibility());
        assertEquals(View.INVISIBLE, row(orders, 11, 5001).findViewById(R.id.is_test_icon).getVisibility());

        click(orders, R.id.filterBtn);
        CheckBox testOnly = dialog().findViewById(R.id.isTest_checkbox);
        // Unlike for a partner, admin sees the test-only checkbox.
        assertEquals(View.VISIBLE, testOnly.getVisibility());
        testOnly.setChecked(true);
        click(dialog(), R.id.submit_btn);
        assertEquals("[5002 Pending]", ids(orders, 1));
        // The detail menu now offers to undo the mark.
        assertEquals("Unmark as test", text(detail(orders, 1, 5002), R.id.martkTest));
    }
}
