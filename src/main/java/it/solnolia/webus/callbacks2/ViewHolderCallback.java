/*
 * Callback that receives each RecyclerView holder once it has been bound.
 */
package it.solnolia.webus.callbacks2;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderCallback {
	void onViewHolderBound(RecyclerView.ViewHolder holder);
}
