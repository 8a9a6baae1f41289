/*
 * Holds the platform settings document as six groups, one object per JSON section. The helper
 * types are static nested classes, so either JSON library can build them without a
 * PlatformSettings instance. Reads go from a root getter down to a leaf, such as
 * getOrder_settings().getOrder_number_prefix(). A section missing from the JSON leaves its getter
 * returning null, so each step of such a chain needs a null check.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Platform;

/** App.PlatformSettings data (Gson in AppDatabase, Jackson in preferences). */
public class PlatformSettings {
    private DerivedSettings derived_settings;
    private PaymentSettings payment_settings;
    private OrderSettings order_settings;
    private ContactSettings contact_settings;
    private LabelSettings label_settings;
    private GeneralSettings general_settings;

    public DerivedSettings getDerived_settings() {
        return derived_settings;
    }

    /**
     * The only setter on the root; the other sections change only when the whole object is parsed
     * again.
     */
    public void setDerived_settings(DerivedSettings derived_settings) {
        this.derived_settings = derived_settings;
    }

    public PaymentSettings getPayment_settings() {
        return payment_settings;
    }

    public OrderSettings getOrder_settings() {
        return order_settings;
    }

    public ContactSettings getContact_settings() {
        return contact_settings;
    }

    public LabelSettings getLabel_settings() {
        return label_settings;
    }

    public GeneralSettings getGeneral_settings() {
        return general_settings;
    }

    /** payment_settings. */
    public static class PaymentSettings {
        private String currency_code;

        public String getCurrency_code() {
            return currency_code;
        }
    }

    /** order_settings. */
    public static class OrderSettings {
        private String order_number_prefix;
        /**
         * Reads false when the key is missing.
         */
        private boolean disable_tip;

        public String getOrder_number_prefix() {
            return order_number_prefix;
        }

        public boolean isDisable_tip() {
            return disable_tip;
        }
    }

    /** contact_settings. */
    public static class ContactSettings {
        private String user_support_phone_number;

        public String getUser_support_phone_number() {
            return user_support_phone_number;
        }
    }

    /** label_settings: the platform's words for store, catalog, item, cart... */
    public static class LabelSettings {
        /**
         * Each label is free text from the server; a missing one reads as null, so callers need
         * their own fallback word.
         */
        private String store_label;
        private String store_category_label;
        private String catalog_label;
        private String item_label;
        private String item_category_label;
        private String cart_label;

        public String getStore_label() {
            return store_label;
        }

        public String getStore_category_label() {
            return store_category_label;
        }

        public String getCatalog_label() {
            return catalog_label;
        }

        public String getItem_label() {
            return item_label;
        }

        public String getItem_category_label() {
            return item_category_label;
        }

        public String getCart_label() {
            return cart_label;
        }
    }

    /** general_settings. */
    public static class GeneralSettings {
        /**
         * Reads false when the key is missing.
         */
        private boolean use_miles;

        public boolean isUse_miles() {
            return use_miles;
        }
    }
}
