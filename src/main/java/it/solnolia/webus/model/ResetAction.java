/*
 * Stateless singleton action that reaches Action through the marker constructor, passing null.
 */
package it.solnolia.webus.model;

public final class ResetAction extends Action {
    public static final ResetAction INSTANCE = new ResetAction();

    private ResetAction() {
        super(null);
    }
}
