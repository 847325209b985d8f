/*
 * Map fragment that implements the map-ready callback, but neither its lifecycle override nor
 * onMapReady adds behaviour to the base SupportMapFragment.
 */
package it.solnolia.webus.fragment;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class MappaCalendar extends SupportMapFragment implements OnMapReadyCallback{


    public MappaCalendar() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

    }
}
