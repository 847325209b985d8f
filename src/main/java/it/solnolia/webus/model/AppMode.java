/*
 * Two operating modes, release and development, with no attached data.
 */
package it.solnolia.webus.model;

public enum AppMode{
    RELEASE_MODE,
    DEV_MODE
}
