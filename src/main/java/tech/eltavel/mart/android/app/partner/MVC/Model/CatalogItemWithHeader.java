/*
 * Holds a catalog header's ids and name together with the catalog items listed under it; the list
 * is stored and returned as given, not copied.
 */
package tech.eltavel.mart.android.app.partner.MVC.Model;

import java.util.List;

import tech.eltavel.mart.android.app.common.MVC.Model.Catalog.CatalogItem;

/**
 * A catalog header of My Menu with the store's items under it (in memory only).
 */
public class CatalogItemWithHeader {

    private int catalog_id;
    private int store_catalog_id;
    private String name;
    /**
     * Null until setCatalogItems is called. Changes made through the list passed in and through
     * getCatalogItems affect the same object.
     */
    private List<CatalogItem> catalogItems;

    public void setCatalog_id(int catalog_id) {
        this.catalog_id = catalog_id;
    }

    public void setStore_catalog_id(int store_catalog_id) {
        this.store_catalog_id = store_catalog_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CatalogItem> getCatalogItems() {
        return catalogItems;
    }

    public void setCatalogItems(List<CatalogItem> catalogItems) {
        this.catalogItems = catalogItems;
    }
}
