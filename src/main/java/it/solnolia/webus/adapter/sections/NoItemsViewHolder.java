/*
 * Holds a row for the empty-favourites message, finding its message TextView once at creation so
 * binding only sets its text.
 */
package it.solnolia.webus.adapter.sections;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import it.solnolia.webus.R;

public class NoItemsViewHolder extends RecyclerView.ViewHolder{

    public TextView testo;

    public NoItemsViewHolder(View itemView) {
        super(itemView);

        testo = (TextView) itemView.findViewById(R.id.txt_noFav);

    }



}
