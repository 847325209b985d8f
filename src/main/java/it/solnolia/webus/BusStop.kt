/*
 * Supplies GenericStop's three properties from constructor values and adds an Int zone.
 */
package it.solnolia.webus

class BusStop(override val uno: String,
              override val due: String?,
              override val tre: Int,
              val zone: Int) : GenericStop()
