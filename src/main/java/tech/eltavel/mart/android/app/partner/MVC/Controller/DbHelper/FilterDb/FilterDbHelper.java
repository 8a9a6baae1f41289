/*
 * Saves filter query strings in a local SQLite table, each tagged with a type string that every
 * lookup, update and delete uses as its key. isFilterExist scans all rows through getAllValueInDb
 * so a caller can choose between addValueInFilterDb and updateByKey. The schema alone does not
 * stop two rows from sharing a type. Readers copy the generated filter_id from column 0 as well as
 * the type and query.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.FilterDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FilterDbHelper extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "PFilterDb";

    // Filter table name
    private static final String ADD_PRODUCT_TABLE = "PFilterTable";

    // Filter Table Columns names
    private static final String FILTER_ID = "filter_id";

    private static final String TYPE = "type";
    private static final String FILTER_STRING = "filter_query";

    public FilterDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // filter_id is the integer primary key that the readers take from index 0, followed by
        // type at 1 and filter_query at 2.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + ADD_PRODUCT_TABLE + "("
                + FILTER_ID + " INTEGER PRIMARY KEY," + TYPE + " TEXT,"
                + FILTER_STRING + " TEXT"
                + ");";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ADD_PRODUCT_TABLE);
        // Creating tables again
        onCreate(db);
    }

    public void addValueInFilterDb(FilterDbModel dbModel)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TYPE, dbModel.getType());
        values.put(FILTER_STRING, dbModel.getFilter_query());
        System.out.println("------values added are------ "+ values);
        // filter_id is omitted so SQLite assigns the next id; any filter_id set on dbModel is
        // ignored here.
        db.insert(ADD_PRODUCT_TABLE, null, values);
        System.out.println("------database created is------ "+ db);
        db.close(); // Closing database connection
    }

    /**
     * Collects every stored type through String.valueOf and tests membership. A null String
     * becomes the text "null", so a model with a null type matches a stored row whose type is
     * null.
     */
    public boolean isFilterExist(final FilterDbModel filterDbModel)
    {
        ArrayList<FilterDbModel> personArrayList = getAllValueInDb();
        ArrayList<String> idList = new ArrayList<>();
        idList.clear();
        for(int i=0;i<personArrayList.size();i++){
            idList.add(String.valueOf(personArrayList.get(i).getType()));
        }
        if(idList.contains(String.valueOf(filterDbModel.getType()))){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * The new type and the WHERE argument both come from the same model, so the type never changes
     * and only filter_query is rewritten on every row of that type. No row is inserted when none
     * match.
     */
    public void updateByKey(FilterDbModel dbModel)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TYPE, dbModel.getType());
        values.put(FILTER_STRING, dbModel.getFilter_query());
        System.out.println("------values added are------ "+ values);
        db.update(ADD_PRODUCT_TABLE, values, TYPE + "=?", new String[]{String.valueOf(dbModel.getType())});

    }

    public ArrayList<FilterDbModel> getAllValueInDb()
    {
        ArrayList<FilterDbModel> personArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + ADD_PRODUCT_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                FilterDbModel dbModel = new FilterDbModel();

                // Unlike the text columns, the generated id is read as an int and kept on the
                // model.
                dbModel.setFilter_id(cursor.getInt(0));
                dbModel.setType(cursor.getString(1));
                dbModel.setFilter_query(cursor.getString(2));
                // Adding filter to list
                personArrayList.add(dbModel);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return personArrayList;
    }

    /**
     * Matches the type column, not filter_id.
     */
    public ArrayList<FilterDbModel> getValueByKey(String type) {
        // Returns every row of the given type, or an empty list when none match, with filter_id
        // filled in as in getAllValueInDb.
        ArrayList<FilterDbModel> personArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query(ADD_PRODUCT_TABLE,  // a. table
                null, // b. column names
                TYPE + " = ?", // c. selections
                new String[] { type }, // d. selections args
                null, // e. group by
                null, // f. having
                null); // g. order by

        if (cursor.moveToFirst()) {
            do {
                FilterDbModel dbModel = new FilterDbModel();
                dbModel.setFilter_id(cursor.getInt(0));
                dbModel.setType(cursor.getString(1));
                dbModel.setFilter_query(cursor.getString(2));
                // Adding filter to list
                personArrayList.add(dbModel);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return personArrayList;
    }

    /**
     * Removes every filter row of this type at once.
     */
    public void deleteValueByKey(String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(ADD_PRODUCT_TABLE,
                TYPE + " = ?",
                new String[] { type });
        db.close();

    }

    public void DeleteCompleteDb()
    {
        // Clears every filter but keeps the table for later inserts.
        SQLiteDatabase db = this.getReadableDatabase();

        db.execSQL("delete from "+ ADD_PRODUCT_TABLE);
        db.close();
    }

    // Getting row count
    public int getTotalCount()
    {
        // The count comes from the cursor over all rows, not from a COUNT query.
        String countQuery = "SELECT  * FROM " + ADD_PRODUCT_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

}
