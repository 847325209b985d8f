package it.solnolia.webus.callbacks2;

/**
 * The trip screen's tracking toggle and map button, plus onDismiss inherited from BaseCallback.
 */
public interface StatusCallbacks extends BaseCallback{
    void onTrackingToggle();

    void onShowMap();
}
