/*
 * Closed family of modifiers used by FeatureAction; the private constructor allows only nested
 * subclasses, and NoModifier is a stateless singleton.
 */
package it.solnolia.webus.model;

public abstract class Modifier {

    private Modifier(){

    }

    public static final class NoModifier extends Modifier {
        public static final NoModifier INSTANCE = new NoModifier();

        private NoModifier() {
            super();
        }
    }
}
