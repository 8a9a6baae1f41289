package tech.eltavel.mart.android.app.common.MVC.Model.Store;

/** A section of a store's catalog. */
public class StoreCatalogSection {
    private int store_catalog_section_id;
    private String name;
    private int catalog_id;

    public int getStore_catalog_section_id() { return store_catalog_section_id; }
    public String getName() { return name; }
    public int getCatalog_id() { return catalog_id; }
}
