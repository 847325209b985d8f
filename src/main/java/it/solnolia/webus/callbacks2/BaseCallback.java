package it.solnolia.webus.callbacks2;

/**
 * Base callback shared by the UI callback interfaces.
 */
public interface BaseCallback {
	/**
	 * Every interface extending BaseCallback must also handle dismissal.
	 */
	void onDismiss();
	
}
