/*
 * Holds a custom permission name as a compile-time string constant.
 */
package it.solnolia.webus;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="it.solnolia.webus.permission.C2D_MESSAGE";
    }
}
