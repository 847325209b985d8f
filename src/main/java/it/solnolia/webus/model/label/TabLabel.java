/*
 * Names three tabs, train, map and bus, as singletons that each report a fixed position and a
 * localized title. A factory turns a position back into a tab. Positions run train 0, map 1, bus
 * 2, and factory.of inverts getIndex for each of them.
 */
package it.solnolia.webus.model.label;

import android.content.Context;

import it.solnolia.webus.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class TabLabel {
    public static final TabLabelFactory factory = new TabLabelFactory(null);

    private TabLabel() {}

    public TabLabel(DefaultConstructorMarker marker) {
        this();
    }

    public static final class BusTab extends TabLabel {
        public static final BusTab INSTANCE = new BusTab();

        private BusTab() {
            super(null);
        }

        @Override
        public int getIndex() {
            // Kept equal to the value the factory checks for BusTab; changing one without the
            // other breaks the round trip.
            return 2;
        }

        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Uses the same string resource as TransportLabel.BusLabel, so both show the same
            // word.
            String string = context.getString(R.string.webus_bus);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.webus_bus)");
            return string;
        }
    }

    public static final class MapTab extends TabLabel {
        public static final MapTab INSTANCE = new MapTab();

        private MapTab() {
            super(null);
        }

        @Override
        public int getIndex() {
            // The factory never tests for 1 directly; MapTab is what every value other than 0 and
            // 2 produces.
            return 1;
        }

        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.webus_tab_map_title);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.webus_tab_map_title)");
            return string;
        }
    }

    public static final class TabLabelFactory {
        private TabLabelFactory() {
        }

        public TabLabelFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * 0 gives TrainTab and 2 gives BusTab. Anything else, including 1, 3 or -1, gives MapTab,
         * which acts as the fallback.
         */
        public final TabLabel of(int i2) {
            if (i2 != 0) {
                return i2 != 2 ? MapTab.INSTANCE : BusTab.INSTANCE;
            }
            return TrainTab.INSTANCE;
        }
    }

    public static final class TrainTab extends TabLabel {
        public static final TrainTab INSTANCE = new TrainTab();

        private TrainTab() {
            super(null);
        }

        @Override
        public int getIndex() {
            return 0;
        }

        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.webus_train);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.webus_train)");
            return string;
        }
    }

    public abstract int getIndex();

    public abstract String getLabel(Context context);
}
