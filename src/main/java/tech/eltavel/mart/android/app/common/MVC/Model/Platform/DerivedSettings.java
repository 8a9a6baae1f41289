package tech.eltavel.mart.android.app.common.MVC.Model.Platform;

/** Platform values derived by the server: currency symbol and site name. */
public class DerivedSettings {
    private String currency_symbol;
    private String site_name;

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public String getSite_name() {
        return site_name;
    }
}
