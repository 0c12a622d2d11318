/*
 * Gathers static helpers for dialogs, toasts, email checks, network state, location permission
 * requests and reverse geocoding. Public static fields hold shared state such as locations, place
 * and contact lists and paging data. None of the helpers reads or writes those fields. Each helper
 * takes what it needs as parameters, and the ctx parameters shadow the static ctx.
 */
package places.near.my.location.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import places.near.my.location.R;
import places.near.my.location.model.Contact;
import places.near.my.location.model.PlaceList;

public class Util {

    public static Location gpsloc = null;
    public static Location networkloc = null;
    public static Location bothloc = null;
    public static int progress = 2;
    public static String typee = null;
    public static String nextPage;
    public static String nama;
    public static String fullScreenLiveID = "ca-app-pub-0000000000000000/0000000000";

    public static ArrayList<Contact> contacts;
    public static Contact contact;
    public static List<PlaceList> placess;

    static Context ctx;

    /**
     * The OK button always dismisses the dialog; when finish is true it also finishes act.
     */
    public static void showDialog(final Activity act, String msg, String title, final boolean finish) {
        final Dialog dialog = new Dialog(act);
        dialog.setContentView(R.layout.dlg);

        Button ok = dialog.findViewById(R.id.ok);
        dialog.setTitle(title);
        TextView msgg = dialog.findViewById(R.id.msg);
        msgg.setText(msg);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (finish) {
                    act.finish();
                }
            }
        });
        dialog.show();
    }

    public static void showTst(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();

    }

    static final String EMAIL_PATTERN = "^[\\w\\-]([\\.\\w]*[\\w])?@([\\w\\-]+\\.)+[A-Z]{2,}$";

    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network; a network that is still connecting also
        // counts as connected.
        return connectivityMgr.getActiveNetworkInfo() != null && connectivityMgr.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    public static void permisions(Activity act, int requestCode) {

        ActivityCompat.requestPermissions(act,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.LOCATION_HARDWARE},
                requestCode);
    }

    public static String getAddressFromLatLon(double latitude, double longitude, Context ctx) {
        Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());

        String result = null;
        try {
            // Only one result is requested. Geocoder throws IOException when the network is
            // unavailable, and that case returns null here.
            List<Address> addressList = geocoder.getFromLocation(
                    latitude, longitude, 1);
            // no match for the coordinates leaves the result null
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                // Up to the first three address lines are joined with spaces; getAddressLine
                // returns null past the last line, which ends the join.
                result = address.getAddressLine(0);
                // With lines "12 Main St" and "Springfield" and no third line, the result is "12
                // Main St Springfield".
                for (int i = 1; i < 3 && address.getAddressLine(i) != null; i++) {
                    result += " " + address.getAddressLine(i);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
