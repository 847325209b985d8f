package it.solnolia.webus.listener;

import android.view.View;

/**
 * Both callbacks carry the touched view and its position in the list.
 */
public interface ClickListener{
    void onClick(View view,int position);
    void onLongClick(View view,int position);
}
