package it.solnolia.webus.binding;

import android.graphics.Color;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import it.solnolia.webus.util.Utils;

/**
 * Binding adapter for TextView text colors given as strings.
 */
public class TextBindingKt {
    // Set text color
    @BindingAdapter("app:stringTextColor")
    public static void applyTextColor(TextView view, String hexColor) {
        // Color.parseColor throws IllegalArgumentException if the expanded string is not a
        // parseable color.
        view.setTextColor(Color.parseColor(Utils.expandHexColor(hexColor)));
    }
}
