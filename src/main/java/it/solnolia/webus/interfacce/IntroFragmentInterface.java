/*
 * Declares one callback, animateButton, that the implementer runs on request.
 */
package it.solnolia.webus.interfacce;

public interface IntroFragmentInterface {
    void animateButton();
}
