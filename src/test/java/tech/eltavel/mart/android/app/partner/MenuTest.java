package tech.eltavel.mart.android.app.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.EditItemScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.MenuScreen;

public class MenuTest extends AppTestCase {

    /**
     * Waits for the first catalog row to be laid out, so callers can read the catalog list
     * straight away instead of finding an empty adapter.
     */
    static MenuScreen openMenu() {
        MenuScreen menu = openFromMenu(openStore(0), "My Menu", MenuScreen.class);
        row(menu.findViewById(R.id.log_recyclerView), 0);
        return menu;
    }

    /** The item row at that position under the catalog at that position of My Menu. */
    static View item(MenuScreen menu, int catalog, int position) {
        // Goes through two levels of list: the catalog row in the outer list, then the item row
        // inside that catalog's own itemrecyclerview, with row scrolling and waiting at each
        // level; for example, item(menu, 0, 2) is the third item of the first catalog.
        return row(row(menu.findViewById(R.id.log_recyclerView), catalog).findViewById(R.id.itemrecyclerview), position);
    }

    /**
     * Skips the app and posts Store.GetStoreCatalogs as partner1, then scans the flat
     * store_catalog_items array for the first entry with an exactly equal name. It returns null
     * when no entry matches, so callers that chain getInt fail with a NullPointerException rather
     * than an assertion.
     */
    static JSONObject backendItem(String name) throws Exception {
        JSONArray items = backend("Store.GetStoreCatalogs", "partner1", "partner123", "store_id", "101")
                .getJSONObject("data").getJSONArray("store_catalog_items");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("name").equals(name)) return items.getJSONObject(i);
        }
        return null;
    }

    /** Taps the toggle of the add-mode step row with that name, then lets the list redraw. */
    static void pick(EditItemScreen edit, String name) {
        // Only children the ListView has already laid out are searched, so the polling lets the
        // list populate. If two rows share the name, the later one wins because found is
        // overwritten.
        ListView list = edit.findViewById(R.id.stepListView);
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(text(list.getChildAt(i), R.id.nameTextView))) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        found[0].findViewById(R.id.toggleBtn).performClick();
        // Idling after the tap lets the list and the next button update before the caller asserts
        // on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myMenuListsCatalogsWithItemsPricesAndAvailability() throws Exception {
        MenuScreen menu = openMenu();
        RecyclerView catalogs = menu.findViewById(R.id.log_recyclerView);
        assertEquals(3, catalogs.getAdapter().getItemCount());
        assertEquals("Breakfast", text(row(catalogs, 0), R.id.section_name_tv));
        assertEquals("Beverages", text(row(catalogs, 2), R.id.section_name_tv));
        assertEquals("Masala Dosa", text(item(menu, 0, 0), R.id.itemNameTextView));
        // The list shows the price in brackets with one decimal, while the edit screen shows the
        // same 90 as "90".
        assertEquals("(90.0)", text(item(menu, 0, 0), R.id.priceTextView));
        assertTrue(((CompoundButton) item(menu, 0, 0).findViewById(R.id.statusToggleBtn)).isChecked());
        assertEquals("Veg Club Sandwich", text(item(menu, 0, 2), R.id.itemNameTextView));
        assertFalse(((CompoundButton) item(menu, 0, 2).findViewById(R.id.statusToggleBtn)).isChecked());
        assertEquals("Cold Coffee", text(item(menu, 2, 2), R.id.itemNameTextView));
    }

    @Test
    public void switchingAnItemOffAndOnChangesItOnTheServer() throws Exception {
        MenuScreen menu = openMenu();
        item(menu, 0, 0).findViewById(R.id.statusToggleBtn).performClick();
        awaitToast("Masala Dosa is now unavailable");
        // Each toggle must reach the server: status 0 after switching off, 1 after switching on.
        assertEquals(0, backendItem("Masala Dosa").getInt("status"));
        item(menu, 0, 0).findViewById(R.id.statusToggleBtn).performClick();
        awaitToast("Masala Dosa is now available");
        assertEquals(1, backendItem("Masala Dosa").getInt("status"));

        // Without the backend the toggle shows the error, and the store's switch then shows no
        // blocking dialog; My Menu shows the error and ends its placeholder.
        stopBackend();
        item(menu, 0, 0).findViewById(R.id.statusToggleBtn).performClick();
        awaitToast(UNREACHABLE);
        // The dialog count before the store switch lets the later assert prove the switch opened
        // no new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Clearing the toasts is needed because the next expected toast has the same text, and
        // awaitToast would otherwise match the old one at once.
        ShadowToast.reset();
        sideMenu(menu).findViewById(R.id.activateBtn).performClick();
        awaitToast(UNREACHABLE);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        ShadowToast.reset();
        // A fresh MenuScreen built with no intent checks that the first load also reports the
        // error and hides its placeholder.
        MenuScreen again = Robolectric.buildActivity(MenuScreen.class).setup().get();
        awaitToast(UNREACHABLE);
        assertEquals(View.GONE, again.findViewById(R.id.placeHolderLayout).getVisibility());
    }

    @Test
    public void addingAnItemGoesThroughTheStepsAndShowsItOnMyMenu() throws Exception {
        MenuScreen menu = openMenu();
        click(menu, R.id.addTextView);
        EditItemScreen edit = next(menu, EditItemScreen.class);
        View nextButton = edit.findViewById(R.id.nextButton);
        // Each step keeps next disabled until a choice or text is given; after the catalog step
        // the button stays off until a section name is typed.
        pick(edit, "Desserts");
        assertTrue(nextButton.isEnabled());
        click(edit, R.id.nextButton);
        assertFalse(nextButton.isEnabled());
        type(edit, R.id.newSectionEditText, "Ice Creams");
        assertTrue(nextButton.isEnabled());
        click(edit, R.id.nextButton);
        pick(edit, "Veg");
        assertTrue(nextButton.isEnabled());
        click(edit, R.id.nextButton);
        type(edit, R.id.itemNameEditText, "Kulfi");
        type(edit, R.id.itemPriceEditText, "75.5");
        click(edit, R.id.saveButton);
        awaitToast("Item saved");

        JSONObject kulfi = backendItem("Kulfi");
        // The saved item carries the catalog picked at the first step, the newly typed section,
        // the picked category and the typed price, and is available by default.
        assertEquals(4, kulfi.getInt("catalog_id"));
        assertEquals("Ice Creams", kulfi.getString("store_catalog_section_name"));
        assertEquals(1, kulfi.getInt("item_category_id"));
        assertEquals(75.5, kulfi.getDouble("price"), 0);
        assertEquals(1, kulfi.getInt("status"));
        MenuScreen back = next(edit, MenuScreen.class);
        // The new item appears under Desserts, the fourth catalog row.
        assertEquals("Desserts", text(row(back.findViewById(R.id.log_recyclerView), 3), R.id.section_name_tv));
        assertEquals("Kulfi", text(item(back, 3, 0), R.id.itemNameTextView));
        assertEquals("(75.5)", text(item(back, 3, 0), R.id.priceTextView));
    }

    @Test
    public void editingAnItemChangesItsNamePriceAndSection() throws Exception {
        MenuScreen menu = openMenu();
        item(menu, 0, 0).findViewById(R.id.editBtn).performClick();
        EditItemScreen edit = next(menu, EditItemScreen.class);
        // The edit screen fills its fields after opening, so the test waits until the catalog
        // spinner shows Breakfast before reading the other fields.
        await(() -> "Breakfast".equals(text(edit, R.id.item_menu_spinner)));
        assertEquals("South Indian", text(edit, R.id.item_section_spinner));
        assertEquals("Masala Dosa", text(edit, R.id.itemNameEditText));
        assertEquals("90", text(edit, R.id.itemPriceEditText));
        type(edit, R.id.itemNameEditText, "Ghee Dosa");
        type(edit, R.id.itemPriceEditText, "95");
        click(edit, R.id.item_section_spinner);
        View sandwiches = row(edit.findViewById(R.id.section_recyclerview), 1);
        assertEquals("Sandwiches", text(sandwiches, R.id.section_item_name));
        sandwiches.performClick();
        click(edit, R.id.saveButton);
        awaitToast("Item saved");

        JSONObject dosa = backendItem("Ghee Dosa");
        assertEquals(301, dosa.getInt("store_catalog_item_id"));
        assertEquals(95, dosa.getDouble("price"), 0);
        // The item keeps its id, so the edit updates it rather than creating a new one, and only
        // the section moves.
        assertEquals(202, dosa.getInt("store_catalog_section_id"));
        MenuScreen back = next(edit, MenuScreen.class);
        assertEquals("Ghee Dosa", text(item(back, 0, 0), R.id.itemNameTextView));
        assertEquals("(95.0)", text(item(back, 0, 0), R.id.priceTextView));
    }

    @Test
    public void anEmptyNameOrPriceIsRefusedBeforeAnyRequest() throws Exception {
        MenuScreen menu = openMenu();
        item(menu, 0, 1).findViewById(R.id.editBtn).performClick();
        EditItemScreen edit = next(menu, EditItemScreen.class);
        await(() -> "Breakfast".equals(text(edit, R.id.item_menu_spinner)));
        type(edit, R.id.itemNameEditText, " ");
        click(edit, R.id.saveButton);
        // These toasts are read without waiting, so the checks happen synchronously before any
        // request; a name of only a space counts as empty.
        assertEquals("Please enter the item name", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.itemNameEditText, "Idli");
        type(edit, R.id.itemPriceEditText, "");
        click(edit, R.id.saveButton);
        assertEquals("Please enter the price", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.itemPriceEditText, "70");
        click(edit, R.id.saveButton);
        awaitToast("Item saved");
        // Only the last save reached the server.
        assertEquals(1, backendLog().split("Partner.UpdateStoreCatalogItem ", -1).length - 1);
    }
}
