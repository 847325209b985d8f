package it.mellania.improvedadapter

/**
 * What ImprovedAdapter.updateItems does with a call that arrives while an update is running.
 * [NONE] starts every update at once, with no queue.
 * [APPLY_IN_ORDER] queues it and applies every queued update in the order of the calls.
 * [LATEST_WINS] keeps only the newest waiting update and drops the older ones.
 * [IGNORE_IF_BUSY] drops it.
 */
enum class QueueUpdateMethod {
    NONE,
    APPLY_IN_ORDER,
    LATEST_WINS,
    IGNORE_IF_BUSY
}
