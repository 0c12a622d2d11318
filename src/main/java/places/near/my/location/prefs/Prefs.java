/*
 * Keeps six settings, three ints and three booleans, in one shared instance. It copies them to and
 * from the private "myPrefs" SharedPreferences file. loadPrefs fills the fields from storage and
 * falls back to their current values for missing keys. savePrefs writes all six back synchronously
 * with commit and returns whether the write succeeded.
 */
package places.near.my.location.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    final String PREF_NAME = "myPrefs";
    final String MAP_POS = "mappos";
    final String NET_POS = "netpos";
    final String INTE_POS = "intepos";
    final String CHECK_BOX = "check";
    final String CHECK_RUN = "checkrun";
    final String CHECK_NOTI = "check_noti";

    /**
     * Created eagerly, so getInstance never returns null; the public constructor still allows
     * separate instances.
     */
    static Prefs _instance = new Prefs();
    public int mappos =0;
    public int netpos =0;
    public int intepos =0;
    public boolean check =true;
    public boolean checkrun =true;
    public boolean check_noti =false;

    SharedPreferences.Editor editor;

    public Prefs() {

    }

    public static Prefs getInstance() {
        return _instance;
    }

    public void loadPrefs(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);

        // Each default is the current field value, so before any save the initial values (true,
        // true, 0, 0, 0, false) remain.
        check = prefs.getBoolean(CHECK_BOX, check);
        checkrun = prefs.getBoolean(CHECK_RUN, checkrun);
        mappos = prefs.getInt(MAP_POS, mappos);
        intepos = prefs.getInt(INTE_POS, intepos);
        netpos = prefs.getInt(NET_POS, netpos);
        check_noti = prefs.getBoolean(CHECK_NOTI, check_noti);


    }


    public boolean savePrefs(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();

        editor.putBoolean(CHECK_NOTI, check_noti);

        editor.putInt(MAP_POS, mappos);
        editor.putInt(INTE_POS, intepos);
        editor.putInt(NET_POS, netpos);
        editor.putBoolean(CHECK_BOX, check);
        editor.putBoolean(CHECK_RUN, checkrun);

        return editor.commit();
    }



}
