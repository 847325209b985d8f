package it.solnolia.webus.model

/**
 * The text an empty list shows in its place (item_empty_message), with an optional action.
 */
class EmptyMessage(val message: String?, val action: ItemAction? = null)
