package it.solnolia.webus.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Refresh listener of a bound SwipeRefreshLayout: a pull reaches the binding's callback with the
 * source id the binding gave this listener.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RefreshCallback mListener;
    final int mSourceId;

    public RefreshListener(RefreshCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        mListener._internalCallbackOnRefresh(mSourceId);
    }

    public interface RefreshCallback {
        void _internalCallbackOnRefresh(int sourceId);
    }
}
