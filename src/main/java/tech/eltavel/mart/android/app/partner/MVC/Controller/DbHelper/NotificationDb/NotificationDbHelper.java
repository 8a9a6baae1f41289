/*
 * Stores push-notification records in a local SQLite table, one row per record with order id,
 * store id, type and a text payload. Rows are added by addValueInDb or rewritten by
 * updateByOrderID, and read back as NotificationDbModel lists, either all of them or those with
 * one order id. isNotificatioExist uses the full read to test whether an order id is already
 * stored. The insert, the user-keyed delete and the full delete close the database afterwards; the
 * other methods leave it open.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.NotificationDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import tech.eltavel.mart.android.app.common.MVC.Model.User;

public class NotificationDbHelper extends SQLiteOpenHelper {
    // DataBase Name
    private static final String DATABASE_NAME = "NotificationPartnerDatabase";
    // DataBase Version
    private static final int DATABASE_VERSION = 8;
    // Table Name
    private static final String ADD_PRODUCT_TABLE = "NotificationPartnerTable";
    // Column Names
    private static final String KEY_ID = "id";
    /**
     * Column order in onCreate fixes the cursor indexes the readers use: id 0, orderid 1, storeid
     * 2, type 3, notificationdata 4.
     */
    private static final String ORDER_ID = "orderid";
    private static final String STORE_ID = "storeid";
    private static final String TYPE = "type";
    private static final String NOTIFICATION_DATA = "notificationdata";

    public NotificationDbHelper(Context context) {
        // When DATABASE_VERSION is higher than the version stored on the device, the next open
        // calls onUpgrade, which empties the table.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_CATEGORY_TABLE = "CREATE TABLE " + ADD_PRODUCT_TABLE
                + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + ORDER_ID + " TEXT,"
                + STORE_ID + " TEXT,"
                + TYPE + " TEXT,"
                + NOTIFICATION_DATA + " TEXT);";
        // id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it on insert; no
        // method here writes it.
        db.execSQL(CREATE_CATEGORY_TABLE);
    }

    /**
     * Nothing is migrated: every stored notification is dropped with the table, whatever the old
     * and new versions are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + ADD_PRODUCT_TABLE);
        // Create tables again
        onCreate(db);
    }

    /**
     * Adds a new row even when the same order id is already stored, so a second insert for one
     * order leaves two rows.
     */
    public void addValueInDb(NotificationDbModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ORDER_ID, model.getOrder_id()); // ID
        values.put(STORE_ID, model.getStore_id());
        values.put(TYPE, model.getType());
        values.put(NOTIFICATION_DATA, model.getData());
        System.out.println("------values added are------ " + values);
        // Inserting Row
        db.insert(ADD_PRODUCT_TABLE, null, values);
        System.out.println("------database created is------ " + db);
        // The -1 that insert returns on failure is not checked; after the close, the next call
        // reopens the database through the helper.
        db.close(); // Closing database connection
    }

    /**
     * Rewrites every row whose orderid equals the model's order id, including orderid itself with
     * the same value; with no match nothing changes, and the database stays open.
     */
    public void updateByOrderID(NotificationDbModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Creating content values
        ContentValues values = new ContentValues();
        values.put(ORDER_ID, model.getOrder_id()); // ID
        values.put(STORE_ID, model.getStore_id());
        values.put(TYPE, model.getType());
        values.put(NOTIFICATION_DATA, model.getData());
        System.out.println("------values added are------ " + values);
        // updating Row
        db.update(ADD_PRODUCT_TABLE, values, ORDER_ID + "=?", new String[]{model.getOrder_id()});
    }

    //convert a string Arrayobject into a string
    private static String convertStringArrayToString(String[] strArr, String delimiter) {
        StringBuilder sb = new StringBuilder();
        for (String str : strArr)
            sb.append(str).append(delimiter);
        // Drops one trailing character, so it suits a one-character delimiter: {"a","b"} with ","
        // builds "a,b," and returns "a,b". An empty array leaves length 0, and substring(0, -1)
        // throws.
        return sb.substring(0, sb.length() - 1);
    }

    //check whether a notification with the same order id exists; an empty table gives false
    public boolean isNotificatioExist(NotificationDbModel model) {
        ArrayList<NotificationDbModel> list = getAllValueInDb();
        boolean contrain = false;
        if (list.size() > 0) {
            ArrayList<String> orderIds = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                orderIds.add(list.get(i).getOrder_id());
            }
            // ArrayList.contains compares with equals, so the match is exact and case-sensitive; a
            // null order id matches only a row whose orderid is NULL.
            if (orderIds.contains(model.getOrder_id())) {
                contrain = true;
            } else {
                contrain = false;
            }
        } else {
            contrain = false;
        }


        return contrain;
    }

    //get all value from database
    public ArrayList<NotificationDbModel> getAllValueInDb() {
        ArrayList<NotificationDbModel> contactList = new ArrayList<NotificationDbModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + ADD_PRODUCT_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Loop through all rows and add to list
        if (cursor.moveToFirst()) {
            do {
                NotificationDbModel contact = new NotificationDbModel();
                // Column 0, the rowid, is not read, so the returned models carry no row id.
                contact.setOrder_id(cursor.getString(1));
                contact.setStore_id(cursor.getString(2));
                contact.setType(cursor.getString(3));
                contact.setData(cursor.getString(4));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    //get values from database by order id
    public ArrayList<NotificationDbModel> getValueByKey(String key) {
        ArrayList<NotificationDbModel> contactList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(ADD_PRODUCT_TABLE, // Table Name
                null, // all columns
                ORDER_ID + " = ?", // Selections
                new String[]{key}, // Selection Args
                null, // Group By
                null, // Having
                null);
        if (cursor.moveToFirst()) {
            do {
                NotificationDbModel contact = new NotificationDbModel();
                contact.setOrder_id(cursor.getString(1));
                contact.setStore_id(cursor.getString(2));
                contact.setType(cursor.getString(3));
                contact.setData(cursor.getString(4));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    //delete rows whose order id matches the user's id
    public void deleteValueByKey(User user) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The user id is turned into text and compared against orderid, so only rows whose stored
        // order id is exactly that text are removed.
        db.delete(ADD_PRODUCT_TABLE, ORDER_ID + " = ?",
                new String[]{String.valueOf(user.getUser_id())});
        db.close(); // Closing database connection
    }

    //delete complete values in database table
    public void DeleteCompleteDb() {
        SQLiteDatabase db = this.getReadableDatabase(); //open the database
        // The rows go but the table stays; SQLite gives each new rowid one more than the largest
        // present, so ids start again from 1.
        db.execSQL("delete from " + ADD_PRODUCT_TABLE);
        db.close(); // Closing database connection
    }

    //get total no of value in database table
    public int getTotalCount() {
        String countQuery = "SELECT  * FROM " + ADD_PRODUCT_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // Counts by fetching every row and taking the cursor's row count; an empty table gives 0.
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

}
