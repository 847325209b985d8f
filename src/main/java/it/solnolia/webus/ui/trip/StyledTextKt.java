/*
 * Puts a severity icon in front of a line of text as an inline image.
 */
package it.solnolia.webus.ui.trip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import org.jetbrains.anko.DimensionsKt;

import it.solnolia.webus.R;
import it.solnolia.webus.model.Severity;
import it.solnolia.webus.util.UtilsKt;

public final class StyledTextKt {
    
    public static final SpannableString styleWithIcon(
            @NonNull String text,
            @NonNull Severity type,
            @NonNull Context context
    ) {
        // A severity without a drawable yields the bare text, with no placeholder and no leading
        // space.
        Drawable mainDrawable = type.getDrawable(context);

        if (mainDrawable == null) {
            return new SpannableString(text);
        }
        // This tints the drawable object returned by getDrawable, before the text is composed.
        mainDrawable.setTint(ContextCompat.getColor(context, R.color.invertibleBlack));

        // "{*} " is prepended and then given to applyImagePlaceholder together with the drawable
        // and 14 dp converted to pixels by Anko's dip, so the marker stands first, followed by a
        // space.
        SpannableString spannableString = UtilsKt.applyImagePlaceholder(
                new SpannableString("{*} " + text),
                "{*}",
                mainDrawable,
                DimensionsKt.dip(context, 14)
        );

        return spannableString;
    }
    
}
