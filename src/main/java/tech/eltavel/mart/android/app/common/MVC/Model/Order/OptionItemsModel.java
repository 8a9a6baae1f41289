package tech.eltavel.mart.android.app.common.MVC.Model.Order;

/** One displayed option row of a cart item: label and formatted price. */
public class OptionItemsModel {
    private String itemname;
    private String itemprice;

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getItemprice() {
        return itemprice;
    }

    public void setItemprice(String itemprice) {
        this.itemprice = itemprice;
    }
}
