/*
 * Marker callback that adds nothing beyond BaseCallback's onDismiss.
 */
package it.solnolia.webus.callbacks2;

public interface BaseMarker extends BaseCallback {

}
