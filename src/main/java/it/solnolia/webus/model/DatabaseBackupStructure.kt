/*
 * Describes one database backup by its timestamp and its path.
 */
package it.solnolia.webus.model

data class DatabaseBackupStructure(
        val timestamp: Long,
        val path: String)
