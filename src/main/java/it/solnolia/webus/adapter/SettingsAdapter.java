/*
 * Fills each row of a list with the name of its SettingMenuItem, inflating item_settings only when
 * no recycled view is supplied.
 */
package it.solnolia.webus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.model.SettingMenuItem;

import java.util.ArrayList;

/**
 * Custom Adapter per la visualizzazione del menu impostazioni.
 */
public class SettingsAdapter extends ArrayAdapter<SettingMenuItem> {

    public SettingsAdapter(Context context, ArrayList<SettingMenuItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem returns the element at this position in the list handed to the constructor.
        SettingMenuItem item = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_settings, parent, false);
        }

        TextView settingItem = (TextView) convertView.findViewById(R.id.settingItem);

        settingItem.setText(item.getName());

        return convertView;

    }
}
