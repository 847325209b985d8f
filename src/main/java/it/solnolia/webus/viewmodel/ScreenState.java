/*
 * Family of screen states in which each subclass wraps exactly one non-null payload: a position
 * change, tracking toward a stop, an at-stop event, or a formatted text. The no-argument
 * constructor is private, and subclasses reach it through the public constructor by passing a null
 * DefaultConstructorMarker.
 */
package it.solnolia.webus.viewmodel;

import android.text.SpannableString;

import app.tracking.geo.model.TrackingResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ScreenState {
    private ScreenState() { }

    /**
     * The marker argument is never read; it only gives this constructor a signature distinct from
     * the private one.
     */
    public ScreenState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class GroupState extends it.solnolia.webus.viewmodel.ScreenState {
        private final TrackingResult.TrackingEvent.PositionChanged model;

        public GroupState(TrackingResult.TrackingEvent.PositionChanged model) {
            super(null);
            // Throws on a null model, and the field is final, so getModel never returns null.
            Intrinsics.checkNotNullParameter(model, "model");
            this.model = model;
        }

        public final TrackingResult.TrackingEvent.PositionChanged getModel() {
            return model;
        }

    }

    public static final class ItemState extends it.solnolia.webus.viewmodel.ScreenState {
        private final TrackingResult.TrackingEvent.TrackingToStop model;

        public ItemState(TrackingResult.TrackingEvent.TrackingToStop model) {
            super(null);
            Intrinsics.checkNotNullParameter(model, "model");
            this.model = model;
        }

        public final TrackingResult.TrackingEvent.TrackingToStop getModel() {
            return model;
        }

    }

    public static final class RouteState extends it.solnolia.webus.viewmodel.ScreenState {
        private final TrackingResult.TrackingEvent.AtStop model;

        public RouteState(TrackingResult.TrackingEvent.AtStop model) {
            super(null);
            Intrinsics.checkNotNullParameter(model, "model");
            this.model = model;
        }

        public final TrackingResult.TrackingEvent.AtStop getModel() {
            return model;
        }

    }

    public static final class TextState extends it.solnolia.webus.viewmodel.ScreenState {
        private final SpannableString text;

        public TextState(SpannableString text) {
            super(null);
            // Throws on null text. The SpannableString is stored as passed, so span changes made
            // to it later show through getText.
            Intrinsics.checkNotNullParameter(text, "text");
            this.text = text;
        }

        public final SpannableString getText() {
            return text;
        }

    }

}
