package tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AppDb;

/**
 * One key/value row of AppDatabase; the value is usually a JSON string.
 */
public class DbModel {

    private String itemKey;
    private String itemValue;

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
