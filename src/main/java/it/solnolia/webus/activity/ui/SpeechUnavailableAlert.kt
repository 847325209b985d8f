package it.solnolia.webus.activity.ui

import android.content.DialogInterface
import app.window.d_2
import it.solnolia.webus.R

/**
 * Used as the configuration block for the alert: title, body and one "Ok" button with no action.
 */
class SpeechUnavailableAlert(private val activity: MainActivity) : (d_2<out DialogInterface>) -> Unit {

    override fun invoke(alert: d_2<out DialogInterface>) {
        configureAlert(alert)
    }

    private fun configureAlert(alert: d_2<out DialogInterface>) {
        alert.title = activity.getString(R.string.error_speech_recognition_not_available_title)
        alert.b(activity.getString(R.string.error_speech_recognition_not_available_body))
        alert.e("Ok", EmptyDialogListener)
    }
}
