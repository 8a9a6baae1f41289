/*
 * Lets the partner add a catalog item through a four-step wizard, or edit a saved item on one
 * details form, then posts the item as JSON. onCreate resets the shared static selection fields
 * and requests the store's catalogs. OnPostExecute routes each response by path: catalogs open
 * step 1 or fill the edit drop-downs, item categories open step 3, and a saved item returns to
 * MenuScreen. The list adapters write the user's picks into the public static fields, which
 * showStep, onNext and saveItem read back.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Controller.IAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Model.Catalog.Catalog;
import tech.eltavel.mart.android.app.common.MVC.Model.Catalog.CatalogItem;
import tech.eltavel.mart.android.app.common.MVC.Model.Catalog.Item_categories;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.StoreCatalogSection;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.AddItemAdapters.ItemCatalogAdapter;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.AddItemAdapters.ItemCategoryAdapter;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.AddItemAdapters.StoreCategoryAdapter;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.MenuAdapter;
import tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.SectionAdapter;
import tech.eltavel.mart.android.app.partner.R;

/**
 * Adds a catalog item ("key" = "add": catalog, section, item category, then name and price, each
 * step behind Next) or edits the one saved by SharedPrefrencesHelper.setCurrentItem ("key" =
 * "edit"). The adapters write the choices into the static fields below.
 */
public class EditItemScreen extends AppCompatActivity implements IAsyncTask, View.OnClickListener {

    /**
     * Item category id as text; "0" means none is chosen, which keeps Next disabled at step 3.
     */
    public static String dish_id = "0";
    public static String dish_name = "";
    /**
     * The item being edited or built. saveItem writes the final values into it before serialising.
     */
    public static CatalogItem catalogItem;
    public static TextView nextButton;
    public static EditText newSectionEditText;
    /**
     * 0 means no existing section is chosen; a typed new section name then travels in section_name
     * instead (see saveItem).
     */
    public static int section_id = 0;
    public static String section_name = "";
    public static int catalog_id = 0;
    public static String catalog_name = "";
    public static RecyclerView menu_recyclerview, section_recyclerview;
    /**
     * Track which drop-down list is open; onClick closes one whenever it toggles the other.
     */
    public static boolean isMenuOpen = false, isSectionOpen = false;
    public static EditText item_menu_spinner, item_section_spinner;

    private Activity mActivity;
    private boolean isEdit;
    /** Add mode: 1 catalog, 2 section, 3 item category, 4 name and price. */
    private int step = 0;
    private ArrayList<Catalog> catalogs;
    private ArrayList<Item_categories> itemCategories;
    private TextView stepTitleTextView, saveButton;
    private ListView stepListView;
    private View detailsLayout;
    private EditText itemNameEditText, itemPriceEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_item_screen);
        mActivity = EditItemScreen.this;
        AppCommonFunctions.setStatusBarColor(mActivity);
        isEdit = "edit".equalsIgnoreCase(getIntent().getStringExtra("key"));
        String itemJson = SharedPrefrencesHelper.getCurrentItem(mActivity);
        // Cleared first because the field is static and would otherwise keep an item from an
        // earlier screen.
        catalogItem = null;
        // Only edit mode reads the saved item; a missing or empty value falls back to the blank
        // item created below.
        if (isEdit && !CommonFunctions.isNullValue(itemJson)) {
            catalogItem = new Gson().fromJson(itemJson, CatalogItem.class);
        }
        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }
        // Edit mode seeds the selections from the item so the drop-downs can show its catalog and
        // section once catalogs arrive. The names stay empty until then.
        dish_id = isEdit ? String.valueOf(catalogItem.getItem_category_id()) : "0";
        dish_name = "";
        section_id = isEdit ? catalogItem.getStore_catalog_section_id() : 0;
        section_name = "";
        catalog_id = isEdit ? catalogItem.getCatalog_id() : 0;
        catalog_name = "";
        isMenuOpen = false;
        isSectionOpen = false;
        // The adapters' selections are static as well, so they are cleared to avoid highlighting a
        // row from a previous visit.
        ItemCatalogAdapter.selected_position = -1;
        ItemCategoryAdapter.selected_position = -1;

        ((TextView) findViewById(R.id.screenTitleTextView)).setText(isEdit ? "Edit Item" : "Add Item");
        stepTitleTextView = findViewById(R.id.stepTitleTextView);
        stepListView = findViewById(R.id.stepListView);
        detailsLayout = findViewById(R.id.detailsLayout);
        itemNameEditText = findViewById(R.id.itemNameEditText);
        itemPriceEditText = findViewById(R.id.itemPriceEditText);
        nextButton = findViewById(R.id.nextButton);
        saveButton = findViewById(R.id.saveButton);
        newSectionEditText = findViewById(R.id.newSectionEditText);
        item_menu_spinner = findViewById(R.id.item_menu_spinner);
        item_section_spinner = findViewById(R.id.item_section_spinner);
        menu_recyclerview = findViewById(R.id.menu_recyclerview);
        section_recyclerview = findViewById(R.id.section_recyclerview);
        menu_recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        section_recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        menu_recyclerview.setNestedScrollingEnabled(false);
        section_recyclerview.setNestedScrollingEnabled(false);

        findViewById(R.id.back_btn).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        item_menu_spinner.setOnClickListener(this);
        item_section_spinner.setOnClickListener(this);
        // Typing a new section name enables Next at step 2 even when no listed section is picked;
        // other steps ignore the text.
        newSectionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (step == 2) {
                    setNextEnabled(s.length() > 0 || section_id > 0);
                }
            }
        });
        // MenuAdapter sets catalog_id before the text, so a section of another catalog is dropped.
        item_menu_spinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires when OnPostExecute fills the menu text in edit mode. The item's
                // section is kept only if the chosen catalog lists it: section 7 under catalog 3
                // survives only when catalog 3 contains section 7.
                if (findSection(catalog_id, section_id) == null) {
                    section_id = 0;
                    section_name = "";
                    item_section_spinner.setText("");
                }
            }
        });

        if (isEdit) {
            itemNameEditText.setText(catalogItem.getName());
            // stripTrailingZeros plus toPlainString shows 120.0 as "120" and 99.5 as "99.5", never
            // in exponent form.
            itemPriceEditText.setText(BigDecimal.valueOf(catalogItem.getPrice()).stripTrailingZeros().toPlainString());
        }
        // In add mode, step 0 shows no list choices and leaves Next disabled until the catalog
        // response calls showStep(1); edit mode already shows the form.
        showStep(0);
        Hashtable<String, String> postParam = new Hashtable<>();
        postParam.put("store_id", String.valueOf(getStoreId()));
        request(postParam, ApplicationConstants.GET_ALL_CATALOG);
    }

    /**
     * Shows one add-mode step (0 = loading); edit mode always shows the details with the two
     * drop-downs.
     */
    private void showStep(int newStep) {
        step = newStep;
        // The details form replaces the step list in edit mode and at step 4, and Save replaces
        // Next there.
        boolean details = isEdit || step == 4;
        stepListView.setVisibility(details ? View.GONE : View.VISIBLE);
        detailsLayout.setVisibility(details ? View.VISIBLE : View.GONE);
        findViewById(R.id.editLayout).setVisibility(isEdit ? View.VISIBLE : View.GONE);
        newSectionEditText.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(details ? View.GONE : View.VISIBLE);
        saveButton.setVisibility(details ? View.VISIBLE : View.GONE);
        stepTitleTextView.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        // Disabled first; each step below re-enables Next only if its own choice is already made,
        // so Next never reflects an earlier step.
        setNextEnabled(false);
        if (step == 1) {
            stepTitleTextView.setText("Select menu");
            stepListView.setAdapter(new ItemCatalogAdapter(mActivity, R.layout.row_item_category, catalogs));
            setNextEnabled(catalog_id > 0);
        } else if (step == 2) {
            stepTitleTextView.setText("Select section or add a new one");
            // Sections come from the chosen catalog; a missing catalog or section list gives an
            // empty list rather than null.
            Catalog catalog = findCatalog(catalog_id);
            ArrayList<StoreCatalogSection> sections = new ArrayList<>();
            if (catalog != null && catalog.getStore_catalog_sections() != null) {
                sections.addAll(catalog.getStore_catalog_sections());
            }
            stepListView.setAdapter(new ItemCategoryAdapter(mActivity, R.layout.row_item_category, sections));
            setNextEnabled(newSectionEditText.length() > 0 || section_id > 0);
        } else if (step == 3) {
            stepTitleTextView.setText("Select item category");
            stepListView.setAdapter(new StoreCategoryAdapter(mActivity, R.layout.row_item_category, itemCategories));
            setNextEnabled(!dish_id.equalsIgnoreCase("0"));
        } else if (step == 4) {
            stepTitleTextView.setText("Item details");
        }
    }

    private void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
        nextButton.setBackgroundResource(enabled ? R.drawable.rounded_yellow : R.drawable.gray_rounded);
    }

    /**
     * Linear search by id. Returns null when catalogs has not loaded yet or no catalog matches,
     * and callers treat that as nothing chosen.
     */
    private Catalog findCatalog(int id) {
        if (catalogs != null) {
            for (Catalog catalog : catalogs) {
                if (catalog.getCatalog_id() == id) {
                    return catalog;
                }
            }
        }
        return null;
    }

    /**
     * Searches only inside the given catalog, so a section id that belongs to another catalog is
     * not found.
     */
    private StoreCatalogSection findSection(int catalogId, int sectionId) {
        Catalog catalog = findCatalog(catalogId);
        if (catalog != null && catalog.getStore_catalog_sections() != null) {
            for (StoreCatalogSection section : catalog.getStore_catalog_sections()) {
                if (section.getStore_catalog_section_id() == sectionId) {
                    return section;
                }
            }
        }
        return null;
    }

    /**
     * Prefers the store saved through CartHelper. Falls back to the item's own store id when none
     * is saved, or when reading it throws JSONException, which is only printed.
     */
    private int getStoreId() {
        try {
            Store store = CartHelper.getCurrentStore(mActivity);
            if (store != null) {
                return store.getStore_id();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return catalogItem.getStore_id();
    }

    /**
     * Every request goes through here. Without a network it only shows a toast and sends nothing,
     * so the screen stays on its current step.
     */
    private void request(Hashtable<String, String> postParam, String path) {
        if (CommonFunctions.isNetWorking(mActivity)) {
            new CommonAsyncTask(postParam, CartHelper.getDefaultParameters(mActivity), path, ApplicationConstants.BASE_URL, EditItemScreen.this).execute();
        } else {
            CommonFunctions.showToast(mActivity, "" + getString(R.string.internet_error));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.nextButton:
                onNext();
                break;

            case R.id.saveButton:
                saveItem();
                break;

            case R.id.item_menu_spinner:
                // Ignored until catalogs load. Toggles the menu list and hides the section list,
                // so at most one drop-down is shown.
                if (catalogs != null) {
                    isMenuOpen = !isMenuOpen;
                    isSectionOpen = false;
                    section_recyclerview.setVisibility(View.GONE);
                    menu_recyclerview.setAdapter(new MenuAdapter(mActivity, catalogs));
                    menu_recyclerview.setVisibility(isMenuOpen ? View.VISIBLE : View.GONE);
                }
                break;

            case R.id.item_section_spinner:
                // The section list needs a chosen catalog that has sections; otherwise the tap
                // does nothing.
                Catalog catalog = findCatalog(catalog_id);
                if (catalog != null && catalog.getStore_catalog_sections() != null) {
                    isSectionOpen = !isSectionOpen;
                    isMenuOpen = false;
                    menu_recyclerview.setVisibility(View.GONE);
                    section_recyclerview.setAdapter(new SectionAdapter(mActivity, new ArrayList<>(catalog.getStore_catalog_sections())));
                    section_recyclerview.setVisibility(isSectionOpen ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    /**
     * Moves to the next add-mode step once the current one has a choice.
     */
    private void onNext() {
        if (step == 1 && catalog_id > 0) {
            // A new catalog makes the old section pick invalid, so the section id, name, adapter
            // selection and typed name are cleared before step 2.
            section_id = 0;
            section_name = "";
            ItemCategoryAdapter.selected_position = -1;
            newSectionEditText.setText("");
            showStep(2);
        } else if (step == 2 && (newSectionEditText.length() > 0 || section_id > 0)) {
            // A typed name wins over a picked section. section_id 0 with section_name set tells
            // saveItem to send a new section.
            if (newSectionEditText.length() > 0) {
                section_id = 0;
                section_name = newSectionEditText.getText().toString().trim();
            }
            // Item categories are fetched only once. The response handler then calls showStep(3);
            // later passes through step 2 go there directly.
            if (itemCategories == null) {
                request(new Hashtable<String, String>(), ApplicationConstants.GET_ITEM_CATEGORIES);
            } else {
                showStep(3);
            }
        } else if (step == 3 && !dish_id.equalsIgnoreCase("0")) {
            showStep(4);
        }
    }

    /**
     * Refuses an empty name or price before any request, else sends the item to
     * Partner.UpdateStoreCatalogItem.
     */
    private void saveItem() {
        String name = itemNameEditText.getText().toString().trim();
        String price = itemPriceEditText.getText().toString().trim();
        if (name.isEmpty()) {
            CommonFunctions.showToast(mActivity, "Please enter the item name");
            return;
        }
        if (price.isEmpty()) {
            CommonFunctions.showToast(mActivity, "Please enter the price");
            return;
        }
        double priceValue;
        try {
            // A non-numeric price such as "12,50" stops here with a toast, and nothing is sent.
            priceValue = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            CommonFunctions.showToast(mActivity, "Please enter a valid price");
            return;
        }
        // Checked after the text fields, so field errors are shown first. This mostly matters in
        // edit mode, where catalog_id comes from the saved item or the menu drop-down.
        if (catalog_id <= 0) {
            CommonFunctions.showToast(mActivity, "Please select a menu");
            return;
        }
        int storeId = getStoreId();
        catalogItem.setCatalog_id(catalog_id);
        catalogItem.setStore_catalog_section_id(section_id);
        // The name is sent only for a new section. For example, section_id 0 with "Starters" sends
        // "Starters", while section_id 5 sends null so the existing section is used.
        catalogItem.setStore_catalog_section_name(section_id > 0 || section_name.isEmpty() ? null : section_name);
        catalogItem.setName(name);
        catalogItem.setPrice(priceValue);
        // catalogItem is changed in place, so after a failed or unsent request these values remain
        // on it for the next attempt.
        catalogItem.setStore_id(storeId);
        Hashtable<String, String> postParam = new Hashtable<>();
        postParam.put("store_id", String.valueOf(storeId));
        // The whole item is posted as a single JSON field alongside the store id.
        postParam.put("store_catalog_item", new Gson().toJson(catalogItem));
        request(postParam, ApplicationConstants.UPDATE_CATALOGITEM);
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public void OnPreExecute() {
        AppCommonFunctions.showDialog(mActivity);
    }

    @Override
    public void OnPostExecute(String url, JSONObject object) {
        // Dismissed first, so every outcome, including an exception below, leaves the dialog
        // closed.
        AppCommonFunctions.dismissDialog();
        try {
            // A response with success false shows the server's message and changes no state,
            // whichever request it answers.
            if (!object.getBoolean("success")) {
                CommonFunctions.showToast(mActivity, object.has("message") ? object.getString("message") : "No data found");
            } else if (url.equalsIgnoreCase(ApplicationConstants.GET_ALL_CATALOG)) {
                catalogs = new Gson().fromJson(object.getJSONArray("data").toString(), new TypeToken<ArrayList<Catalog>>() {
                }.getType());
                // Edit mode only fills the drop-down texts. The names come from the loaded
                // catalogs and stay empty when the item's ids are not found.
                if (isEdit) {
                    Catalog catalog = findCatalog(catalog_id);
                    StoreCatalogSection section = findSection(catalog_id, section_id);
                    catalog_name = catalog != null ? catalog.getName() : "";
                    section_name = section != null ? section.getName() : "";
                    // Setting this text runs the menu watcher from onCreate, which resets
                    // section_id to 0 if the section isn't in this catalog.
                    item_menu_spinner.setText(catalog_name);
                    item_section_spinner.setText(section_name);
                } else {
                    showStep(1);
                }
            } else if (url.equalsIgnoreCase(ApplicationConstants.GET_ITEM_CATEGORIES)) {
                itemCategories = new Gson().fromJson(object.getJSONArray("data").toString(), new TypeToken<ArrayList<Item_categories>>() {
                }.getType());
                showStep(3);
            } else if (url.equalsIgnoreCase(ApplicationConstants.UPDATE_CATALOGITEM)) {
                CommonFunctions.showToast(mActivity, object.optString("message", "Item saved"));
                // With CLEAR_TOP, a MenuScreen already in the task has the screens above it
                // closed, so it is not stacked twice.
                startActivity(new Intent(mActivity, MenuScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        } catch (Exception e) {
            CommonFunctions.showToast(mActivity, "" + e.getMessage());
        }
    }

    @Override
    public void OnErrorMessage(String message) {
        AppCommonFunctions.dismissDialog();
        CommonFunctions.showToast(mActivity, "" + message);
    }
}
