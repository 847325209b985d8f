/*
 * A ConstraintLayout that inflates a tab made of a text view and a border strip, and works as a
 * Checkable. Construction first reads any XML attributes, then inflates the layout, applies the
 * text and border height, and wires clicks to the parent TabbedRadioGroup. The group keeps a
 * single selection by calling setChecked on each tab. A checked tab shows checkedColor on both
 * text and border. An unchecked tab uses uncheckedTextColor for the text and uncheckedBorderColor
 * for the border. The click handler casts the parent, so the button must sit directly inside a
 * TabbedRadioGroup.
 */
package it.solnolia.webus.customviews.datetimetransitpicker

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import it.solnolia.webus.R
import kotlinx.android.synthetic.main.tabbed_radio_button.view.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

class TabbedRadioButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Checkable {
    companion object {
        const val STYLE_MODE_TAB = 0
    }
    private var checked: Boolean = false
    private var text: String? = null
    /**
     * Stays null when the view is built without attributes, and updateView then falls back to 2
     * dp.
     */
    private var borderHeight: Float? = null
    private var strokeColor: Int = 0
    private var uncheckedTextColor: Int = Color.BLACK
    private var checkedColor: Int = Color.RED
    private var uncheckedBorderColor: Int = Color.LTGRAY
    /**
     * Selects a case change in updateView: 1 gives upper case, 2 lower case, 3 capitalizes the
     * first letter, and any other value leaves the text as is.
     */
    private var textTransform: Int = 0
    private var styleMode: Int = STYLE_MODE_TAB

    init {
        // Must run before init, so that updateView sees the XML values instead of the field
        // defaults.
        if (attrs != null) readAttributes(attrs)
        init()
    }

    private fun updateView() {
        val transform = when (textTransform) {
            1 -> text?.toUpperCase()
            2 -> text?.toLowerCase()
            3 -> text?.capitalize()
            else -> text
        }

        tabbed_radio_button_text_textView.text = transform

        tabbed_radio_button_text_textView.textColor = this.uncheckedTextColor

        tabbed_radio_button_border_linearLayout.setBackgroundColor(this.checkedColor)
        val borderParams = tabbed_radio_button_border_linearLayout.layoutParams as LayoutParams
        // getDimension already returns pixels, and toInt truncates them, so 2.75 px becomes a 2 px
        // strip.
        borderParams.height = this.borderHeight?.toInt()
                ?: context.dip(2)
        tabbed_radio_button_border_linearLayout.layoutParams = borderParams
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.tabbed_radio_button, this, true)
    }

    private fun readAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabbedRadioButton, 0, 0)
        try {
            this.text = typedArray.getString(R.styleable.TabbedRadioButton_tabText)
            this.uncheckedTextColor = typedArray.getColor(R.styleable.TabbedRadioButton_tabUncheckedTextColor, Color.BLACK)
            this.checkedColor = typedArray.getColor(
                    R.styleable.TabbedRadioButton_tabCheckedColor,
                    ContextCompat.getColor(context, R.color.colorPrimary))

            this.uncheckedBorderColor = typedArray.getColor(
                    R.styleable.TabbedRadioButton_tabUncheckedBorderColor,
                    ContextCompat.getColor(context, R.color.handleViewColor))

            this.borderHeight = typedArray.getDimension(
                    R.styleable.TabbedRadioButton_tabBorderHeight,
                    context.dip(2).toFloat())

            this.strokeColor = typedArray.getColor(
                    R.styleable.TabbedRadioButton_tabStrokeColor,
                    Color.TRANSPARENT)

            this.styleMode = typedArray.getInt(R.styleable.TabbedRadioButton_tabStyleMode, 0)

            this.textTransform = typedArray.getInt(R.styleable.TabbedRadioButton_tabTextTransform, 0)
        } finally {
            // Runs in finally, so the TypedArray is recycled even if a read throws.
            typedArray.recycle()
        }

    }

    private fun bindClick() {
        val mButton = this
        // The listener sits on the inflated container, not on this view. A click never toggles the
        // tab itself: the group unchecks every tab, checks this one and notifies its listener.
        // Clicking an already checked tab therefore reports it again.
        this.tabbed_radio_button_container_constraintLayout.setOnClickListener {
            val parent = mButton.parent as TabbedRadioGroup
            parent.selectButton(mButton)
        }
    }

    /**
     * Inflation comes first, because updateView and bindClick reach the inner views by id.
     */
    private fun init() {
        inflateLayout()
        updateView()
        bindClick()
    }

    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * Only stores the flag and recolours the views. It does not notify the group, which calls this
     * method itself.
     */
    override fun setChecked(checked: Boolean) {
        this@TabbedRadioButton.checked = checked
        if (!checked) {
            tabbed_radio_button_text_textView.textColor = uncheckedTextColor
            tabbed_radio_button_border_linearLayout.backgroundColor = uncheckedBorderColor
        } else {
            tabbed_radio_button_text_textView.textColor = checkedColor
            tabbed_radio_button_border_linearLayout.backgroundColor = checkedColor
        }
    }

    override fun toggle() {
        // Goes straight to setChecked without the group, so other tabs keep their state and no
        // listener is told.
        this.isChecked = !this.isChecked
    }
}
