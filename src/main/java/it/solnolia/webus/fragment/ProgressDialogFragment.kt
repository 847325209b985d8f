/*
 * A progress dialog fragment that the user cannot cancel. onCreateDialog builds a horizontal
 * ProgressDialog titled with wait and connecting texts, and the public setters change that
 * dialog's maximum, indeterminate flag, progress and message afterwards.
 */
package it.solnolia.webus.fragment

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

import it.solnolia.webus.R

class ProgressDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this false, back presses and touches outside do not close the dialog, so only the
        // code that shows it can dismiss it.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = ProgressDialog(activity, theme)

        try {
            context?.resources?.let { res ->
                dialog.setTitle(res.getString(R.string.wait))
                dialog.setMessage(res.getString(R.string.connecting))
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }


        dialog.isIndeterminate = true
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        // Passing null hides the "current/max" number text under the bar.
        dialog.setProgressNumberFormat(null)

        return dialog
    }

    /**
     * The `as?` cast yields null until the dialog has been created, so earlier calls do nothing.
     */
    fun setMax(max: Int) {
        (dialog as? ProgressDialog)?.max = max
    }

    fun setIndeterminate(indeterminate: Boolean) {
        (dialog as? ProgressDialog)?.isIndeterminate = indeterminate
    }

    fun setProgress(progress: Int, dlMode: Int) {
        try {
            val d = dialog as ProgressDialog
            d.progress = progress
            context?.resources?.let { res ->
                if (dlMode == DOWNLOAD) {
                    d.setMessage(res.getString(R.string.downloading))
                } else if (dlMode == TRANSFER) {
                    d.setMessage(res.getString(R.string.transfer))
                }
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    /**
     * These are the accepted dlMode values for setProgress.
     */
    companion object {
        val DOWNLOAD = 0
        val TRANSFER = 1
    }

}
