/*
 * Side-menu entry that pairs a label with two drawable resource ids, one shown when the option is
 * selected and one when it is not. Both ids stay 0 until their setters are called.
 */
package tech.eltavel.mart.android.app.common.MVC.Model;

/** One side-menu option: its label and selected/unselected image resources. */
public class OptionModel {
    private String tabName;
    private int tabSelectedImage;
    private int tabUnSelectedImage;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getTabSelectedImage() {
        return tabSelectedImage;
    }

    public void setTabSelectedImage(int tabSelectedImage) {
        this.tabSelectedImage = tabSelectedImage;
    }

    public int getTabUnSelectedImage() {
        return tabUnSelectedImage;
    }

    public void setTabUnSelectedImage(int tabUnSelectedImage) {
        this.tabUnSelectedImage = tabUnSelectedImage;
    }
}
