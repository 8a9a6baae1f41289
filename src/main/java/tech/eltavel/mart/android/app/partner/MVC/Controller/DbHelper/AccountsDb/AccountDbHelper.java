/*
 * Persists signed-in account records in a local SQLite table, with one text column per User field
 * plus an integer row id. Writes go through addValueInDb or updateByUserID, and both flatten the
 * role-name array into one comma-joined string with convertStringArrayToString. The two readers,
 * getAllValueInDb and getValueByKey, rebuild User objects by column position and split that string
 * back into an array. isUserExist sits on top of getAllValueInDb so a caller can choose between
 * inserting and updating, since the schema itself lets the same user id appear in several rows.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AccountsDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Model.User;

public class AccountDbHelper extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 8;

    // Database Name
    private static final String DATABASE_NAME = "AppPartnerDatabase";

    // Accounts table name
    private static final String ADD_PRODUCT_TABLE = "AppPartnerTable";

    // Accounts Table Columns names
    private static final String KEY_ID = "id";

    private static final String USER_ID = "userid";
    private static final String USER_NAME = "username";
    private static final String USER_TOKEN = "token";
    private static final String FIRST_NAME = "firstname";
    private static final String LAST_NAME = "lastname";
    private static final String USER_EMAIL = "email";
    private static final String USER_IMAGE = "image";
    private static final String USER_ROLE = "userrole";


    public AccountDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The readers depend on this column order: id is index 0, userid 1, username 2, token 3,
        // firstname 4, lastname 5, email 6, image 7 and userrole 8. Adding or reordering a column
        // shifts every cursor.getString index in the readers. userid has no UNIQUE constraint.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + ADD_PRODUCT_TABLE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + USER_ID + " TEXT,"
                + USER_NAME + " TEXT," + USER_TOKEN + " TEXT,"
                + FIRST_NAME + " TEXT,"
                + LAST_NAME + " TEXT,"
                + USER_EMAIL + " TEXT,"
                + USER_IMAGE + " TEXT,"
                + USER_ROLE + " TEXT"
                + ");";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no data migration here: the table is rebuilt empty whatever the old and new
        // versions are.
        db.execSQL("DROP TABLE IF EXISTS " + ADD_PRODUCT_TABLE);
        // Creating tables again
        onCreate(db);
    }

    public void addValueInDb(User user)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_ID, user.getUser_id());
        values.put(USER_NAME, user.getUsername());
        values.put(USER_TOKEN, user.getToken());
        values.put(FIRST_NAME, user.getUser_first_name());
        values.put(LAST_NAME, user.getUser_last_name());
        values.put(USER_EMAIL, user.getEmail());
        values.put(USER_IMAGE, user.getImage_url());
        // A null role array is stored as the empty string rather than SQL NULL, so rows written
        // here always carry text in userrole.
        if(user.getRole_names() != null) {
            String str = Arrays.toString(user.getRole_names());
            System.out.println("Java String array to String = " + str);
            values.put(USER_ROLE, convertStringArrayToString(user.getRole_names(), ","));
        }
        else {
            values.put(USER_ROLE, "");
        }
        // Inserting Row
        System.out.println("------values added are------ "+ values.keySet());
        // id is left out of values so SQLite assigns it, and calling this twice for the same user
        // produces two rows.
        db.insert(ADD_PRODUCT_TABLE, null, values);
        System.out.println("------database created is------ "+ db);
        db.close(); // Closing database connection
    }

    public void updateByUserID(User user)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_ID, user.getUser_id());
        values.put(USER_NAME, user.getUsername());
        values.put(USER_TOKEN, user.getToken());
        values.put(FIRST_NAME, user.getUser_first_name());
        values.put(LAST_NAME, user.getUser_last_name());
        values.put(USER_EMAIL, user.getEmail());
        values.put(USER_IMAGE, user.getImage_url());
        if(user.getRole_names() != null) {
            String str = Arrays.toString(user.getRole_names());
            System.out.println("Java String array to String = " + str);
            values.put(USER_ROLE, convertStringArrayToString(user.getRole_names(), ","));
        }
        else {
            values.put(USER_ROLE, "");
        }
        System.out.println("------values added are------ "+ values.keySet());
        // Matches rows by userid and overwrites every column, userid included. If no row matches,
        // nothing is written and no row is inserted.
        db.update(ADD_PRODUCT_TABLE, values, USER_ID + "=?", new String[]{user.getUser_id()});

    }


    /**
     * Joins the elements with the delimiter, then cuts one character off the end. That removes the
     * trailing delimiter only because callers pass the one-character ",". Example:
     * ["admin","seller"] builds "admin,seller," and returns "admin,seller". An empty array leaves
     * the builder empty and returns "". A null element is appended as the text "null".
     */
    private static String convertStringArrayToString(String[] strArr, String delimiter) {

        StringBuilder sb = new StringBuilder();

        for (String str : strArr)
            sb.append(str).append(delimiter);

        if (sb.length() == 0)
            return "";

        // drop the trailing delimiter
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Reads every row and compares user ids with equals. An empty table gives false without
     * building the id list.
     */
    public boolean isUserExist(final User user)
    {
        ArrayList<User> personArrayList = getAllValueInDb();
        if(personArrayList.size()>0){
            ArrayList<String> idList = new ArrayList<>();
            for(int i=0;i<personArrayList.size();i++){
                idList.add(personArrayList.get(i).getUser_id());
            }
            if(idList.contains(user.getUser_id())){
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    public ArrayList<User> getAllValueInDb()
    {
        ArrayList<User> personArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + ADD_PRODUCT_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table, so the loop body never runs and an empty
        // list is returned.
        if (cursor.moveToFirst()) {
            do {
                User user = new User();

                // Index 0, the generated id, is skipped, so the User carries only the text
                // columns.
                user.setUser_id(cursor.getString(1));
                user.setUsername(cursor.getString(2));
                user.setToken(cursor.getString(3));
                user.setUser_first_name(cursor.getString(4));
                user.setUser_last_name(cursor.getString(5));
                user.setEmail(cursor.getString(6));
                user.setImage_url(cursor.getString(7));

                // The stored role text is split on commas, reversing convertStringArrayToString:
                // "admin,seller" becomes ["admin","seller"]. When CommonFunctions.isNullValue
                // reports the column as null-valued, the roles are set to null instead.
                if(!CommonFunctions.isNullValue(cursor.getString(8))) {
                    user.setRole_names(cursor.getString(8).split(","));
                }
                else {
                    user.setRole_names(null);
                }


                // Adding user to list
                personArrayList.add(user);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return personArrayList;
    }

    /**
     * Uses the same column mapping as getAllValueInDb but limits it to rows whose userid equals
     * the argument. The result is a list because duplicate user ids are possible.
     */
    public ArrayList<User> getValueByKey(String user_id) {
        ArrayList<User> personArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query(ADD_PRODUCT_TABLE,  // a. table
                null, // b. column names
                USER_ID + " = ?", // c. selections
                new String[] { user_id }, // d. selections args
                null, // e. group by
                null, // f. having
                null); // g. order by

        if (cursor.moveToFirst()) {
            do {
                User user = new User();

                user.setUser_id(cursor.getString(1));
                user.setUsername(cursor.getString(2));
                user.setToken(cursor.getString(3));
                user.setUser_first_name(cursor.getString(4));
                user.setUser_last_name(cursor.getString(5));
                user.setEmail(cursor.getString(6));
                user.setImage_url(cursor.getString(7));

                // roles are stored comma-separated
                if(!CommonFunctions.isNullValue(cursor.getString(8))) {
                    user.setRole_names(cursor.getString(8).split(","));
                }
                else {
                    user.setRole_names(null);
                }

                // Adding user to list
                personArrayList.add(user);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return personArrayList;
    }

    /**
     * Deletes every row carrying this user's id, duplicates included.
     */
    public void deleteValueByKey(User user) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(ADD_PRODUCT_TABLE,
                USER_ID + " = ?",
                new String[] { String.valueOf(user.getUser_id()) });
        db.close();

    }

    /**
     * Empties the table but keeps its schema, so later inserts work without onCreate running
     * again.
     */
    public void DeleteCompleteDb()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        db.execSQL("delete from "+ ADD_PRODUCT_TABLE);
        db.close();
    }

    // Getting row count
    public int getTotalCount()
    {
        // The count comes from materialising every row and asking the cursor for its size, not
        // from a COUNT query.
        String countQuery = "SELECT  * FROM " + ADD_PRODUCT_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }
}
