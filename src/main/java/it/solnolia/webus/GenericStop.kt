/*
 * Declares the abstract uno, nullable due and tre that BusStop overrides.
 */
package it.solnolia.webus

abstract class GenericStop{

    abstract val uno: String

    abstract val due: String?

    abstract val tre: Int
}
