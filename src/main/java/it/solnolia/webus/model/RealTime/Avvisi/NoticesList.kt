/*
 * Groups notices into bus, fermate and treni lists, each null until set within this class.
 */
package it.solnolia.webus.model.RealTime.Avvisi

import it.solnolia.webus.model.RealTime.Notice

class NoticesList {
    var bus: List<Notice>? = null
        private set
    var fermate: List<Notice>? = null
        private set
    var treni: List<Notice>? = null
        private set
}
