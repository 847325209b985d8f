// The views of layout tabbed_radio_button that TabbedRadioButton reads through the (unavailable)
// kotlin-android-extensions plugin, as the plugin would give them: looked up by id in the view.
package kotlinx.android.synthetic.main.tabbed_radio_button.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import it.solnolia.webus.R

val View.tabbed_radio_button_container_constraintLayout: ConstraintLayout
    get() = findViewById(R.id.tabbed_radio_button_container_constraintLayout)

val View.tabbed_radio_button_text_textView: TextView
    get() = findViewById(R.id.tabbed_radio_button_text_textView)

val View.tabbed_radio_button_border_linearLayout: LinearLayout
    get() = findViewById(R.id.tabbed_radio_button_border_linearLayout)
