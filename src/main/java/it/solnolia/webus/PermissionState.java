/*
 * Closed set of permission states; PermissionLiveData posts only the Granted and Denied
 * singletons.
 */
package it.solnolia.webus;

/**
 * The private constructor limits the states to the four nested singletons; compare by identity or
 * instanceof.
 */
public abstract class PermissionState {

    private PermissionState() {
    }

    public static final class Granted extends PermissionState {

        private Granted() {
        }

        public static final Granted INSTANCE = new Granted();
    }

    public static final class Denied extends PermissionState {

        private Denied() {
        }

        public static final Denied INSTANCE = new Denied();
    }

    /**
     * PermissionLiveData never posts Blocked or Unknown, yet observers that handle every state
     * still need branches for them.
     */
    public static final class Blocked extends PermissionState {

        private Blocked() {
        }

        public static final Blocked INSTANCE = new Blocked();
    }

    public static final class Unknown extends PermissionState {

        private Unknown() {
        }

        public static final Unknown INSTANCE = new Unknown();
    }
}
