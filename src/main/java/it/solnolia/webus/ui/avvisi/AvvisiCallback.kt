package it.solnolia.webus.ui.avvisi

import it.solnolia.webus.callbacks2.RefreshListener

/**
 * What the notices screen's layout calls: close (onDismiss), the filter button (onRetry) and
 * pull to refresh (onRefresh); the members are those of [RefreshListener].
 */
interface AvvisiCallback : RefreshListener
