/*
 * Two marker size choices, small and big, with no attached data.
 */
package it.solnolia.webus.model;

public enum  MarkerSize {
    MARKER_SIZE_SMALL,
    MARKER_SIZE_BIG
}
