package it.solnolia.webus.adapter.sections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This package's copy of the sectioned-list library's adapter (1.x API): only its plain view
 * holder, which Section's rows and HeaderViewHolder use.
 */
public class SectionedRecyclerViewAdapter {

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
