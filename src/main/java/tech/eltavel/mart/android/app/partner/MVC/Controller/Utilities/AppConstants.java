/*
 * Holds app-wide settings in mutable static fields filled from an activity's string resources, and
 * puts a currency symbol into the platform settings' derived settings based on the payment
 * currency code. initializeWithPlatformSettings is the entry point: it first loads every
 * resource-backed field, then adjusts the derived settings, so code reading these fields depends
 * on it having run. The defaults written on the fields hold only until that call overwrites them.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities;

import android.app.Activity;

import tech.eltavel.mart.android.app.common.MVC.Model.Platform.DerivedSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.partner.R;

public class AppConstants {

    // Generic Values:
    public static boolean isServerRefreshCall = true;

    // Business Values:
    public static boolean disable_tip = false;
    public static boolean disable_platform_deals = false;
    public static boolean disable_condiments = false;
    public static boolean is_order_allowing = true;
    public static boolean registration_with_mobile = true;

    // Merchant Specific Values:
    public static String AppName;
    public static String AppBaseURL;
    public static String GoogleApiKey;
    public static String GoogleClientId;
    public static boolean UseMiles = false;
    public static boolean ShowStoreDetailOnStartup = false;
    public static boolean ShowCatalogItemImage = false;
    public static String DataBaseName;
    public static String AppId;
    public static String payment_gate;
    public static String STRIPE_PAYMENT_KEY = "";
    public static int storeSetId ;
    public static String CurrencySymbol;
    public static int since_order_id;

    /**
     * Maps the payment currency code to a symbol: INR, Rs or Rs. in any letter case give ₹,
     * exactly USD gives $, so usd in lower case and any other code leave the derived symbol
     * unchanged. The symbol goes into the platform settings object, not into CurrencySymbol here.
     */
    public static void initializeWithPlatformSettings(Activity activity, PlatformSettings platformSettings) {
        setAppConstantValue(activity);

        DerivedSettings derived_settings = platformSettings.getDerived_settings();
        if(platformSettings.getPayment_settings().getCurrency_code().equalsIgnoreCase("INR") ||platformSettings.getPayment_settings().getCurrency_code().equalsIgnoreCase("Rs")||
                platformSettings.getPayment_settings().getCurrency_code().equalsIgnoreCase("Rs."))
        {
            derived_settings.setCurrency_symbol("₹");
            platformSettings.setDerived_settings(derived_settings);
        }
        else if(platformSettings.getPayment_settings().getCurrency_code().equals("USD")) {
            derived_settings.setCurrency_symbol("$");
            platformSettings.setDerived_settings(derived_settings);
        }

    }


    /**
     * Boolean.parseBoolean yields true only for the text true in any case, so a resource of yes or
     * 1 reads as false. Integer.parseInt throws NumberFormatException when StoreSetId or
     * SinceOrderId is not a whole number, and that exception leaves initializeWithPlatformSettings
     * before the currency mapping runs.
     */
    private static void setAppConstantValue(Activity activity){
        AppId = activity.getString(R.string.AppId);
        AppName=activity.getString(R.string.AppName);
        AppBaseURL = activity.getString(R.string.AppBaseUrl);
        GoogleApiKey = activity.getString(R.string.GoogleApiKey);
        GoogleClientId = activity.getString(R.string.GoogleClientId);
        DataBaseName=activity.getString(R.string.DataBaseName);
        CurrencySymbol=activity.getString(R.string.CurrencySymbol);
        UseMiles = Boolean.parseBoolean(activity.getString(R.string.IsMiles));
        disable_platform_deals = Boolean.parseBoolean(activity.getString(R.string.DisablePlatformDeals));
        disable_condiments = Boolean.parseBoolean(activity.getString(R.string.DisableCondiments));
        disable_tip = Boolean.parseBoolean(activity.getString(R.string.DisableTip));
        is_order_allowing = Boolean.parseBoolean(activity.getString(R.string.AllowOrdering));
        ShowStoreDetailOnStartup = Boolean.parseBoolean(activity.getString(R.string.ShowStoreDetailsOnStartup));
        ShowCatalogItemImage=Boolean.parseBoolean(activity.getString(R.string.ShowCatalogItemImage));
        registration_with_mobile = Boolean.parseBoolean(activity.getString(R.string.EnableMobileRegistration));
        payment_gate = activity.getString(R.string.PaymentGateWay);
        STRIPE_PAYMENT_KEY = activity.getString(R.string.StripPaymentKey);
        // StoreSetId is parsed before SinceOrderId, so if it fails since_order_id keeps its
        // earlier value.
        storeSetId = Integer.parseInt(activity.getString(R.string.StoreSetId));
        since_order_id = Integer.parseInt(activity.getString(R.string.SinceOrderId));

    }
}
