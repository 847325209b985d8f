/*
 * Names the two stop-list tabs, favourites and nearby, as singletons that each know their tab
 * position and their localized title. A factory maps a position back to a tab. getIndex and
 * factory.of agree, so of(getIndex()) returns the same object for both tabs.
 */
package it.solnolia.webus.model.label;

import android.content.Context;

import it.solnolia.webus.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class StopListLabel {
    public static final StopListLabelFactory factory = new StopListLabelFactory(null);

    private StopListLabel() {}

    public StopListLabel(DefaultConstructorMarker marker) {
        this();
    }

    public static final class FavouriteStopsTab extends StopListLabel {
        public static final FavouriteStopsTab INSTANCE = new FavouriteStopsTab();

        private FavouriteStopsTab() {
            super(null);
        }

        @Override
        public int getIndex() {
            // Position 0 is also where the factory sends any out-of-range input.
            return 0;
        }

        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.favourite_stops_and_stations);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.favourite_stops_and_stations)");
            return string;
        }
    }

    public static final class NearbyStopsTab extends StopListLabel {
        public static final NearbyStopsTab INSTANCE = new NearbyStopsTab();

        private NearbyStopsTab() {
            super(null);
        }

        @Override
        public int getIndex() {
            // Must stay 1 to match the only value the factory turns into this tab.
            return 1;
        }

        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.nearby_stops_and_stations);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.nearby_stops_and_stations)");
            return string;
        }
    }

    public static final class StopListLabelFactory {
        private StopListLabelFactory() {
        }

        public StopListLabelFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Only 1 yields NearbyStopsTab. 0 and any other value, such as 5 or -1, fall back to
         * FavouriteStopsTab, so an out-of-range position still picks a tab.
         */
        public final StopListLabel of(int i2) {
            if (i2 == 0 || i2 != 1) {
                return FavouriteStopsTab.INSTANCE;
            }
            return NearbyStopsTab.INSTANCE;
        }
    }

    public abstract int getIndex();

    public abstract String getLabel(Context context);
}
