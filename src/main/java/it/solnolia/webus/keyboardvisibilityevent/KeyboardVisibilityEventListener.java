package it.solnolia.webus.keyboardvisibilityevent;

/**
 * Interface definition for a callback to be invoked when the visibility of the software keyboard has changed.
 */
public interface KeyboardVisibilityEventListener {
	/**
	 * Invoked when the visibility of the software keyboard has changed.
	 * @param isOpen True if the keyboard is now visible, false otherwise.
	 */
	void onVisibilityChanged(boolean isOpen);
}
