/*
 * Declares an empty class with no fields, constructors or methods.
 */
package it.solnolia.webus.pelias.geocode;

public class Placeholder {
}
