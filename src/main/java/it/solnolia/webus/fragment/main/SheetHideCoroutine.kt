package it.solnolia.webus.fragment.main

/**
 * Only sets collapsed to false. Nothing here suspends.
 */
internal fun MappaFragment.SheetHideCoroutine() {
    collapsed = false
}
