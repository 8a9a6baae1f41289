/*
 * Holds the signed-in user's ids, token, names, contact fields, image and role names, all as plain
 * get and set pairs. Jackson names each property from its getter, so getUser_id writes user_id,
 * which matches the field name Gson reads back. Renaming only a getter or only a field would make
 * the read miss that value.
 */
package tech.eltavel.mart.android.app.common.MVC.Model;

/** Logged-in user; Jackson writes it, ParserHelper.parseUser (Gson) reads it back. */
public class User {
    private String user_id;
    private String username;
    private String token;
    private String user_first_name;
    private String user_last_name;
    private String email;
    private String image_url;
    private String field_phone_number;
    private String[] role_names;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_first_name() {
        return user_first_name;
    }

    public void setUser_first_name(String user_first_name) {
        this.user_first_name = user_first_name;
    }

    public String getUser_last_name() {
        return user_last_name;
    }

    public void setUser_last_name(String user_last_name) {
        this.user_last_name = user_last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getField_phone_number() {
        return field_phone_number;
    }

    public void setField_phone_number(String field_phone_number) {
        this.field_phone_number = field_phone_number;
    }

    /**
     * Returns the stored array itself, so edits to it change this user; it is null when no roles
     * were parsed.
     */
    public String[] getRole_names() {
        return role_names;
    }

    public void setRole_names(String[] role_names) {
        this.role_names = role_names;
    }
}
