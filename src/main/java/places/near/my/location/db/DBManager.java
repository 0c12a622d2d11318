/*
 * Stores records of time, date, address, latitude and longitude in one private SQLite table and
 * reads them back as Contact objects. One instance is kept in a static field and handed out by
 * getInstance. init must run once to create the table before the other calls. Each public
 * operation opens the database, does its work and closes it again, so no connection is held
 * between calls and _db is only meaningful inside one operation.
 */
package places.near.my.location.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import places.near.my.location.model.Contact;

public class DBManager {

    private static final String DB_NAME = "myLocation_db";

    /**
     * The "if not exists" clause lets init run on every start without failing on an existing
     * table.
     */
    private static final String CREATE_TABLE_CONTACT_DETAILS = "create table if not exists "
            + "contactDetails"
            + "( id integer primary key autoincrement, time text , date text , addres text , lat text , lon text )";

    private static final String TABLE_NAME_CONTACT_DETAILS = "contactDetails";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_LIST_CONTACT_NAME = "contactName";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_ADD = "addres";
    private static final String COLUMN_LAT = "lat";
    private static final String COLUMN_LON = "lon";
    private static DBManager _instance;
    private SQLiteDatabase _db;
    private Context _ctx;

    private DBManager(Context ctx) {
        _ctx = ctx;
    }

    /**
     * The first caller's context is kept for all later calls; contexts passed afterwards are
     * ignored.
     */
    public static DBManager getInstance(Context ctx) {
        if (_instance == null) {
            _instance = new DBManager(ctx);
        }
        return _instance;
    }

    public void init() {
        openDB(_ctx);
        createTable();
        closeDB();
    }

    private void openDB(Context ctx) {
        try {
            // If opening fails, the error is only printed and _db keeps its previous value.
            _db = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeDB() {
        if (_db != null)
            _db.close();
    }

    private void createTable() {
        _db.execSQL(CREATE_TABLE_CONTACT_DETAILS);
    }

    public long addContact(Contact contact) {
        ContentValues cv = new ContentValues();
        // The id is put explicitly. A null id, which is the Contact default, stores NULL into the
        // integer primary key, so SQLite assigns the next key.
        cv.put(COLUMN_ID, contact.id);
        cv.put(COLUMN_TIME, contact.time);
        cv.put(COLUMN_DATE, contact.date);
        cv.put(COLUMN_ADD, contact.addres);
        cv.put(COLUMN_LAT, contact.lat);
        cv.put(COLUMN_LON, contact.lon);
        openDB(_ctx);
        // Returns the new row id. On a failure such as a duplicate id, insertOrThrow throws out of
        // this method.
        long index = _db.insertOrThrow(TABLE_NAME_CONTACT_DETAILS, null, cv);
        closeDB();
        return index;
    }

    public ArrayList<Contact> getContacts() {
        ArrayList<Contact> contacts = null;
        try {
            openDB(_ctx);
            // All columns are selected in table order, which the index-based reads in fetchContact
            // rely on.
            Cursor c = _db.query(TABLE_NAME_CONTACT_DETAILS, null, null,
                    null, null, null, null);
            contacts = fetchContact(c);
        } catch (Exception ex) {
            // on failure null is returned
        } finally {
            closeDB();
        }
        return contacts;

    }


    private ArrayList<Contact> fetchContact(Cursor cursor) {
        ArrayList<Contact> contacts = new ArrayList<>();
        if (cursor != null) {
            // An empty result leaves the cursor after the last row, so the loop adds nothing and
            // an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Contact contact = new Contact();
                // Columns are read by index: 0 id, 1 time, 2 date, 3 addres, 4 lat, 5 lon,
                // matching the create statement.
                contact.id = cursor.getString(0);
                contact.lat = cursor.getString(4);
                contact.lon = cursor.getString(5);
                contact.date = cursor.getString(2);
                contact.addres = cursor.getString(3);
                contact.time = cursor.getString(1);
                contacts.add(contact);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return contacts;
    }

    public void deleteContacts() {
        openDB(_ctx);
        // A null where clause deletes every row, while the table itself remains.
        _db.delete(TABLE_NAME_CONTACT_DETAILS, null, null);
        closeDB();
    }

}
