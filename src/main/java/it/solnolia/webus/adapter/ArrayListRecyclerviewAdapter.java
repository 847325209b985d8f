/*
 * Shows a list of time strings in a RecyclerView and the fast-scroll bubble text for each row,
 * through BubbleTextGetter. Each row is trimmed to the part before its first colon, and an AM or
 * PM marker is kept when the string has one.
 */
package it.solnolia.webus.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.solnolia.webus.BubbleTextGetter;
import it.solnolia.webus.R;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ArrayListRecyclerviewAdapter extends RecyclerView.Adapter<ArrayListRecyclerviewAdapter.ViewHolder> implements BubbleTextGetter {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView testo;

        public ViewHolder(View v) {
            super(v);

            testo = (TextView) v.findViewById(R.id.shortcut_orario);

        }
    }

    /**
     * The list is held by reference, so changes made by the caller or through getDataSet show
     * after a notify call.
     */
    private ArrayList<String> dataSet;
    /**
     * Layout resource inflated for every row; it must contain a TextView with id shortcut_orario,
     * which ViewHolder looks up once.
     */
    private int itemLayout;

    public ArrayListRecyclerviewAdapter(ArrayList<String> data, int itemLayout) {
        this.dataSet = data;
        this.itemLayout = itemLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(itemLayout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String orario = dataSet.get(position);
        if(orario.contains("AM") || orario.contains("PM")){
            // Example: "07:30 AM" splits at colons into a first token "07", so the row shows "07
            // AM". If both markers appear, AM is chosen because it is checked first.
            StringTokenizer stringTokenizer = new StringTokenizer(orario, ":");
            String ore = stringTokenizer.nextToken();
            StringBuilder stringBuilder = new StringBuilder(ore);
            stringBuilder.append(" ");
            if(orario.contains("AM")){
                stringBuilder.append("AM");
            }else if(orario.contains("PM")){
                stringBuilder.append("PM");
            }
            holder.testo.setText(stringBuilder.toString());
        }else{
            // Example: "14:05" shows "14". An entry with no colon is shown whole. An entry with no
            // token at all makes nextToken throw NoSuchElementException.
            StringTokenizer stringTokenizer = new StringTokenizer(orario, ":");
            orario = stringTokenizer.nextToken();
            holder.testo.setText(orario);
        }

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Returns the full stored string, e.g. "07:30 AM", not the shortened text bound to the
        // row.
        return dataSet.get(pos);
    }

    public ArrayList<String> getDataSet() {
        return this.dataSet;
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items are inserted or removed before
        // it.
        return position;
    }
}
