package it.solnolia.webus.fragment.main

/**
 * Only passes false to setBottomSheetCollapsed. Nothing here suspends.
 */
internal fun MappaFragment.SheetHideCoroutine() {
    setBottomSheetCollapsed(false)
}
