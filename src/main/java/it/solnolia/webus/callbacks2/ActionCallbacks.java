/*
 * Click callbacks for four database, permission and location states.
 */
package it.solnolia.webus.callbacks2;

public interface ActionCallbacks {
	
	void onBrokenDatabaseClick();
	
	void onNoDatabaseClick();
	
	void onNoPermissionClick();
	
	void onNoLocationClick();

}
