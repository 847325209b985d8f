/*
 * Shows key/value pairs from a LinkedHashMap in a RecyclerView, one row per entry, in the map's
 * insertion order. Keys are copied into an array at construction so that a position can be turned
 * into a key, and the value is then looked up in the map. The row whose key matches the ads-remove
 * preference key also shows a switch, which reads and writes that boolean in the given
 * SharedPreferences.
 */
package it.solnolia.webus.adapter;

import android.content.SharedPreferences;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;

import java.util.LinkedHashMap;

public class SharedAdapter extends RecyclerView.Adapter<SharedAdapter.ViewHolder> {
    private LinkedHashMap<String, String> mData = new LinkedHashMap<>();
    /**
     * Snapshot of the map's keys in insertion order; row i shows mKeys[i].
     */
    private String[] mKeys;
    /**
     * Layout resource inflated for each row; it must contain shared_key, shared_value and
     * shared_switch, which the ViewHolder looks up.
     */
    private int itemLayout;

    private SharedPreferences sharedPreferences;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtKey;
        public TextView txtValue;
        public Switch sharedSwitch;

        public ViewHolder(View itemView) {
            super(itemView);

            txtKey = itemView.findViewById(R.id.shared_key);
            txtKey.setOnClickListener(v -> Log.d("SHARED", "txtKey clicked"));
            txtValue = itemView.findViewById(R.id.shared_value);
            sharedSwitch = itemView.findViewById(R.id.shared_switch);

        }
    }

    public SharedAdapter(LinkedHashMap<String, String> data, int itemLayout, SharedPreferences sharedPreferences) {
        this.mData = data;

        this.mKeys = this.mData.keySet().toArray(new String[data.size()]);
        this.itemLayout = itemLayout;

        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public SharedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(SharedAdapter.ViewHolder holder, int position) {
        String itemKey = mKeys[position];
        String itemValue = mData.get(itemKey);

        holder.txtKey.setText(itemKey);
        holder.txtValue.setText(itemValue);

        // Only the row for the ads-remove key is given a visible switch. The switch is bound to
        // that preference and shows off when the preference has never been stored.
        if(itemKey.equals(SharedPreferenceUtils.Companion.getAdsRemoveKey())){
            holder.sharedSwitch.setVisibility(View.VISIBLE);
            holder.sharedSwitch.setChecked(sharedPreferences.getBoolean(SharedPreferenceUtils.Companion.getAdsRemoveKey(), false));

            holder.sharedSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(SharedPreferenceUtils.Companion.getAdsRemoveKey(), isChecked);
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public String getKey(int position){
        return mKeys[position];
    }
    public String getValue(String key){
        return mData.get(key);
    }
    /**
     * Same as getValue(getKey(position)); a position outside mKeys throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getValue(int position){
        return mData.get(getKey(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item's id changes when entries shift.
        return position;
    }
}
