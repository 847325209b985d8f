/*
 * Receives drag moves between two view holders and swipe dismissals, which carry only a direction.
 */
package it.solnolia.webus.interfacce.adapterinterfaces

import androidx.recyclerview.widget.RecyclerView

interface StopsGestureAdapter {
    fun onItemMove(viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder)
    fun onItemDismiss(direction: Int)
}
