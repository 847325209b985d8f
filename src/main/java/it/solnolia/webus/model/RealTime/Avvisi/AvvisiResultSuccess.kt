/*
 * Success variant of AvvisiResult, whose isSuccess is always true; the token, notices and counts
 * start null and are read-only outside.
 */
package it.solnolia.webus.model.RealTime.Avvisi

class AvvisiResultSuccess : AvvisiResult() {
    /**
     * Marks the JVM field transient, so serializers that honour transient skip it.
     */
    @Transient
    private var success: Boolean = true

    override fun isSuccess(): Boolean {
        return success
    }

    var newToken: String? = null
        private set
    var notices: NoticesList? = null
        private set
    var numResults: NumResults? = null
        private set
}
