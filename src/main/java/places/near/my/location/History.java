package places.near.my.location;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import places.near.my.location.adapter.ContactListAdapter;
import places.near.my.location.db.DBManager;
import places.near.my.location.model.Contact;
import places.near.my.location.util.Util;

/**
 * The recorded locations, oldest first; a row tap shows them as one line on a map, and Clear
 * deletes them all.
 */
public class History extends Activity {

    ContactListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);

        Util.contacts = DBManager.getInstance(this).getContacts();
        adapter = new ContactListAdapter(this, Util.contacts);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBManager.getInstance(History.this).deleteContacts();
                adapter.clear();
            }
        });
    }

    /** A map app's path through every stored point, in stored order. */
    public void lineMap() {
        StringBuilder url = new StringBuilder(getString(R.string.map_url));
        for (Contact contact : Util.contacts) {
            url.append(contact.lat).append(',').append(contact.lon).append('/');
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
    }
}
