/*
 * Wraps a mutable list of database backup entries in one object.
 */
package it.solnolia.webus.model

import java.util.ArrayList

data class DatabaseBackupList(
        val backups: ArrayList<DatabaseBackupStructure>)
