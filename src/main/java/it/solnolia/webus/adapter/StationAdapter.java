/*
 * Binds each TrainStation in a list to a recycled row of three text fields: its id, name and
 * location.
 */
package it.solnolia.webus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.model.TrainStation;

import java.util.ArrayList;

/**
 * Custom Adapter per la visualizzazione delle stazioni.
 */
public class StationAdapter extends ArrayAdapter<TrainStation> {

    public StationAdapter(Context context, ArrayList<TrainStation> lineList) {
        super(context, 0, lineList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TrainStation stazione = getItem(position);

        // The layout is inflated only when no view is offered for reuse; all three texts are set
        // on every call, so a reused row never shows old data.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.train_stations, parent, false);
        }

        TextView id = convertView.findViewById(R.id.txt_stationId);
        TextView name = convertView.findViewById(R.id.txt_stationName);
        TextView location = convertView.findViewById(R.id.txt_stationLocation);

        // String.valueOf turns the id into text, so a numeric id is not taken by the setText
        // overload that expects a string resource id.
        id.setText(String.valueOf(stazione.getId()));
        name.setText(stazione.getName());
        location.setText(stazione.getLocation());

        return convertView;
    }
}
