/*
 * Declares an empty class with no members.
 */
package it.solnolia.webus.fragment;

public class StopsAutocompleteFragment {
}
