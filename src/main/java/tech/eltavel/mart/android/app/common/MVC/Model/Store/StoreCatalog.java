/*
 * Holds a catalog's two ids and its name. catalog_id and store_catalog_id are separate fields, so
 * pass the one the target call expects.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Store;

/** A catalog (menu) of a store, in StoreWrapper.store_catalogs. */
public class StoreCatalog {
    private int catalog_id;
    private int store_catalog_id;
    private String name;

    public int getCatalog_id() {
        return catalog_id;
    }

    public int getStore_catalog_id() {
        return store_catalog_id;
    }

    public String getName() {
        return name;
    }
}
