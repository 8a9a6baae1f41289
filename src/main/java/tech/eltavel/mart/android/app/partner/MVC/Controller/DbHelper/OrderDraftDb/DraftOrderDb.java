/*
 * Keeps draft orders in a local SQLite table, each row holding a store id, user id, type, store
 * name, save time and cart JSON under a cart id that the database assigns. addValueInDb stores a
 * new draft and updateByKey rewrites one by cart id. The readers turn rows back into
 * DraftOrderModel objects, either all of them or the ones with one cart id. isOrderExist uses the
 * full read to test for a cart id, and drafts are removed one cart id at a time or all together.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.OrderDraftDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DraftOrderDb extends SQLiteOpenHelper {
    // DataBase Name
    private static final String DATABASE_NAME = "PartnerDraftOrderDb";
    // DataBase Version
    private static final int DATABASE_VERSION = 6;
    // Table Name
    private static final String ADD_PRODUCT_TABLE = "PartnerDraftTable";
    // Column Names
    private static final String CARTID = "cart_id";
    /**
     * Column order in onCreate gives the cursor indexes the readers use: cart_id 0, store_id 1,
     * user_id 2, type 3, storeName 4, saveTime 5, cartjson 6.
     */
    private static final String STORE_ID = "store_id";
    private static final String USER_ID = "user_id";
    private static final String TYPE = "type";
    private static final String STORE_NAME = "storeName";
    private static final String SAVE_TIME = "saveTime";
    private static final String CART_JSON = "cartjson";

    public DraftOrderDb(Context context) {
        // When DATABASE_VERSION is higher than the stored version, onUpgrade runs on the next open
        // and every saved draft is lost.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_CATEGORY_TABLE = "CREATE TABLE " + ADD_PRODUCT_TABLE
                + "("
                + CARTID + " INTEGER PRIMARY KEY,"
                + STORE_ID + " TEXT,"
                + USER_ID + " TEXT,"
                + TYPE + " TEXT,"
                + STORE_NAME + " TEXT,"
                + SAVE_TIME + " TEXT,"
                + CART_JSON + " TEXT);";
        // cart_id is INTEGER PRIMARY KEY, so it is the rowid: SQLite fills it on insert, and a
        // model's own cart id is never written by addValueInDb.
        db.execSQL(CREATE_CATEGORY_TABLE);
    }

    /**
     * Nothing is migrated; the table and all drafts are dropped and then recreated empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + ADD_PRODUCT_TABLE);

        // Create tables again
        onCreate(db);
    }

    public void addValueInDb(DraftOrderModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // No cart id is put, so each call adds a new row with the next rowid, even for a draft
        // that is already saved.
        values.put(STORE_ID, model.getStore_id()); // ID
        values.put(USER_ID, model.getUser_id());
        values.put(TYPE, model.getType());
        values.put(STORE_NAME, model.getStore_name());
        values.put(SAVE_TIME, model.getSave_time());
        values.put(CART_JSON, model.getCart_json());
        System.out.println("------values added are------ " + values);
        // Inserting Row
        db.insert(ADD_PRODUCT_TABLE, null, values);
        System.out.println("------database created is------ " + db);
        db.close(); // Closing database connection
    }


    //check whether a draft order with the same cart id exists in database
    public boolean isOrderExist(DraftOrderModel model) {
        // Both sides go through String.valueOf, so a model with cart id 3 matches a stored row
        // whose cart_id reads back as 3 ("3" equals "3"). An empty table gives an empty list, and
        // the result is false.
        ArrayList<DraftOrderModel> list = getAllValueInDb();
        boolean contrain = false;
        ArrayList<String> cartIds = new ArrayList<>();
        cartIds.clear();
        for (int i = 0; i < list.size(); i++) {
            cartIds.add(String.valueOf(list.get(i).getCart_id()));
        }
        if (cartIds.contains(String.valueOf(model.getCart_id()))) {
            contrain = true;
        } else {
            contrain = false;
        }
        return contrain;
    }

    //update the row with the model's cart id
    public void updateByKey(DraftOrderModel model) {
        // Only the row whose cart_id equals the model's cart id can change, because cart_id is
        // unique; with no such row nothing changes. The database is not closed here.
        SQLiteDatabase db = this.getWritableDatabase();
        // Creating content values
        ContentValues values = new ContentValues();
        values.put(STORE_ID, model.getStore_id()); // ID
        values.put(USER_ID, model.getUser_id());
        values.put(TYPE, model.getType());
        values.put(STORE_NAME, model.getStore_name());
        values.put(SAVE_TIME, model.getSave_time());
        values.put(CART_JSON, model.getCart_json());
        System.out.println("------values added are------ " + values);
        // updating Row
        db.update(ADD_PRODUCT_TABLE, values, CARTID + "=?", new String[]{String.valueOf(model.getCart_id())});

    }

    //get all value from database
    public ArrayList<DraftOrderModel> getAllValueInDb() {
        ArrayList<DraftOrderModel> contactList = new ArrayList<DraftOrderModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + ADD_PRODUCT_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Loop through all rows and add to list
        if (cursor.moveToFirst()) {
            do {
                DraftOrderModel contact = new DraftOrderModel();
                contact.setCart_id(cursor.getInt(0));
                // store_id and user_id are stored as TEXT and parsed back to int. A null or
                // non-numeric value in either column makes Integer.parseInt throw
                // NumberFormatException, and the whole read fails.
                contact.setStore_id(Integer.parseInt(cursor.getString(1)));
                contact.setUser_id(Integer.parseInt(cursor.getString(2)));
                contact.setType(cursor.getString(3));
                contact.setStore_name(cursor.getString(4));
                contact.setSave_time(cursor.getString(5));
                contact.setCart_json(cursor.getString(6));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    //get values from database by cart id
    public ArrayList<DraftOrderModel> getValueByKey(String key) {
        ArrayList<DraftOrderModel> contactList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // The key is passed as text while cart_id has INTEGER affinity; SQLite converts numeric
        // text such as "5" before comparing, so it matches cart_id 5.
        Cursor cursor = db.query(ADD_PRODUCT_TABLE, // Table Name
                null, // all columns
                CARTID + " = ?", // Selections
                new String[]{key}, // Selection Args
                null, // Group By
                null, // Having
                null);
        if (cursor.moveToFirst()) {
            do {
                DraftOrderModel contact = new DraftOrderModel();
                contact.setCart_id(cursor.getInt(0));
                // The same parse rule as in getAllValueInDb applies, so a bad store_id or user_id
                // makes this lookup throw.
                contact.setStore_id(Integer.parseInt(cursor.getString(1)));
                contact.setUser_id(Integer.parseInt(cursor.getString(2)));
                contact.setType(cursor.getString(3));
                contact.setStore_name(cursor.getString(4));
                contact.setSave_time(cursor.getString(5));
                contact.setCart_json(cursor.getString(6));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    //delete the row with the given cart id
    public void deleteValueByKey(int _id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes at most one row, since cart_id is unique; an unknown id removes nothing.
        db.delete(ADD_PRODUCT_TABLE, CARTID + " = ?",
                new String[]{String.valueOf(_id)});
        db.close(); // Closing database connection
    }

    //delete complete values in database table
    public void DeleteCompleteDb() {
        SQLiteDatabase db = this.getReadableDatabase(); //open the database
        // Empties the table but keeps it, so new inserts get rowids from 1 again.
        db.execSQL("delete from " + ADD_PRODUCT_TABLE);
        db.close(); // Closing database connection
    }

    //get total no of value in database table
    public int getTotalCount() {
        String countQuery = "SELECT  * FROM " + ADD_PRODUCT_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // The count comes from fetching every row, not from COUNT(*); an empty table gives 0.
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

}
