package it.solnolia.webus.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener utilizzato per il drag-and-drop
 */
public interface OnStartDragListener {

    /**
     * Chiamato quando una View è stata trascinata e deve essere spostata.
     *
     * @param viewHolder il ViewHolder della View trascinata
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
