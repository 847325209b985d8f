/*
 * Debug listing of every key stored in the app's default shared preferences. onCreateView wraps
 * each key in a SettingMenuItem, feeds the items to a SettingsAdapter and attaches an item-click
 * listener to the list. Clicking a row looks up the stored string for that key, except for the
 * "Fermate Vicine" and "Stazioni Vicine" rows, which are excluded.
 */
package it.solnolia.webus.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.adapter.SettingsAdapter;
import it.solnolia.webus.model.SettingMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DebugSettingsFragment extends Fragment {

    private SharedPreferences sharedPref;
    private AdapterView.OnItemClickListener listener;
    private SettingsAdapter adapter;
    private ArrayList<SettingMenuItem> dataSet;
    private ListView listView;
    private PreferenceActivity parentActivity;
    private ArrayList<String> tmpDataSet;
    private TextView testo;

    /**
     * Factory returning a fresh fragment with no arguments.
     */
    public static DebugSettingsFragment newInstance() {
        DebugSettingsFragment fragment = new DebugSettingsFragment();
        Bundle args = new Bundle();
        return fragment;
    }

    public DebugSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        dataSet = new ArrayList<>();

        // Definisco tutte le variabili legate alle SharedPreference
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
        sharedPref.getString("tokenRequest", null);
        Map<String, ?> settings = new HashMap<>();
        // Keys are copied into a list so click positions index into dataSet in the order the
        // adapter shows them; that order comes from the map's key set and is not sorted.
        tmpDataSet = new ArrayList<>(sharedPref.getAll().keySet());
        for (String s : tmpDataSet) {
            dataSet.add(new SettingMenuItem(s));
        }
        // The listener is built before it is attached below; otherwise setOnItemClickListener
        // would receive null.
        listenerListView();
        adapter = new SettingsAdapter(getContext(), dataSet);
        listView = (ListView) view.findViewById(R.id.listSettings);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        return view;
    }

    public void listenerListView() {
        listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Position i indexes dataSet directly, and the name comparison is exact and
                // case-sensitive.
                if (!dataSet.get(i).getName().equals("Fermate Vicine") && !dataSet.get(i).getName().equals("Stazioni Vicine")) {
                    String valore = sharedPref.getString(dataSet.get(i).getName(), null);
                }
            }
        };
    }
}
