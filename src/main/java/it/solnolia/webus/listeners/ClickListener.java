package it.solnolia.webus.listeners;

import android.view.View;

/**
 * Click listener of a bound view: the click reaches the binding's handler with the touched view
 * and the source id the binding gave this listener.
 */
public final class ClickListener implements View.OnClickListener {
    final ClickHandler mListener;
    final int mSourceId;

    public ClickListener(ClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        onClick(view, mSourceId);
    }

    void onClick(View view,int position){
        mListener._internalCallbackOnClick(position, view);
    }

    public interface ClickHandler {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
