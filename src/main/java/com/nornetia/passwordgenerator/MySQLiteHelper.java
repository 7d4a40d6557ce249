/*
 * Keeps saved passwords in a single SQLite table with an auto-increment id and text columns for
 * the password and its description, and converts rows to and from PasswordDB. Each write method
 * opens the database through the helper and closes it when done, so callers create a helper and
 * call one method. Raising DATABASE_VERSION makes onUpgrade drop the table and rebuild it empty,
 * discarding every stored row.
 */
package com.nornetia.passwordgenerator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

public class MySQLiteHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "PasswDB";
    private static final String TABLE_PASSWORDS = "passwords";
    private static final String KEY_ID = "id";
    private static final String KEY_PASSW = "passw";
    private static final String KEY_DESCRIPTION = "description";

    /**
     * This order fixes the cursor indexes read in getPassword: 0 is id, 1 is passw and 2 is
     * description.
     */
    private static final String[] COLUMNS = {KEY_ID, KEY_PASSW, KEY_DESCRIPTION};

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_PASSWORDS_TABLE = "CREATE TABLE " + TABLE_PASSWORDS + " ( " +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_PASSW + " TEXT, " +
                KEY_DESCRIPTION + " TEXT " + ")";

        db.execSQL(CREATE_PASSWORDS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_PASSWORDS);
        this.onCreate(db);
    }

    //add a new Password
    public void addPassword(PasswordDB password){
        // Only passw and description are written. SQLite assigns id, so any id set on the object
        // is not stored.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PASSW, password.getPassw());
        values.put(KEY_DESCRIPTION, password.getDescription());

        db.insert(TABLE_PASSWORDS, null, values);
        db.close();
    }

    // Get a Password
    public PasswordDB getPassword(int id){

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =
                db.query(TABLE_PASSWORDS, // a. table
                        COLUMNS, // b. column names
                        " id = ?", // c. selections
                        new String[] { String.valueOf(id) }, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // an id with no row gives an empty Password
        PasswordDB password = new PasswordDB();
        if (cursor != null && cursor.moveToFirst()) {
            // The id column is read as a string and parsed back to int.
            password.setId(Integer.parseInt(cursor.getString(0)));
            password.setPassw(cursor.getString(1));
            password.setDescription(cursor.getString(2));
        }
        if (cursor != null)
            cursor.close();

        return password;
    }

    // Get all Passwords
    public List<PasswordDB> getAllPasswords() {
        List<PasswordDB> passwords = new LinkedList<PasswordDB>();

        // build query
        String query = "SELECT  * FROM " + TABLE_PASSWORDS;

        // get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * returns columns in table-creation order (id, passw, description), which the
        // indexes below assume. An empty table gives an empty list.
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                PasswordDB password = new PasswordDB();
                password.setId(Integer.parseInt(cursor.getString(0)));
                password.setPassw(cursor.getString(1));
                password.setDescription(cursor.getString(2));

                // Add password to passwords
                passwords.add(password);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return passwords;
    }

    // Updating single Passwords
    public int updatePass(PasswordDB password) {

        // The row is matched by its id, written straight into the where clause. Because id is the
        // primary key, the returned count is 1 when that row exists and 0 when it does not.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PASSW, password.getPassw());
        values.put(KEY_DESCRIPTION, password.getDescription());

        // updating row
        int i = db.update(TABLE_PASSWORDS, //table
                values, // column/value
                KEY_ID+" = "+password.getId(), // selections
                null); //selection args

        // close
        db.close();

        return i;

    }

    //delete database
    public void deleteDatabase(Context context) {
        // Deletes the whole database file by name, not just the table. The next open through the
        // helper creates it again through onCreate.
        context.deleteDatabase(DATABASE_NAME);
    }

    // Deleting a Password
    public void deletePassword(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the row with that id. An unknown id deletes nothing.
        db.delete(TABLE_PASSWORDS, "id=" + id, null);
        db.close();
    }
}
