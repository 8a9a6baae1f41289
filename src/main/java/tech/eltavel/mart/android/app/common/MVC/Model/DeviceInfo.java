/*
 * All six identity values are kept as strings, including the version and build numbers, so they
 * pass through exactly as set, with no numeric conversion.
 */
package tech.eltavel.mart.android.app.common.MVC.Model;

/** Device and app identity sent as device_info with every request. */
public class DeviceInfo {
    /**
     * Null until setDevice_token is called.
     */
    private String device_token;
    /**
     * Has no setter, so it is filled only by deserialization and otherwise stays null.
     */
    private String device_type;
    private String app_id;
    private String app_version_number;
    private String app_build_number;
    /**
     * Likewise has only a getter.
     */
    private String app_callback_token;

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_version_number() {
        return app_version_number;
    }

    public void setApp_version_number(String app_version_number) {
        this.app_version_number = app_version_number;
    }

    public String getApp_build_number() {
        return app_build_number;
    }

    public void setApp_build_number(String app_build_number) {
        this.app_build_number = app_build_number;
    }

    public String getApp_callback_token() {
        return app_callback_token;
    }
}
