package it.mellania.improvedadapter

/**
 * An item that can make a copy of itself, for an adapter's mapItem to store instead of the
 * caller's object.
 */
interface CopyableItem<T> {
    fun copy(): T
}
