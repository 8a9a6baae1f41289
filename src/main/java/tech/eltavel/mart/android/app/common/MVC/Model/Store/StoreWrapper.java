/*
 * Holds a store with its catalogs and its items as two separate flat lists. Nothing here links an
 * item to its catalog, and a missing list reads as null.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Store;

import java.util.List;

import tech.eltavel.mart.android.app.common.MVC.Model.Catalog.CatalogItem;

/** Store.GetStoreCatalogs data: the store, its catalogs and items (Jackson and Gson). */
public class StoreWrapper {
    private Store store;
    private List<StoreCatalog> store_catalogs;
    private List<CatalogItem> store_catalog_items;

    public Store getStore() {
        return store;
    }

    public List<StoreCatalog> getStore_catalogs() {
        return store_catalogs;
    }

    public List<CatalogItem> getStore_catalog_items() {
        return store_catalog_items;
    }
}
