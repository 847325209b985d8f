/*
 * A broadcast receiver whose onReceive ignores its context and intent and performs no work.
 */
package it.solnolia.webus.activity.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class EmptyBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        //NOP
    }

}
