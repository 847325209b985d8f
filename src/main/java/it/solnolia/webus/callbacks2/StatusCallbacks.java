package it.solnolia.webus.callbacks2;

/**
 * Expand and collapse events, plus onDismiss inherited from BaseCallback.
 */
public interface StatusCallbacks extends BaseCallback{
    void onExpand();

    void onCollapse();
}
