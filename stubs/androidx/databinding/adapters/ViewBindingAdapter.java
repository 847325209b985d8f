// Stand-in for androidx.databinding:databinding-adapters (not served by Maven Central): only the members this app calls.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Binding adapters for View. */
public class ViewBindingAdapter {

    private ViewBindingAdapter() {
    }

    /** Sets the click listener, then the clickable flag (setOnClickListener alone would force it on). */
    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
