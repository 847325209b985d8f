/*
 * Distance calculator screen: four text fields take two latitude/longitude pairs, and a button
 * click parses them, builds two Location objects and writes the distance between them into the
 * result field. All wiring happens in onCreateView, so the listener reads whatever the fields hold
 * at click time.
 */
package it.solnolia.webus.fragment;

import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import it.solnolia.webus.R;

public class CalcolaDistanzaFragment extends Fragment {


    EditText lat1, lat2, lon1, lon2, res;
    Button calculateButton;

    public CalcolaDistanzaFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calcola_distanza, container, false);

        lat1 = (EditText) view.findViewById(R.id.lat1);
        lat2 = (EditText) view.findViewById(R.id.lat2);
        lon1 = (EditText) view.findViewById(R.id.lon1);
        lon2 = (EditText) view.findViewById(R.id.lon2);

        res = (EditText) view.findViewById(R.id.distanceResult);

        calculateButton = (Button) view.findViewById(R.id.calculateDistance);

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A blank or non-numeric field throws NumberFormatException, and the result
                    // field is cleared and shows the error.
                    double firstLat = Double.parseDouble(lat1.getText().toString());
                    double firstLon = Double.parseDouble(lon1.getText().toString());
                    double secondLat = Double.parseDouble(lat2.getText().toString());
                    double secondLon = Double.parseDouble(lon2.getText().toString());

                    // The provider names "Start" and "End" are only labels; distanceTo uses just
                    // the coordinates set below.
                    Location firstLoc = new Location("Start");
                    Location secondLoc = new Location("End");

                    firstLoc.setLatitude(firstLat);
                    firstLoc.setLongitude(firstLon);

                    secondLoc.setLatitude(secondLat);
                    secondLoc.setLongitude(secondLon);

                    // distanceTo returns a float in metres on the WGS84 ellipsoid; for example,
                    // 0,0 to 0,0.1 gives about 11132, which String.valueOf renders with its
                    // fractional digits.
                    String distanza = String.valueOf(firstLoc.distanceTo(secondLoc));

                    res.setText(distanza);
                    // Clearing the error here removes a message left by an earlier failed parse.
                    res.setError(null);
                } catch (NumberFormatException e) {
                    // On failure the old distance is wiped, so a stale result is never shown next
                    // to the error.
                    res.setText("");
                    res.setError(e.getMessage());
                }
            }
        });

        return view;
    }
}
