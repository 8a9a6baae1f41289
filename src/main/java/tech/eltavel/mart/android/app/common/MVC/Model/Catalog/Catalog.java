/*
 * Read-only catalog model filled from JSON: its id, its name and its store sections.
 * store_catalog_sections is null, not empty, when the JSON has no such key.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Catalog;

import java.util.List;

import tech.eltavel.mart.android.app.common.MVC.Model.Store.StoreCatalogSection;

/** A catalog (menu) with the store's sections in it (Catalog.GetAllCatalogs). */
public class Catalog {
    private int catalog_id;
    private String name;
    private List<StoreCatalogSection> store_catalog_sections;

    public int getCatalog_id() {
        return catalog_id;
    }

    public String getName() {
        return name;
    }

    public List<StoreCatalogSection> getStore_catalog_sections() {
        return store_catalog_sections;
    }
}
