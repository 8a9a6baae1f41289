/*
 * Robolectric tests of the partner app's money and log screens: the passbook, the order statement
 * and the deliverer log. Each test opens one of these screens for a store through the side menu.
 * It then checks the rows of the screen's RecyclerView against the seeded backend data and drives
 * the shared filter dialog through filter(). It also checks the toast and placeholder shown when
 * the backend refuses a request or cannot be reached. Filter choices are read back from
 * FilterDbHelper under the screen's key, "passbook" or "statement", and the steps that stop the
 * backend or go offline come last in a test because every request after them fails.
 */
package tech.eltavel.mart.android.app.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderSearchParams;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AppDb.AppDatabase;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AppDb.DbModel;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.FilterDb.FilterDbHelper;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.OrderDetailScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.DelivererLogScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.HomeScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.Passbookscreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.StatementScreen;

public class MoneyAndLogsTest extends AppTestCase {

    /** Opens the screen's filter dialog, picks the two dates in the date pickers and submits. */
    static void filter(android.app.Activity screen, LocalDate start, LocalDate end) {
        click(screen, R.id.filterBtn);
        Dialog filter = dialog();
        // Start is picked before end, so the dialog validates the pair it ends up with on submit.
        pickDate(filter, R.id.start_date, start);
        pickDate(filter, R.id.end_date, end);
        click(filter, R.id.submit_btn);
    }

    @Test
    public void passbookShowsVouchersWithTheirOrdersAndKeepsItsDateFilter() throws Exception {
        Passbookscreen passbook = openFromMenu(openStore(0), "Passbook", Passbookscreen.class);
        later(300); // it loads 270 ms after opening
        RecyclerView vouchers = passbook.findViewById(R.id.log_recyclerView);
        // Fetching the first row before the count assertion means the list is populated when the
        // adapter is read.
        View first = row(vouchers, 0);
        // Completed orders 5006-5009 of the last 30 days, one voucher per day, newest first.
        assertEquals(4, vouchers.getAdapter().getItemCount());
        // The newest voucher is the one for order 5006, with its net amount shown as a plain
        // decimal.
        assertEquals("Green Leaf Cafe", text(first, R.id.nameTextview));
        assertEquals("493.9", text(first, R.id.amountTextView));
        assertEquals("5006", text(first, R.id.orderIdsTextView));
        // Accepts a two-digit day, three-letter month, four-digit year, then a 12-hour time with
        // AM or PM.
        assertTrue(text(first, R.id.dateTextView).matches("\\d\\d \\w{3} \\d{4}, \\d\\d:\\d\\d [AP]M"));

        // Expanding the voucher fills its inner orderRecyclerView with one entry per order it
        // covers.
        first.findViewById(R.id.expandViewBtn).performClick();
        View entry = row(first.findViewById(R.id.orderRecyclerView), 0);
        assertEquals("Order Id : 5006", text(entry, R.id.OrderIDText));
        assertEquals("Payment Method : UPI", text(entry, R.id.paymentModeTextView));
        assertEquals("Net Amount : 493.9", text(entry, R.id.netAmountTextView));
        entry.findViewById(R.id.viewOrderTextView).performClick();
        OrderDetailScreen detail = next(passbook, OrderDetailScreen.class);
        // The detail screen fills its fields after a request, so the test waits for the order id
        // rather than reading it at once.
        await(() -> "5006".equals(text(detail, R.id.orderIdTextView)));
        // The expanded holder bound to another voucher starts collapsed.
        vouchers.getAdapter().onBindViewHolder(vouchers.getChildViewHolder(first), 1);
        // Without this reset, a recycled holder would show the previous voucher's expanded order
        // list under a different voucher.
        assertEquals(View.GONE, first.findViewById(R.id.subDetailsLayout).getVisibility());

        // A second passbook opened from the menu leaves this one its own list.
        openFromMenu(passbook, "Passbook", Passbookscreen.class);
        // From five days ago to today: 5006 (about 2 days old) and 5007 (about 4 days), not 5008 (7 days).
        String start = LocalDate.now().minusDays(5).toString();
        // The filter goes to the first passbook, and the await on its own list checks that the
        // newer screen did not take the result.
        filter(passbook, LocalDate.now().minusDays(5), LocalDate.now());
        await(() -> vouchers.getAdapter().getItemCount() == 2);
        assertEquals("5007", text(row(vouchers, 1), R.id.orderIdsTextView));
        // The stored filter is a JSON text; only its start date in ISO form and today's date as
        // CommonFunctions formats it are checked.
        String saved = new FilterDbHelper(passbook).getValueByKey("passbook").get(0).getFilter_query();
        // The saved text is passed as the assertion message so a failure prints what was stored.
        assertTrue(saved, saved.contains("\"start_date\":\"" + start + "\"") && saved.contains(CommonFunctions.getCuurentDate()));
    }

    @Test
    public void passbookVoucherListsEveryOrderOfItsDay() throws Exception {
        // Store index 2 has a voucher covering two orders placed on the same day.
        Passbookscreen passbook = openFromMenu(openStore(2), "Passbook", Passbookscreen.class);
        later(300);
        View voucher = row(passbook.findViewById(R.id.log_recyclerView), 0);
        assertEquals("Order Id's : ", text(voucher, R.id.orderIdLabel));
        // The order of ids inside one voucher is not fixed, so either order is accepted.
        assertTrue(text(voucher, R.id.orderIdsTextView).matches("5301, 5302|5302, 5301"));
    }

    @Test
    public void passbookShowsTheServersRefusal() throws Exception {
        Passbookscreen passbook = openFromMenu(openStore(0), "Passbook", Passbookscreen.class);
        later(300);
        // The result is unused; the call makes sure the first voucher is there before any filter
        // is applied.
        row(passbook.findViewById(R.id.log_recyclerView), 0);
        View placeholder = passbook.findViewById(R.id.placeHolderLayout);
        LocalDate today = LocalDate.now();
        // No completed order falls nine to ten days back, so the server answers with no records.
        filter(passbook, today.minusDays(10), today.minusDays(9));
        awaitToast("No records in passbook");
        // An empty answer must still hide the loading placeholder.
        assertEquals(View.GONE, placeholder.getVisibility());
        // The dialog refuses an earlier end date and sends nothing; the server refuses such a range too, and the screen shows why.
        filter(passbook, today, today.minusDays(1));
        assertEquals("Please enter valid end date", ShadowToast.getTextOfLatestToast());
        // Setting the params directly skips the dialog's own date check, so the reversed range for
        // store 101 reaches the server.
        OrderSearchParams range = new OrderSearchParams();
        range.setStore_id(101);
        range.setStart_date(today.toString());
        range.setEnd_date(today.minusDays(1).toString());
        passbook.setSearchParams(range);
        awaitToast("End date is before start date");
        assertEquals(View.GONE, placeholder.getVisibility());
        // Every request after this point fails to connect.
        stopBackend();
        filter(passbook, today.minusDays(5), today);
        awaitToast(UNREACHABLE);
        assertEquals(View.GONE, placeholder.getVisibility());
    }

    @Test
    public void statementTabsShowOrdersAdjustmentsChargebacksAndAMatchingSummary() throws Exception {
        // No later() wait here; the row lookups below are the only synchronisation before reading
        // the list.
        StatementScreen statement = openFromMenu(openStore(0), "Order Statement", StatementScreen.class);
        RecyclerView list = statement.findViewById(R.id.log_recyclerView);
        assertEquals("Order Id : 5006", text(row(list, 0), R.id.OrderIDText));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("10.0", text(row(list, 0), R.id.tipTextView));
        // The tip shows because platform tips are enabled in the seeded settings; the next test
        // turns them off.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tipTextView).getVisibility());
        assertEquals("Cash On Delivery", text(row(list, 1), R.id.paymentModeTextView));
        // Summing the four order rows gives the expected summary net for the comparison further
        // down.
        double net = 0;
        for (int i = 0; i < 4; i++) {
            net += Double.parseDouble(text(row(list, i), R.id.netAmountTextView));
        }
        // The expanded holder bound to another order starts collapsed.
        View expanded = row(list, 0);
        expanded.findViewById(R.id.expandViewBtn).performClick();
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(expanded), 1);
        assertEquals(View.GONE, expanded.findViewById(R.id.subDetailsLayout).getVisibility());
        click(statement, R.id.adjustmentTabBtn);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Packaging charges reimbursed", text(row(list, 0), R.id.descriptionText));
        // The second adjustment is a debit, shown with a minus sign.
        assertEquals("-100.0", text(row(list, 1), R.id.netAmountTextView));
        click(statement, R.id.chargeBackTabBtn);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Order Id : 5009", text(row(list, 0), R.id.OrderIDText));
        click(statement, R.id.summaryTabBtn);
        View summary = statement.findViewById(R.id.summeryLayout);
        assertEquals(View.VISIBLE, summary.getVisibility());
        assertEquals("Count : 4", text(summary, R.id.countText));
        assertEquals(net, Double.parseDouble(text(summary, R.id.netAmountTextView)), 0.001);
        // Online and cash totals together must equal the net, so each order is counted in exactly
        // one of the two.
        assertEquals(net, Double.parseDouble(text(summary, R.id.totalOnlineText)) + Double.parseDouble(text(summary, R.id.totalCashTextView)), 0.001);

        // From three days ago: only 5006 and the adjustment of three days ago, also with a second
        // statement opened from the menu.
        openFromMenu(statement, "Order Statement", StatementScreen.class);
        // The filter installs a new adapter rather than updating this one, so the wait compares
        // identities.
        RecyclerView.Adapter<?> chargebacks = list.getAdapter();
        filter(statement, LocalDate.now().minusDays(3), LocalDate.now());
        await(() -> list.getAdapter() != chargebacks);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Order Id : 5006", text(row(list, 0), R.id.OrderIDText));
        String orderNet = text(row(list, 0), R.id.netAmountTextView);
        click(statement, R.id.summaryTabBtn);
        assertEquals("Count : 1", text(summary, R.id.countText));
        // With one order, the summary net must be the very same text as that order's net.
        assertEquals(orderNet, text(summary, R.id.netAmountTextView));
        click(statement, R.id.adjustmentTabBtn);
        // The date filter applies to the adjustments tab too, leaving the one from three days ago.
        assertEquals(1, list.getAdapter().getItemCount());

        // Clear drops the saved filter and reloads the last 30 days.
        RecyclerView.Adapter<?> filtered = list.getAdapter();
        click(statement, R.id.filterBtn);
        // hideDialogBtn is the dialog's clear action here, not a plain dismiss.
        click(dialog(), R.id.hideDialogBtn);
        await(() -> list.getAdapter() != filtered);
        click(statement, R.id.orderTabBtn);
        assertEquals(4, list.getAdapter().getItemCount());
        // Clearing deletes the stored "statement" filter instead of saving an empty one.
        assertEquals(0, new FilterDbHelper(statement).getValueByKey("statement").size());

        // Offline, a new filter shows the error and ends the placeholder.
        offline(statement);
        filter(statement, LocalDate.now().minusDays(3), LocalDate.now());
        awaitToast(statement.getString(R.string.internetError));
        assertEquals(View.GONE, statement.findViewById(R.id.placeHolderLayout).getVisibility());
    }

    @Test
    public void statementHidesTheTipWhenThePlatformDisablesTips() throws Exception {
        HomeScreen home = openStore(0);
        AppDatabase db = new AppDatabase(home);
        DbModel settings = db.getValueByKey("PlatformSettings").get(0);
        // A plain text replace on the stored JSON; if the settings do not contain exactly this
        // text, nothing changes and the assertion below fails.
        settings.setItemValue(settings.getItemValue().replace("\"disable_tip\":false", "\"disable_tip\":true"));
        db.updateByKey(settings, "PlatformSettings");
        // The statement is opened only after the settings are saved, since binding the rows reads
        // the tip setting.
        StatementScreen statement = openFromMenu(home, "Order Statement", StatementScreen.class);
        assertEquals(View.GONE, row(statement.findViewById(R.id.log_recyclerView), 0).findViewById(R.id.tipTextView).getVisibility());
    }

    @Test
    public void delivererLogListsNewestFirstRefreshesAndPagesOnScroll() throws Exception {
        DelivererLogScreen log = openFromMenu(openStore(0), "Deliverer Log", DelivererLogScreen.class);
        RecyclerView list = log.findViewById(R.id.log_recyclerView);
        View newest = row(list, 0);
        // The first page holds 10 log entries, newest first.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Order ID : 5003", text(newest, R.id.OrderIDText));
        assertEquals("Log Type : leave", text(newest, R.id.logTypeTextView));
        assertEquals("Comments : Customer address unreachable", text(newest, R.id.commentTextView));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.commentTextView).getVisibility());
        // The comment line is shown only for entries that have a comment.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.commentTextView).getVisibility());

        // A pull from the top reloads the first page into a new list.
        RecyclerView.Adapter<?> before = list.getAdapter();
        pullToRefresh(log.findViewById(R.id.swiperefresh));
        // The list is also hidden while refreshing, so the wait needs both the new adapter and the
        // list visible again.
        await(() -> list.getAdapter() != before && list.getVisibility() == View.VISIBLE);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Order ID : 5003", text(row(list, 0), R.id.OrderIDText));

        // A refused next page ends its load, so scrolling back to the end asks again.
        backend("User.Block", "admin", "admin123", "user_id", "1");
        await(() -> {
            list.scrollBy(0, 200);
            return "This account is blocked".equals(ShadowToast.getTextOfLatestToast());
        });
        backend("User.Unblock", "admin", "admin123", "user_id", "1");
        // Scrolling back up means the next downward scroll reaches the end afresh and can trigger
        // a load.
        list.scrollBy(0, -200);
        // Scrolling to the end loads the next page: the store's 3 oldest rows.
        await(() -> {
            list.scrollBy(0, 200);
            // 10 rows on the first page plus the store's 3 remaining rows make 13.
            return list.getAdapter().getItemCount() == 13;
        });
        assertEquals("Order ID : 5010", text(row(list, 12), R.id.OrderIDText));
        assertEquals("Log Type : pick", text(row(list, 12), R.id.logTypeTextView));

        // Back at the top, a pull without the backend shows the error and ends the placeholder and
        // the spinner.
        list.scrollBy(0, -10000);
        stopBackend();
        pullToRefresh(log.findViewById(R.id.swiperefresh));
        awaitToast(UNREACHABLE);
        assertEquals(View.GONE, log.findViewById(R.id.placeHolderLayout).getVisibility());
        // A second pull after the failed one; the test only requires that it does not throw.
        pullToRefresh(log.findViewById(R.id.swiperefresh));
    }
}
