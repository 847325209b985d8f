package it.solnolia.webus.adapter

/**
 * View type constants for the header row and the LINEE rows.
 */
private const val HEADER = 0
private const val LINEE = 1
