/*
 * Defines three auto-refresh choices as singletons, each giving an interval in seconds and a
 * localized label. A factory turns a stored interval back into one of them. Passing getInterval()
 * to factory.of returns the same singleton for all three, since 0, 30 and 60 map back to Never,
 * Seconds and Minute.
 */
package it.solnolia.webus.model.label;

import android.content.Context;

import it.solnolia.webus.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class RefreshRate {
    private RefreshRate() {
    }

    public RefreshRate(DefaultConstructorMarker marker) {
        this();
    }

    public abstract int getInterval();

    public abstract String getLabel(Context context);

    /**
     * Single static factory instance; callers reach of through it.
     */
    public static final RRateFactory factory = new RRateFactory(null);

    public static final class NeverRefresh extends RefreshRate {
        public static final NeverRefresh INSTANCE = new NeverRefresh();

        private NeverRefresh() {
            super(null);
        }

        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.webus_autoRefreshRate_never);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.webus_autoRefreshRate_never)");
            return string;
        }

        @Override
        public int getInterval() {
            // Zero stands for no refresh, and the factory maps 0 back to this object.
            return 0;
        }
    }

    public static final class RRateFactory {
        private RRateFactory() {
        }

        public RRateFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Only 0 and 30 are matched exactly. Every other value, such as 60, 45 or a negative
         * number, becomes MinuteRate, so an unexpected stored value still gives a usable rate.
         */
        public final RefreshRate of(int i2) {
            if (i2 != 0) {
                return i2 != 30 ? MinuteRate.INSTANCE : SecondsRate.INSTANCE;
            }
            return NeverRefresh.INSTANCE;
        }
    }

    public static final class SecondsRate extends RefreshRate {
        public static final SecondsRate INSTANCE = new SecondsRate();

        private SecondsRate() {
            super(null);
        }

        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            int interval = getInterval();
            String string = context.getString(R.string.seconds);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.seconds)");
            String lowerCase = string.toLowerCase();
            Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase()");
            // Joins the interval with the lowercased seconds string: 30, a space, then that word.
            // toLowerCase here uses the default locale.
            return interval + " " + lowerCase;
        }

        @Override
        public int getInterval() {
            return 30;
        }
    }

    public static final class MinuteRate extends RefreshRate {
        public static final MinuteRate INSTANCE = new MinuteRate();

        private MinuteRate() {
            super(null);
        }

        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.singularMinute);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.singularMinute)");
            String lowerCase = string.toLowerCase();
            Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase()");
            // The 1 is written out rather than derived from getInterval, which returns 60.
            return "1 " + lowerCase;
        }

        @Override
        public int getInterval() {
            return 60;
        }

    }

}
