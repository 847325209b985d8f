/*
 * Shows a data-bound settings screen whose state comes from a SettingsViewModel and whose clicks
 * come back to this activity through ItemSelectListener. onCreate logs an analytics event,
 * inflates the layout, then hands the binding the view model, the activity as click handler and
 * the activity as lifecycle owner. A selection opens SharedActivity, while dismissing or pressing
 * back finishes the screen.
 */
package it.solnolia.webus.activity.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.FirebaseAnalytics
import org.jetbrains.anko.internals.AnkoInternals
import it.solnolia.webus.R
import it.solnolia.webus.databinding.DeveloperSettingsBindingBase
import it.solnolia.webus.viewmodel.SettingsViewModel
import it.solnolia.webus.callbacks2.ItemSelectListener

class DeveloperActivity : AppCompatActivity(), ItemSelectListener {
    lateinit var binding: DeveloperSettingsBindingBase
    lateinit var developerViewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An analytics failure is caught and printed, so it cannot stop the screen from opening.
        try {
            FirebaseAnalytics.getInstance(this).logEvent("open_DeveloperActivity", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_developer)
        developerViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        binding.setViewState(developerViewModel)
        binding.setClickHandler(this)
        // Without a lifecycle owner, LiveData bound in the layout would not refresh the views.
        binding.setLifecycleOwner(this)
    }

    override fun onItemSelected() {
        AnkoInternals.internalStartActivity(
            this,
            SharedActivity::class.java,
            arrayOf()
        )
    }

    override fun onDismiss() {
        finish()
    }

    /**
     * Back finishes the activity directly rather than going through super.
     */
    override fun onBackPressed() {
        finish()
    }


}
