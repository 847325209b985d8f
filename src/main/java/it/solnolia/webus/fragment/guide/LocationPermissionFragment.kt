/*
 * Guides the user through granting fine location access on an intro page. The layout's button is
 * shown only while the permission is missing, and it is rechecked each time the view is created
 * and the fragment resumes, so a grant made elsewhere hides it. Tapping the button requests the
 * permission directly, or first shows a rationale dialog whose OK button makes the same request.
 * If the permission is already granted, an informational dialog is shown instead. Each dialog is a
 * function object that configures a builder and is handed to showAlert.
 */
package it.solnolia.webus.fragment.guide

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import it.solnolia.webus.R
import it.solnolia.webus.util.AlertDialogsKt.showAlert

import net.ralphpina.permissionsmanager.PermissionsManager

class LocationPermissionFragment : Fragment() {

    /**
     * Nullable because it is bound only in onViewCreated; updateButtonVisibility does nothing
     * while it is null.
     */
    private var locationButton: Button? = null

    private val pageTag = "SECOND"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.intro2_layout, container, false)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Rechecks on resume because the permission may have changed while paused, for example
        // through the system prompt or settings.
        updateButtonVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        locationButton = view.findViewById(R.id.guida_button_2)
        updateButtonVisibility()
    }

    /**
     * While the permission is missing, the click listener is reattached on every call, and each
     * new listener replaces the previous one.
     */
    fun updateButtonVisibility() {
        if (!PermissionsManager.get().isLocationGranted()) {
            locationButton?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener {
                    requestLocationPermission()
                }
            }
        } else {
            // INVISIBLE rather than GONE, so the hidden button still keeps its space in the
            // layout.
            locationButton?.visibility = View.INVISIBLE
        }
    }

    /**
     * Does nothing when the fragment is not attached to a FragmentActivity.
     */
    fun requestLocationPermission() {
        (activity as? FragmentActivity)?.let { act ->
            val wbAlert: ((AlertDialog.Builder) -> Unit)

            if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Explain first when the system asks for a rationale, otherwise request right away
                if (ActivityCompat.shouldShowRequestPermissionRationale(act, Manifest.permission.ACCESS_FINE_LOCATION))
                    wbAlert = PermissionRationaleDialog(act)
                else {
                    ActivityCompat.requestPermissions(act, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 9000)
                    // Returns early so no dialog is shown alongside the system permission prompt.
                    return
                }
            } else {
                wbAlert = LocationAlreadyGrantedDialog()
            }

            showAlert(act, wbAlert)
        }
    }

    /**
     * An inner class so getString resolves through the enclosing fragment; it keeps the activity
     * for the later permission request.
     */
    internal inner class PermissionRationaleDialog(private val act: FragmentActivity) : (AlertDialog.Builder) -> Unit {
        override fun invoke(wbAlert: AlertDialog.Builder) {
            configureDialog(wbAlert)
        }

        private fun configureDialog(wbAlert: AlertDialog.Builder) {
            wbAlert.setTitle(getString(R.string.location_request_title))
            wbAlert.setMessage(getString(R.string.location_request))
            wbAlert.setPositiveButton(getString(R.string.webus_okButton_title)) { di, i ->
                onPositiveClick(act, di, i)
            }

            wbAlert.setNegativeButton(getString(R.string.webus_cancelButton_title)) { di, i ->
                onNegativeClick(di, i)
            }
        }

        /**
         * Uses the same request code as the direct request in requestLocationPermission.
         */
        private fun onPositiveClick(act: FragmentActivity, dialogInterface: DialogInterface, i: Int) {
            ActivityCompat.requestPermissions(act, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                9000)
            dialogInterface.dismiss()
        }

        private fun onNegativeClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }

    /**
     * Reached only when the check at tap time finds the permission already granted.
     */
    internal inner class LocationAlreadyGrantedDialog : (AlertDialog.Builder) -> Unit {
        override fun invoke(wbAlert: AlertDialog.Builder) {
            configureDialog(wbAlert)
        }

        private fun configureDialog(wbAlert: AlertDialog.Builder) {
            wbAlert.setTitle(getString(R.string.location_already_ok_title))
            wbAlert.setMessage(getString(R.string.location_already_ok))
            wbAlert.setPositiveButton("OK") { dialogInterface, i ->
                onOkClick(dialogInterface, i)
            }
        }

        private fun onOkClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }
}
