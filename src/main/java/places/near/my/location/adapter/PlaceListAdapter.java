/*
 * Shows PlaceList entries as rows with name, distance in kilometres and address. Each row has
 * route and details buttons that call showMap or details on the hosting ListPlace activity with
 * the row's position. The held list is the same one passed to the superclass, and add and getlist
 * work on it directly, so the count follows whatever is appended. The context must be a ListPlace,
 * because both button handlers cast it to that type.
 */
package places.near.my.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import places.near.my.location.ListPlace;
import places.near.my.location.R;
import places.near.my.location.model.PlaceList;

public class PlaceListAdapter extends ArrayAdapter<PlaceList> {
    Context ctx;
    List<PlaceList> places;
    PlaceList place;

    public PlaceListAdapter(Context ctx, List<PlaceList> places) {
        super(ctx, R.layout.placelist_row, places);
        this.ctx = ctx;
        this.places = places;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public void add(PlaceList listData){
        // Appends straight to the held list. The superclass add, which would also notify
        // observers, is not called here.
        places.add(listData);
    }

    public List<PlaceList> getlist(){
        return places;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.placelist_row, parent, false);

        TextView tvName = rowView.findViewById(R.id.name);
        TextView tvDistance = rowView.findViewById(R.id.distance);
        final TextView tvAddress = rowView.findViewById(R.id.adress);

        tvName.setText(places.get(position).getName());
        // The distance is divided by 1000 as a float, so a distance of 2500 shows as "2.5 KM".
        tvDistance.setText((places.get(position).getDistance()) / 1000.0F + " KM");
        tvAddress.setText(places.get(position).getAddres());

        Button route = rowView.findViewById(R.id.route);
        Button details = rowView.findViewById(R.id.details);
        // Position is captured as final, so each button reports the index of its own row.
        route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListPlace) ctx).showMap(position);

            }
        });

        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListPlace) ctx).details(position);

            }
        });


        return rowView;
    }
}
