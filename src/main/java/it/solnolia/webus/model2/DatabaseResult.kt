/*
 * Update-status flags plus version and token; by default needsUpdate is true and appNeedsUpdate is
 * false.
 */
package it.solnolia.webus.model2;

data class DatabaseResult(
     val needsUpdate : Boolean = true,
     val version : String? = null,
     val appNeedsUpdate : Boolean = false,
     val newToken : String? = null
)
