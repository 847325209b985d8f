package it.solnolia.webus.callbacks2;

/**
 * This interface allow to add methods to manage items selection.
 *
 */

public interface ItemSelectListener extends BaseCallback{
	
	/**
	 * It is used to manage the occurrence of a selection in the class where this method is
	 * implemented.
	 */
	void onItemSelected();

}
