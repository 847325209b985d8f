package it.solnolia.webus.callbacks2;

/**
 * This is the interface for defining a refresh listener.
 */

public interface RefreshListener extends BaseCallback{
	
	/**
	 * This function is used to initialize the refresh action in the class where this
	 * interface is implemented.
	 */
	void onRefresh();
	
	/**
	 * This function is used to initialize the retry action in the class where this
	 * interface is implemented.
	 */
	void onRetry();
	

}
