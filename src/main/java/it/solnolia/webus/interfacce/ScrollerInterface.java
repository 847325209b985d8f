/*
 * OrariRecyclerItemClickListener calls both methods during a drag: scroll to an adapter position,
 * then show or hide a label.
 */
package it.solnolia.webus.interfacce;

public interface ScrollerInterface {
    void scrollTo(int pos);
    void showLabel(boolean show);
}
