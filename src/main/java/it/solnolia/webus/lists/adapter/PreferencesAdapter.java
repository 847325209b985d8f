/*
 * Shows each key/value pair of an ordered map as a RecyclerView row, and puts a switch only on the
 * row whose key matches the remove-ads preference key. The constructor copies the map's keys into
 * an array once, in insertion order, so that a row position indexes that array and the value is
 * then looked up by key. Turning the switch writes the new boolean straight into the
 * SharedPreferences given to the constructor.
 */
package it.solnolia.webus.lists.adapter;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.util.PreferenceKeys;

import java.util.LinkedHashMap;

public class PreferencesAdapter extends RecyclerView.Adapter<PreferencesAdapter.PreferenceViewHolder> {
  private String[] keys;
  private LinkedHashMap<String, String> entries = new LinkedHashMap<>();
  private int layoutId;
  private SharedPreferences preferences;

  public PreferencesAdapter(LinkedHashMap<String, String> entries, int rowLayout, SharedPreferences preferences) {
    this.entries = entries;
    // The key array is filled once here, so row 0 is the map's first inserted key, row 1 the
    // second, and so on.
    this.keys = entries.keySet().toArray(new String[entries.keySet().size()]);
    this.layoutId = rowLayout;
    this.preferences = preferences;
  }

  public static class PreferenceViewHolder extends RecyclerView.ViewHolder {

    public TextView keyView;
    public TextView valueView;
    public Switch switchView;

    public PreferenceViewHolder(View itemView) {
      super(itemView);
      keyView = itemView.findViewById(R.id.shared_key);
      // Tapping the key text only writes a debug log line.
      keyView.setOnClickListener(view -> Log.d("SHARED", "txtKey clicked"));
      valueView = (TextView) itemView.findViewById(R.id.shared_value);
      switchView = itemView.findViewById(R.id.shared_switch);
    }
  }

  /**
   * Stores the switch state under the remove-ads key; apply() queues the write in the background
   * instead of blocking the UI thread.
   */
  private void saveSwitchState(CompoundButton compoundButton, boolean removeads){
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putBoolean(PreferenceKeys.Companion.getRemoveAdsKey(), removeads);
    editor.apply();
  }

  public String getKey(int position){
    return this.keys[position];
  }
  public String getValue(int position){
    return this.entries.get(getKey(position));
  }

  @Override
  public PreferenceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(viewGroup.getContext())
            .inflate(this.layoutId, viewGroup, false);

    return new PreferenceViewHolder(view);
  }

  @Override
  public void onBindViewHolder(PreferenceViewHolder viewHolder, int position) {
    String theKey = this.keys[position];
    String theValue = this.entries.get(theKey);
    viewHolder.keyView.setText(theKey);
    viewHolder.valueView.setText(theValue);

    // Only the row whose key equals the remove-ads key gets a working switch.
    if(theKey.equals(PreferenceKeys.Companion.getRemoveAdsKey())){
      viewHolder.switchView.setVisibility(View.VISIBLE);
      // Shows the stored value, which is false when nothing has been saved yet.
      viewHolder.switchView.setChecked(preferences.getBoolean(PreferenceKeys.Companion.getRemoveAdsKey(), false));
      // The listener is attached after the checked state is restored and replaces any listener
      // left on a recycled holder.
      viewHolder.switchView.setOnCheckedChangeListener((compoundButton, removeads) -> saveSwitchState(compoundButton, removeads));
    } else {
      // Rows are recycled, so a holder that once showed the remove-ads switch must hide it again
      // here.
      viewHolder.switchView.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return this.entries.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
