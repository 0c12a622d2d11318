/*
 * Finds the places around the device. onCreate checks the network first, then the location
 * permission, and calls loadPlaces only when both pass, either at once or later from
 * onRequestPermissionsResult. loadPlaces fixes my location and starts the fetch thread, which
 * stores a history row, downloads the places JSON and builds PlaceList items, then hands them to
 * the UI thread to fill the adapter. State is shared through Util's static fields: the adapter
 * wraps Util.placess, and showMap reads Util.bothloc, which loadPlaces sets.
 */
package places.near.my.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import places.near.my.location.adapter.PlaceListAdapter;
import places.near.my.location.db.DBManager;
import places.near.my.location.model.Contact;
import places.near.my.location.model.PlaceList;
import places.near.my.location.util.Util;

/**
 * The launcher: lists the places near my location, each with route and details, and records
 * every location it takes in the history.
 */
public class ListPlace extends Activity {

    /**
     * Request code sent with the permission request; onRequestPermissionsResult acts only when it
     * gets this code back.
     */
    static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;

    /**
     * Package-visible so the tests can join the fetch thread; it stays null until loadPlaces runs,
     * which the tests use to prove no fetch started.
     */
    PlaceListAdapter adapter;
    /** Asks the places service off the UI thread. */
    Thread fetch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_place);
        // The database is initialised here, before loadPlaces can start the fetch thread that
        // writes to it through record.
        DBManager.getInstance(this).init();

        // A new list on each onCreate, so the static Util.placess never carries rows over from an
        // earlier launch.
        Util.placess = new ArrayList<>();
        adapter = new PlaceListAdapter(this, Util.placess);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ListPlace.this, History.class));
            }
        });

        // Without a network only the dialog is shown: no permission request and no fetch. The
        // tests show its OK button finishing the activity.
        if (!Util.isInternetConnected(this)) {
            Util.showDialog(this, getString(R.string.no_net), getString(R.string.app_name), true);
        } else if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // loadPlaces is deferred; it runs from onRequestPermissionsResult once the user
            // answers.
            Util.permisions(this, MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            loadPlaces();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission is checked again instead of reading grantResults, so the contents of that
        // array do not matter. A denial or any other request code leaves the list empty with no
        // message.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            loadPlaces();
        }
    }

    /**
     * My location is the last known GPS location, else the network's; it is recorded, then the
     * places around it are fetched and added to the list.
     */
    void loadPlaces() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Util.gpsloc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Util.networkloc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // GPS is preferred. The network fix is used only when there is no last GPS fix.
        Util.bothloc = Util.gpsloc != null ? Util.gpsloc : Util.networkloc;
        // A final copy for the thread. Util.bothloc keeps the same point for showMap to read
        // later.
        final Location me = Util.bothloc;
        fetch = new Thread(new Runnable() {
            @Override
            public void run() {
                // Recording happens first and outside the try, so the history row is written even
                // when the places request fails. The geocoder lookup inside record also stays off
                // the UI thread.
                record(me);
                final List<PlaceList> found = new ArrayList<>();
                try {
                    URL url = new URL(getString(R.string.places_url, me.getLatitude(), me.getLongitude()));
                    // The delimiter \A matches only at the start of the input, so next() returns
                    // the whole response body as one string.
                    JSONArray places = new JSONArray(new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next());
                    // A one-element results array, reused for every place; distanceBetween writes
                    // the distance in metres into element 0.
                    float[] distance = new float[1];
                    for (int i = 0; i < places.length(); i++) {
                        JSONObject place = places.getJSONObject(i);
                        Location.distanceBetween(me.getLatitude(), me.getLongitude(),
                                place.getDouble("lat"), place.getDouble("lon"), distance);
                        found.add(new PlaceList(place.getString("name"), distance[0],
                                place.getString("address"), place.getDouble("lat"), place.getDouble("lon")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter is touched only on the UI thread. found is complete by the time this
                // runnable is posted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (PlaceList place : found) {
                            adapter.add(place);
                        }
                        adapter.notifyDataSetChanged();
                        // An empty result gives the no_places toast, whether the service found
                        // nothing or the request failed.
                        if (found.isEmpty()) {
                            Util.showTst(ListPlace.this, getString(R.string.no_places));
                        }
                    }
                });
            }
        });
        fetch.start();
    }

    /** Stores my location as one history row: time, date, address, lat, lon. */
    void record(Location me) {
        // One Date serves both formats, so the stored time and date describe the same instant.
        Date now = new Date();
        Contact contact = new Contact();
        contact.time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(now);
        contact.date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(now);
        contact.addres = Util.getAddressFromLatLon(me.getLatitude(), me.getLongitude(), this);
        // The coordinates are stored as text. For example, String.valueOf(51.508) is "51.508",
        // which History later appends unchanged to the map URL.
        contact.lat = String.valueOf(me.getLatitude());
        contact.lon = String.valueOf(me.getLongitude());
        DBManager.getInstance(this).addContact(contact);
    }

    /** Directions in a map app from my location to the place of that row. */
    public void showMap(int position) {
        PlaceList place = adapter.getlist().get(position);
        // The URL is map_url, then my latitude and longitude, a slash, then the place's. From the
        // library to the cafe this gives map_url + "51.508,-0.1281/51.5072,-0.122". It depends on
        // loadPlaces having set Util.bothloc.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.map_url)
                + Util.bothloc.getLatitude() + "," + Util.bothloc.getLongitude() + "/"
                + place.getLat() + "," + place.getLon())));
    }

    public void details(int position) {
        PlaceList place = adapter.getlist().get(position);
        // The distance in metres is divided by 1000 as a float, so a place at my own location
        // shows "0.0 KM". The title is the place name and the message is the address, a newline,
        // then the distance.
        Util.showDialog(this, place.getAddres() + "\n" + place.getDistance() / 1000.0F + " KM", place.getName(), false);
    }
}
