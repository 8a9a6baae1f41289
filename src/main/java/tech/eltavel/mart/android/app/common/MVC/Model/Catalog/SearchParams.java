package tech.eltavel.mart.android.app.common.MVC.Model.Catalog;

/** search_params of Store.GetStoreCatalogs (sent as Gson JSON). */
public class SearchParams {
    private boolean currentItemsOnly;

    public void setCurrentItemsOnly(boolean currentItemsOnly) {
        this.currentItemsOnly = currentItemsOnly;
    }
}
