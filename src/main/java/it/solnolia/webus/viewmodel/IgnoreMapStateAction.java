/*
 * A one-argument function that takes a Page and discards it. MapViewModel gives it to the initial
 * NormalState inside stateChange, so that state's page updates reach no holder.
 */
package it.solnolia.webus.viewmodel;

import it.solnolia.webus.model.Page;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IgnoreMapStateAction extends Lambda implements Function1 {

    public static final IgnoreMapStateAction INSTANCE;

    IgnoreMapStateAction() {
        super(1);
    }

    public final void accept(Page it) {
        // page changes are ignored
    }

    @Override
    public Object invoke(Object obj) {
        accept((Page) obj);
        return Unit.INSTANCE;
    }

    static {
        IgnoreMapStateAction ignoreMapStateAction = new IgnoreMapStateAction();
        INSTANCE = ignoreMapStateAction;
    }
}
