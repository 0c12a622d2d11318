package places.near.my.location;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import places.near.my.location.db.DBManager;
import stubs.PlacesServer;

/**
 * The host's part, for the tests and the starter: Robolectric runs the app, the places service
 * from stubs/ answers on this machine, and my location is the location manager's last GPS fix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.AddressShadow.class)
public abstract class AppTest {

    /** The geocoder's stand-in: one address line naming the point, or the lines a test sets. */
    @Implements(Geocoder.class)
    public static class AddressShadow {
        static String[] lines;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            String[] given = lines != null ? lines : new String[]{"Street at " + latitude + "," + longitude};
            for (int i = 0; i < given.length; i++) {
                address.setAddressLine(i, given[i]);
            }
            return Collections.singletonList(address);
        }
    }

    Application app = RuntimeEnvironment.getApplication();

    /** DBManager keeps its first context for the process, so each test gets a fresh one. */
    @Before
    public void fresh() throws Exception {
        Field instance = DBManager.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AddressShadow.lines = null;
    }

    void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    void locate(double latitude, double longitude) throws Exception {
        try {
            PlacesServer.start(8765);
        } catch (BindException alreadyUp) {
            // started by an earlier test in this JVM
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** ListPlace launched as the launcher with the location granted and given, its places in. */
    ListPlace launch(double latitude, double longitude) throws Exception {
        grant();
        locate(latitude, longitude);
        return settle(Robolectric.buildActivity(ListPlace.class).setup().get());
    }

    static ListPlace settle(ListPlace activity) throws InterruptedException {
        activity.fetch.join();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    static View row(Activity activity, int position) {
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    static String text(Activity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }
}
