/*
 * Two-state location flag: the private constructors leave only the Enabled and Disabled
 * singletons, so values are compared by identity or instanceof.
 */
package it.solnolia.webus;

public abstract class LocationStatus {

    private LocationStatus() {
    }

    public static final class Enabled extends LocationStatus {

        private Enabled() {
        }

        public static final Enabled INSTANCE = new Enabled();
    }

    public static final class Disabled extends LocationStatus {

        private Disabled() {
        }

        public static final Disabled INSTANCE = new Disabled();
    }
}
