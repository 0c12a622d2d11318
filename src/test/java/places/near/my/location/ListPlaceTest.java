/*
 * Drives ListPlace through AppTest's host, with my location at the library of the stub's place
 * list. The tests cover the row contents and order, the route intent, the details dialog, the
 * permission request followed by a late grant, and the no-network dialog.
 */
package places.near.my.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ListPlaceTest extends AppTest {

    // Two places of stubs/places.csv: the library, and the cafe, the nearest to it.
    static final double LIBRARY_LAT = 51.508, LIBRARY_LON = -0.1281, CAFE_LAT = 51.5072, CAFE_LON = -0.122;

    @Test
    public void listsThePlacesWithinTheRadiusWithTheirDistanceFromMyLocation() throws Exception {
        ListPlace activity = launch(LIBRARY_LAT, LIBRARY_LON);

        // Five places of the stub's list lie within the radius of the library. The library itself
        // comes first, at 0 m, so it shows "0.0 KM".
        assertEquals(5, list(activity).getCount());
        assertEquals("Central Library", text(activity, 0, R.id.name));
        assertEquals("0.0 KM", text(activity, 0, R.id.distance));
        assertEquals("1 Library Square", text(activity, 0, R.id.adress));
        // The expected text uses the same Location.distanceBetween call as ListPlace, so the float
        // string matches exactly. The stub server's own distance only filters and orders the
        // places.
        float[] metres = new float[1];
        Location.distanceBetween(LIBRARY_LAT, LIBRARY_LON, CAFE_LAT, CAFE_LON, metres);
        assertEquals(metres[0] / 1000.0F + " KM", text(activity, 1, R.id.distance));
    }

    @Test
    public void routeStartsDirectionsFromMyLocationToTheRowsPlace() throws Exception {
        ListPlace activity = launch(LIBRARY_LAT, LIBRARY_LON);

        row(activity, 1).findViewById(R.id.route).performClick();

        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Unlike the History line, this URL has no trailing slash after the place.
        assertEquals(activity.getString(R.string.map_url) + "51.508,-0.1281/51.5072,-0.122", map.getDataString());
    }

    @Test
    public void detailsShowsTheRowsPlace() throws Exception {
        ListPlace activity = launch(LIBRARY_LAT, LIBRARY_LON);

        row(activity, 1).findViewById(R.id.details).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Riverside Cafe", shadowOf(dialog).getTitle());
        // The message matches the row's distance text because both divide the same metres by 1000.
        assertEquals("12 Embankment Road\n" + text(activity, 1, R.id.distance),
                ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void withoutPermissionItAsksAndGoesOnOnceGranted() throws Exception {
        // The server is up and a location is set, but the permission is not granted, so onCreate
        // only asks for it.
        locate(LIBRARY_LAT, LIBRARY_LON);
        ListPlace activity = Robolectric.buildActivity(ListPlace.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(ListPlace.MY_PERMISSIONS_REQUEST_LOCATION, request.requestCode);
        assertNull(activity.fetch);

        grant();
        // The grant results are deliberately mixed; ListPlace goes on because it re-checks the
        // permission itself.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, -1});
        // settle joins the fetch thread, then idles the main looper so the posted runnable fills
        // the adapter.
        assertEquals(5, list(settle(activity)).getCount());
    }

    @Test
    public void withoutNetworkTheDialogsOkClosesTheScreen() throws Exception {
        // With no active network, ListPlace takes its no-network branch before any permission
        // check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        grant();
        ListPlace activity = Robolectric.buildActivity(ListPlace.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_net), ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        assertNull(activity.fetch);
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
