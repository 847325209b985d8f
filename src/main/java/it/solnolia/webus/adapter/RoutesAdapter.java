/*
 * Binds each Linea in a list to a recycled row that shows its short name in the line's own text,
 * background and border colours. Color strings that Color.parseColor cannot read are logged under
 * the WeBus tag, and the row keeps the color it already had.
 */
package it.solnolia.webus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.model.Linea;

import java.util.ArrayList;

/**
 * Custom Adapter per la visualizzazione delle linee, sia in ricerca che nel menu.
 */
public class RoutesAdapter extends ArrayAdapter<Linea> {

    public RoutesAdapter(Context context, ArrayList<Linea> lineList) {
        super(context, 0, lineList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Linea linea = getItem(position);

        // Rows are reused and the layout is inflated only when no old view is offered, so every
        // field below must be set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.route_cell_layout, parent, false);
        }

        TextView rowTextView = (TextView) convertView.findViewById(R.id.fermataTest);
        // String.valueOf turns the short name into text whatever its type, so a number is never
        // read as a string resource id.
        rowTextView.setText(String.valueOf(linea.getShortName()));

        try {
            // If the text color cannot be parsed, a reused view keeps its previous text color.
            rowTextView.setTextColor(Color.parseColor(linea.getTxtColor()));
        }
        catch (Exception e){
            Log.e("WeBus","eccezione", e);
            Log.e("WeBus","Colore Sconosciuto: "+linea.getTxtColor());
        }

        // mutate() gives this row its own copy of the background state, so changing its fill and
        // stroke does not recolor other views that share the same drawable resource.
        GradientDrawable gradientDrawable = (GradientDrawable) rowTextView.getBackground().mutate();
        // Color.parseColor throws IllegalArgumentException on an unknown color, so these two
        // calls are inside a try as well.
        try {
            gradientDrawable.setColor(Color.parseColor(linea.getBgColor()));
            // If the background color fails to parse, the border is not set either, because both
            // calls share one try.
            gradientDrawable.setStroke(3, Color.parseColor(linea.getBorderColor()));
        }
        catch (Exception e){
            Log.e("WeBus","Colore Sconosciuto: "+linea.getBgColor()+" / "+linea.getBorderColor(), e);
        }
        // Asks the drawable to redraw with the new fill and stroke.
        gradientDrawable.invalidateSelf();

        return convertView;
    }
}
