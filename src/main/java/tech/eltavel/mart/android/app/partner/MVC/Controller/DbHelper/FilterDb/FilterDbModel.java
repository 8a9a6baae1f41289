/*
 * Plain holder for one filter row. filter_id stays 0 until FilterDbHelper fills it from a read,
 * while type and filter_query hold the text columns that FilterDbHelper writes and matches.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.FilterDb;

public class FilterDbModel {

    private int filter_id = 0;

    public int getFilter_id() {
        return filter_id;
    }

    public void setFilter_id(int filter_id) {
        this.filter_id = filter_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilter_query() {
        return filter_query;
    }

    public void setFilter_query(String filter_query) {
        this.filter_query = filter_query;
    }

    private String type;

    private String filter_query;
}
