/*
 * Lists the server operation paths the app calls, each a fixed path on one execute route selected
 * by an op query parameter, along with a base URL, shared screen flags and display strings. Paths
 * begin with a slash and carry no host, so a full URL needs BASE_URL in front. BASE_URL copies
 * AppConstants.AppBaseURL once, when this class is first initialized, so it holds only the value
 * set by then; later changes to AppBaseURL do not reach it.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities;

public class ApplicationConstants {

    // APIs Endpoints
    public static String BASE_URL =  AppConstants.AppBaseURL;
    /**
     * Every path below uses the /mart/api/execute route and differs only in the op value,
     * App.About here.
     */
    public static final String App_About = "/mart/api/execute?op=App.About";
    public static final String GET_PARTNER_STORES = "/mart/api/execute?op=Partner.GetStores";
    public static final String GET_PLATFORM_SETTING = "/mart/api/execute?op=App.PlatformSettings";
    /**
     * USER_LOGIN and GET_PROFILE both send the User.Ping operation, so changing one path leaves
     * the other pointing at the old operation.
     */
    public static final String USER_LOGIN = "/mart/api/execute?op=User.Ping";
    public static final String GENERATE_OTP = "/mart/api/execute?op=User.GenerateOtp";
    public static final String GET_ALL_CATALOG = "/mart/api/execute?op=Catalog.GetAllCatalogs";
    public static final String STORE_DETAILS = "/mart/api/execute?op=Store.GetStoreCatalogs";
    public static final String UPDATE_CATALOG_ITEM_STATUS = "/mart/api/execute?op=Partner.UpdateStoreCatalogItemStatus";
    public static final String GET_STATEMENTS = "/mart/api/execute?op=Partner.GetOrderStatement";
    public static final String GET_PASSBOOK = "/mart/api/execute?op=Partner.GetStoreAccountingVouchers";
    public static final String SEARCH_STORE = "/mart/api/execute?op=Partner.GetCurrentUserStores";
    public static final String UPDATE_STORE_STATUS = "/mart/api/execute?op=Partner.UpdateStoreStatus";
    public static final String DISABLE_CATALOG_ITEM = "/mart/api/execute?op=Catalog.DisableCatalogItem";
    public static final String ENABLE_CATALOG_ITEM = "/mart/api/execute?op=Catalog.EnableCatalogItem";
    public static final String GET_DELIVERY_PENDING_ORDER = "/mart/api/execute?op=Delivery.GetPendingOrders";
    public static final String GET_DELIVERY_LOGS = "/mart/api/execute?op=Delivery.GetDelivererLog";
    public static final String GET_ITEM_CATEGORIES = "/mart/api/execute?op=ItemCategory.GetAllItemCategories";
    public static final String UPDATE_CATALOGITEM = "/mart/api/execute?op=Partner.UpdateStoreCatalogItem";
    public static final String GET_PROFILE = "/mart/api/execute?op=User.Ping";
    public static final String UPDATE_PROFILE = "/mart/api/execute?op=User.UpdateUserProfile";
    public static final String DELIVERY_PICK_ORDER = "/mart/api/execute?op=Delivery.PickOrder";
    public static final String DELIVERY_LEAVE_ORDER = "/mart/api/execute?op=Delivery.LeaveOrder";
    public static final String DELIVERY_COMPLETE_ORDER = "/mart/api/execute?op=Delivery.CompleteOrder";
    public static final String GET_MY_ORDER = "/mart/api/execute?op=User.GetOrders";
    public static final String GET_ORDER_DETAILS = "/mart/api/execute?op=Order.GetOrderByOrderId";
    public static final String CONFIRM_ORDER = "/mart/api/execute?op=Partner.ConfirmOrder";
    public static final String COMPLETE_ORDER = "/mart/api/execute?op=Partner.CompleteOrder";
    public static final String REASON_LIST = "/mart/api/execute?op=Order.GetCancellationReasons";
    public static final String CANCEL_ORDER = "/mart/api/execute?op=Partner.CancelOrder";
    public static final String POST_RATING = "/mart/api/execute?op=Order.Rate";
    public static final String DELETE_RATING = "/mart/api/execute?op=Order.DeleteRate";
    public static final String PAYMENT_REFUND = "/mart/api/execute?op=Payment.Refund";
    public static final String BLOCK_USER = "/mart/api/execute?op=User.Block";
    public static final String UNBLOCK_USER = "/mart/api/execute?op=User.Unblock";
    public static final String MARK_TEST_ORDER ="/mart/api/execute?op=Order.MarkTest";
    public static final String UNMARK_TEST_ORDER ="/mart/api/execute?op=Order.UnmarkTest" ;

    /**
     * Process-wide flags, all false at start; nothing in this class sets them, and being static
     * they keep their values across screens until code that uses them resets them.
     */
    public static boolean IS_CUSTOM_NOTIFICATION = false;
    public static boolean IS_ACCOUNT_SWITCH = false;
    public static boolean ISPASSBOOK = false;
    public static boolean ISSTATEMENT = false;
    public static boolean STATEMENT = false;
    public static boolean PASSBOOK = false;
    public static boolean MYPROFILE = false;
    public static boolean MYORDER = false;


    /**
     * Rupee sign followed by one space, so an amount can be appended directly; it is separate from
     * AppConstants.CurrencySymbol and from the symbol placed in derived settings.
     */
    public static String CurrencySymbol = "₹"+ " ";
    /*Error message */
    public static final String ERROR = "An error occurred, please try later.";

}
