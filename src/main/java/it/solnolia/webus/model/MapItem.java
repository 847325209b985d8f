/*
 * Describes what is drawn on the map; each item exposes a position, a title and an optional
 * subtitle for marker display. CurrentPositionItem and StopMarker hold fixed data. MapMarker
 * subclasses also hold a mutable reference to the Marker they are drawn with; it starts as null
 * and is set later through setMarker. FeatureMarker stores only its Feature and derives position,
 * title and subtitle from it on every call.
 */
package it.solnolia.webus.model;

import com.androidmapsextensions.Marker;

import com.google.android.gms.maps.model.LatLng;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import it.solnolia.webus.pelias.feature.Feature;
import it.solnolia.webus.util.ConvertionUtilsKt;
import it.solnolia.webus.util.UtilsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class MapItem {

    /**
     * Private, so only the nested classes can extend MapItem.
     */
    private MapItem() {

    }

    public abstract LatLng getPosition();

    public abstract String getSubtitle();

    public abstract String getTitle();

    public static final class CurrentPositionItem extends MapItem {
        @NotNull
        private final LatLng currentPosition;

        @NotNull
        @Override
        public LatLng getPosition() {
            return this.currentPosition;
        }

        /**
         * Returns the same fixed label for every instance, whatever the position.
         */
        @Nullable
        @Override
        public String getTitle() {
            return "Posizione Corrente";
        }

        @Nullable
        @Override
        public String getSubtitle() {
            return null;
        }

        public CurrentPositionItem(@NotNull LatLng currentPosition) {
            super();
            Intrinsics.checkNotNullParameter(currentPosition, "currentPosition");
            this.currentPosition = currentPosition;
        }
    }
    /**
     * A stop on the map, identified by index and name and tagged with a transport type; every
     * field is final and set once in the constructor.
     */
    public static final class StopMarker extends MapItem {
        private final int index;
        @NotNull
        private final String name;
        @NotNull
        private final LatLng position;
        @NotNull
        private final TransportType type;

        public final int getIndex() {
            return this.index;
        }

        @NotNull
        public final String getName() {
            return this.name;
        }

        @NotNull
        @Override
        public LatLng getPosition() {
            return this.position;
        }

        @NotNull
        public final TransportType getType() {
            return this.type;
        }

        /**
         * Returns the same value as getPosition.
         */
        @NotNull
        public final LatLng getLatLng() {
            return this.position;
        }

        @NotNull
        public String toString() {
            // Debug text made of a fixed prefix and the stop name only, without the index.
            return "OMI: " + name;
        }

        @Nullable
        @Override
        public String getTitle() {
            // Example: index 12 and name "Piazza" give "#12 - Piazza".
            return "#" + this.index + " - " + this.name;
        }

        @Nullable
        @Override
        public String getSubtitle() {
            return null;
        }

        public StopMarker(int index, @NotNull String name, @NotNull LatLng position, @NotNull TransportType type) {
            super();
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(position, "_position");
            Intrinsics.checkNotNullParameter(type, "type");
            this.index = index;
            this.name = name;
            this.position = position;
            this.type = type;
        }
    }

    /**
     * Base for items that own a drawn map marker; the marker is the only mutable field in MapItem
     * and stays null until the caller attaches one.
     */
    public static abstract class MapMarker extends MapItem {

        @Nullable
        private Marker marker;

        @Nullable
        public final Marker getMarker() {
            return this.marker;
        }

        /**
         * Only replaces the reference; nothing here removes the previous marker from the map.
         */
        public final void setMarker(@Nullable Marker marker) {
            this.marker = marker;
        }

        private MapMarker(@Nullable Marker mapMarker) {
            super();
            this.marker = mapMarker;
        }

        // Imposto di default null
        public MapMarker(Marker mapMarker, int i, DefaultConstructorMarker xdefaultconstructormarker) {
            // Bit 1 of i selects the default. Every subclass here calls this with (null, 1, null),
            // so the field starts as null.
            this((i & 1) != 0 ? (Marker)null : mapMarker);
        }

        /**
         * Marker for a bare coordinate; its title is the formatted coordinate text.
         */
        public static final class PositionMarker extends MapMarker {
            @NotNull
            private final LatLng position;

            @NotNull
            @Override
            public LatLng getPosition() {
                return this.position;
            }

            @Nullable
            @Override
            public String getTitle() {
                // Recomputed from the stored position on each call.
                return UtilsKt.format(this.position);
            }

            @Nullable
            @Override
            public String getSubtitle() {
                return null;
            }

            @NotNull
            public String toString() {
                // Example: latitude 40.85 and longitude 14.27 give "JMI: 40.85,14.27", using
                // Java's default double-to-text conversion.
                return "JMI: " + this.position.latitude + "," + this.position.longitude;
            }

            public PositionMarker(@NotNull LatLng position) {
                super(null, 1, null);
                Intrinsics.checkNotNullParameter(position, "_position");
                this.position = position;
            }
        }
        public static final class NamedMarker extends MapMarker {
            @NotNull
            private final String title;
            @Nullable
            private final String subtitle;
            @NotNull
            private final LatLng position;

            @NotNull
            @Override
            public LatLng getPosition() {
                return this.position;
            }

            @Nullable
            @Override
            public String getTitle() {
                return this.title;
            }

            @Nullable
            @Override
            public String getSubtitle() {
                return this.subtitle;
            }

            public NamedMarker(@NotNull String title, @Nullable String subtitle, @NotNull LatLng position) {
                super(null, 1, null);
                // Title and position must be non-null; the subtitle may be null and is returned as
                // given.
                Intrinsics.checkNotNullParameter(title, "_title");
                Intrinsics.checkNotNullParameter(position, "_position");
                this.title = title;
                this.subtitle = subtitle;
                this.position = position;
            }
        }
        /**
         * Marker built from a Feature; nothing is cached, so position, title and subtitle follow
         * the feature's current content.
         */
        public static final class FeatureMarker extends MapMarker {
            @NotNull
            private final Feature feature;
            private final boolean labelVisible;

            @NotNull
            @Override
            public LatLng getPosition() {
                // Converted from the feature geometry's coordinates on every call, with true
                // passed to toLatLng.
                return UtilsKt.toLatLng(this.feature.getGeometry().getCoordinates(), true);
            }

            @Nullable
            @Override
            public String getTitle() {
                return ConvertionUtilsKt.placeTitle(this.feature);
            }

            @Nullable
            @Override
            public String getSubtitle() {
                return ConvertionUtilsKt.placeSubtitle(this.feature);
            }

            @NotNull
            public final Feature getFeature() {
                return this.feature;
            }

            public final boolean isLabelVisible() {
                return this.labelVisible;
            }

            @NotNull
            public String toString() {
                // Uses the same title helper as getTitle, behind a fixed prefix.
                return "FI: " + ConvertionUtilsKt.placeTitle(this.feature);
            }

            public FeatureMarker(@NotNull Feature feature, boolean labelVisible) {
                super(null, 1, null);
                Intrinsics.checkNotNullParameter(feature, "feature");
                this.feature = feature;
                this.labelVisible = labelVisible;
            }

            // Imposto di default a true
            public FeatureMarker(Feature feature, boolean labelVisible, int i, DefaultConstructorMarker xdefaultconstructormarker) {
                // Bit 2 of i selects the default: i = 2 makes the label visible whatever
                // labelVisible says, and i = 0 keeps the argument.
                this(feature,(i & 2) != 0 ? true : labelVisible);
            }
        }
    }
}
