package it.solnolia.webus.model

/**
 * The action behind an empty-list message (item_empty_message): the row is clickable only while
 * it is enabled, and a click performs it.
 */
interface ItemAction {
    val isEnabled: Boolean

    fun perform()
}
