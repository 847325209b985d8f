/*
 * Typed access to eight views of one screen: a button, an image, two progress bars, two text views
 * and two constraint layouts. Like the placeholder binding, it declares no inflate method and no
 * variables. A subclass passes the views to the protected constructor, and the owning screen
 * drives them directly.
 */
package it.solnolia.webus.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for intro5_layout: the last intro page with the first timetable download.
 */
public abstract class StationDetailBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout constraintLayout8;
    @NonNull
    public final Button guidaButton5;
    @NonNull
    public final ImageView imageView11;
    /**
     * There are two progress indicators, a circular one and a second bar; whether one or both are
     * shown is decided by the code that drives them.
     */
    @NonNull
    public final ProgressBar intro5DbDownloadCircularProgressBar;
    @NonNull
    public final ProgressBar intro5DbDownloadProgressBar;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView textView23;
    @NonNull
    public final TextView textView24;

    protected StationDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout constraintLayout8,
            Button guidaButton5,
            ImageView imageView11,
            ProgressBar intro5DbDownloadCircularProgressBar,
            ProgressBar intro5DbDownloadProgressBar,
            ConstraintLayout contentLayout,
            TextView textView23,
            TextView textView24) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintLayout8 = constraintLayout8;
        this.guidaButton5 = guidaButton5;
        this.imageView11 = imageView11;
        this.intro5DbDownloadCircularProgressBar = intro5DbDownloadCircularProgressBar;
        this.intro5DbDownloadProgressBar = intro5DbDownloadProgressBar;
        this.contentLayout = contentLayout;
        this.textView23 = textView23;
        this.textView24 = textView24;
    }
}
