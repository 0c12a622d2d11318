/*
 * Follows the history from both ends. ListPlace launches write rows to the database, then History,
 * opened through ListPlace's button, lists them, draws them as one map line on a row tap, and
 * clears them.
 */
package places.near.my.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import places.near.my.location.db.DBManager;
import places.near.my.location.model.Contact;

public class HistoryTest extends AppTest {

    /** Started at two locations in turn, then History opened by ListPlace's button. */
    History twoVisits() throws Exception {
        launch(51.508, -0.1281);
        ListPlace second = launch(53.4084, -2.9916);
        second.findViewById(R.id.history).performClick();
        // The intent ListPlace fired on the button click is used to build History. History's
        // onCreate then reads both stored rows from the database.
        return Robolectric.buildActivity(History.class, shadowOf(second).getNextStartedActivity()).setup().get();
    }

    @Test
    public void eachLocationTakenIsRecorded() throws Exception {
        launch(51.508, -0.1281);

        List<Contact> rows = DBManager.getInstance(app).getContacts();
        assertEquals(1, rows.size());
        assertEquals("51.508", rows.get(0).lat);
        assertEquals("-0.1281", rows.get(0).lon);
        // The address comes from AppTest's geocoder shadow, which names the point itself.
        assertEquals("Street at 51.508,-0.1281", rows.get(0).addres);
    }

    @Test
    public void historyListsTheRowsWithTimeDateAndAddress() throws Exception {
        History history = twoVisits();

        assertEquals(2, list(history).getCount());
        assertTrue(text(history, 0, R.id.time).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(history, 0, R.id.date).matches("\\d\\d/\\d\\d/\\d{4}"));
        // Oldest first: row 0 is the first launch and row 1 the second.
        assertEquals("Street at 51.508,-0.1281", text(history, 0, R.id.adress));
        assertEquals("Street at 53.4084,-2.9916", text(history, 1, R.id.adress));
    }

    @Test
    public void rowTapDrawsALineThroughEveryPointInOrder() throws Exception {
        History history = twoVisits();

        // lineMap takes no position, so the URL lists every stored point whichever row is tapped.
        row(history, 1).performClick();

        Intent map = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Each point ends with a slash, including the last one, and the points appear in stored
        // order.
        assertEquals(history.getString(R.string.map_url) + "51.508,-0.1281/53.4084,-2.9916/", map.getDataString());
    }

    @Test
    public void clearLeavesNoRows() throws Exception {
        History history = twoVisits();

        history.findViewById(R.id.clear).performClick();

        // Clear empties both the list on screen and the table, so reopening History would show
        // nothing.
        assertEquals(0, list(history).getCount());
        assertEquals(0, DBManager.getInstance(app).getContacts().size());
    }
}
