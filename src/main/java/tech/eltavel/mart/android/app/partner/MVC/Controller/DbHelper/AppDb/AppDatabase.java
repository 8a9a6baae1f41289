/*
 * Stores arbitrary string pairs in a local SQLite table keyed by a text item key, acting as a
 * small key-value store. DbModel objects carry the key and value in and out. addValueInDb inserts,
 * updateByKey rewrites the rows that match a given key, and the two readers rebuild DbModel
 * objects from column positions 1 and 2. Because itemkey is not unique, lookups return lists and
 * repeated inserts of one key add more rows.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AppDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class AppDatabase extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 8;

    // Database Name
    private static final String DATABASE_NAME = "PAppDatabase";

    // Table name
    private static final String ADD_PRODUCT_TABLE = "PAppTable";

    // Table Columns names
    private static final String KEY_ID = "id";

    private static final String ITEM_KEY = "itemkey";
    private static final String ITEM_VALUE = "itemvalue";

    public AppDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The readers depend on these column positions: id is 0, itemkey 1 and itemvalue 2.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + ADD_PRODUCT_TABLE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + ITEM_KEY + " TEXT,"
                + ITEM_VALUE + " TEXT"
                + ");";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ADD_PRODUCT_TABLE);
        // Creating tables again
        onCreate(db);
    }

    public void addValueInDb(DbModel dbModel)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ITEM_KEY, dbModel.getItemKey());
        values.put(ITEM_VALUE, dbModel.getItemValue());
        System.out.println("------values added are------ "+ values);
        // id is omitted so SQLite generates it, and nothing checks for an existing row with the
        // same key.
        db.insert(ADD_PRODUCT_TABLE, null, values);
        System.out.println("------database created is------ "+ db);
        db.close(); // Closing database connection
    }

    /**
     * The itemKey argument selects which rows change, while dbModel supplies the new key and
     * value, so a different key in dbModel renames the entry. Rows that don't match are left
     * alone, and nothing is inserted when none match.
     */
    public void updateByKey(DbModel dbModel, String itemKey)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ITEM_KEY, dbModel.getItemKey());
        values.put(ITEM_VALUE, dbModel.getItemValue());
        System.out.println("------values added are------ "+ values);
        db.update(ADD_PRODUCT_TABLE, values, ITEM_KEY + "=?", new String[]{itemKey});

    }

    public ArrayList<DbModel> getAllValueInDb()
    {
        ArrayList<DbModel> personArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + ADD_PRODUCT_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                DbModel dbModel = new DbModel();

                // Column 0, the generated id, is not copied into the model.
                dbModel.setItemKey(cursor.getString(1));
                dbModel.setItemValue(cursor.getString(2));
                // Adding item to list
                personArrayList.add(dbModel);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return personArrayList;
    }

    /**
     * Returns every row with this key, or an empty list when none match.
     */
    public ArrayList<DbModel> getValueByKey(String itemKey) {
        ArrayList<DbModel> personArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query(ADD_PRODUCT_TABLE,  // a. table
                null, // b. column names
                ITEM_KEY + " = ?", // c. selections
                new String[] { itemKey }, // d. selections args
                null, // e. group by
                null, // f. having
                null); // g. order by

        if (cursor.moveToFirst()) {
            do {
                DbModel dbModel = new DbModel();
                dbModel.setItemKey(cursor.getString(1));
                dbModel.setItemValue(cursor.getString(2));
                // Adding item to list
                personArrayList.add(dbModel);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return personArrayList;
    }

    /**
     * Removes all rows that share the model's key; only the key is read from dbModel.
     */
    public void deleteValueByKey(DbModel dbModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(ADD_PRODUCT_TABLE,
                ITEM_KEY + " = ?",
                new String[] { String.valueOf(dbModel.getItemKey()) });
        db.close();

    }

    public void DeleteCompleteDb()
    {
        // Clears all rows but keeps the table, so inserts keep working afterwards.
        SQLiteDatabase db = this.getReadableDatabase();

        db.execSQL("delete from "+ ADD_PRODUCT_TABLE);
        db.close();
    }

    // Getting row count
    public int getTotalCount()
    {
        // Counts by loading every row into a cursor and reading its size.
        String countQuery = "SELECT  * FROM " + ADD_PRODUCT_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }
}
