/*
 * A single-method callback; implementers supply the action run by invoca.
 */
package it.solnolia.webus

interface SnackbarCallback {
  fun invoca()
}
