/*
 * Checks the helpers directly, without any activity: the contact table of DBManager, the address
 * text from Util, Prefs saving and loading, and email validation. Each test starts from AppTest's
 * fresh DBManager and the default geocoder lines.
 */
package places.near.my.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import places.near.my.location.db.DBManager;
import places.near.my.location.model.Contact;
import places.near.my.location.prefs.Prefs;
import places.near.my.location.util.Util;

public class HelpersTest extends AppTest {

    @Test
    public void tableKeepsRowsInStoredOrderWithAutoincrementIds() {
        DBManager db = DBManager.getInstance(app);
        db.init();
        assertEquals(0, db.getContacts().size());

        Contact contact = new Contact();
        contact.time = "10:00:00";
        // addContact returns the new row's id. Adding the same Contact object twice stores two
        // rows, with ids 1 and 2.
        assertEquals(1, db.addContact(contact));
        contact.time = "09:00:00";
        assertEquals(2, db.addContact(contact));

        // Rows come back in insertion order, not sorted by time: "10:00:00" comes before
        // "09:00:00".
        List<Contact> rows = db.getContacts();
        assertEquals("1", rows.get(0).id);
        assertEquals("10:00:00", rows.get(0).time);
        assertEquals("09:00:00", rows.get(1).time);
    }

    @Test
    public void addressJoinsOnlyTheLinesThatExist() {
        AddressShadow.lines = new String[]{"Main St 1"};
        assertEquals("Main St 1", Util.getAddressFromLatLon(1, 2, app));

        AddressShadow.lines = new String[]{"Main St 1", "Springfield", "12345", "Country"};
        // Of four lines only the first three are joined, with single spaces, and the fourth is
        // dropped. With a single line, that line is returned alone.
        assertEquals("Main St 1 Springfield 12345", Util.getAddressFromLatLon(1, 2, app));
    }

    @Test
    public void savedPrefsComeBackOnTheNextLoad() {
        Prefs prefs = new Prefs();
        prefs.mappos = 3;
        prefs.check = false;
        // savePrefs reports success with true. A new Prefs then reads back the same values.
        assertTrue(prefs.savePrefs(app));

        Prefs loaded = new Prefs();
        loaded.loadPrefs(app);
        assertEquals(3, loaded.mappos);
        assertFalse(loaded.check);
    }

    @Test
    public void emailPattern() {
        assertTrue(Util.isValidEmail("someone@example.com"));
        // An address whose domain has no dot is rejected.
        assertFalse(Util.isValidEmail("someone@example"));
    }
}
