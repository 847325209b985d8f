/*
 * Data-binding adapters that let layouts give a MaterialCardView its background and stroke colors
 * as hex strings. Each string first goes through Utils.expandHexColor and then Color.parseColor,
 * so a value the parser still rejects after expansion throws IllegalArgumentException.
 */
package it.solnolia.webus.binding;

import android.graphics.Color;

import androidx.databinding.BindingAdapter;

import com.google.android.material.card.MaterialCardView;

import it.solnolia.webus.util.Utils;

/**
 * Binding adapters for MaterialCardView colors given as strings.
 */
public class CardBindingKt {
    // Set background color

    @BindingAdapter("cardBackgroundColor")
    public static void applyCardBackgroundColor(MaterialCardView view,
                                                String hexColor) {
        view.setCardBackgroundColor(Color.parseColor(Utils.expandHexColor(hexColor)));
    }

    // Set stroke color
    @BindingAdapter("strokeColor")
    public static void applyStrokeColor(MaterialCardView view, String hexColor) {
        view.setStrokeColor(Color.parseColor(Utils.expandHexColor(hexColor)));
    }
}
