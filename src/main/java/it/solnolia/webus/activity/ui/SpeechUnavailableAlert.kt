/*
 * Fills an Anko alert builder with a message that speech recognition is unavailable. Title and
 * body come from the activity's string resources, and there is a single Ok button whose listener
 * does nothing.
 */
package it.solnolia.webus.activity.ui

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder
import it.solnolia.webus.R

class SpeechUnavailableAlert(private val activity: MainActivity) : (AlertBuilder<out DialogInterface>) -> Unit {

    override fun invoke(alert: AlertBuilder<out DialogInterface>) {
        configureAlert(alert)
    }

    private fun configureAlert(alert: AlertBuilder<out DialogInterface>) {
        alert.title = activity.getString(R.string.error_speech_recognition_not_available_title)
        alert.setMessage(activity.getString(R.string.error_speech_recognition_not_available_body))
        alert.positiveButton("Ok", EmptyDialogListener)
    }
}
