/*
 * Holds a catalog section's id and name as parsed; it has no setters.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Store;

/** A section of a store's catalog. */
public class StoreCatalogSection {
    private int store_catalog_section_id;
    private String name;

    public int getStore_catalog_section_id() {
        return store_catalog_section_id;
    }

    public String getName() {
        return name;
    }
}
