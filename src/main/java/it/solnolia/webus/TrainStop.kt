/*
 * A GenericStop subclass that overrides uno, due and tre and adds comune.
 */
package it.solnolia.webus

class TrainStop(
  override val uno: String,
  override val due: String?,
  override val tre: Int,
  val comune: String) : GenericStop() {
}
