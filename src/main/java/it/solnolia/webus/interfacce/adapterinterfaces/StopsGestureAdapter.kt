package it.solnolia.webus.interfacce.adapterinterfaces

import android.support.v7.widget.RecyclerView

interface StopsGestureAdapter {
    fun onItemMove(viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder)
    /**
     * Receives only the swipe direction, not the dismissed item or position.
     */
    fun onItemDismiss(direction: Int)
}
