/*
 * Binds a list of saved Contact records to list rows that show each record's time, date and
 * address. A tap on any row is passed to the hosting History activity's lineMap. The context given
 * to the constructor must therefore be that History activity, since both row inflation and the
 * click handler use it.
 */
package places.near.my.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import places.near.my.location.History;
import places.near.my.location.R;
import places.near.my.location.model.Contact;

public class ContactListAdapter extends ArrayAdapter<Contact> {
    Context ctx;
    ArrayList<Contact> contacts;
    Contact contact;

    public ContactListAdapter(Context ctx, ArrayList<Contact> contacts) {
        super(ctx, R.layout.contact_list_row, contacts);
        this.ctx = ctx;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        // The count comes from the held list, so the number of rows follows that list's current
        // size.
        return contacts.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.contact_list_row, parent, false);

        TextView tvTime = rowView.findViewById(R.id.time);
        TextView date = rowView.findViewById(R.id.date);
        final TextView tvAddress = rowView.findViewById(R.id.adress);

        tvTime.setText(contacts.get(position).time);
        date.setText(contacts.get(position).date);
        tvAddress.setText(contacts.get(position).addres);

        // The click passes no position, so every row triggers the same lineMap call.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((History) ctx).lineMap();
            }
        });

        return rowView;
    }
}
