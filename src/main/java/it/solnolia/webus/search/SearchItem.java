/*
 * Immutable value describing one search result: a title, an optional subtitle, a map position, an
 * optional id and the Action kind it belongs to. The constructor sets every value once, and the
 * getters only read them. Equality and hashing both cover all five fields, so two items match only
 * when every field matches. That keeps them consistent when used in hashed collections.
 */
package it.solnolia.webus.search;

import com.google.android.gms.maps.model.LatLng;

import it.solnolia.webus.model.Action;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchItem {
    private final String title;
    @Nullable
    private final String subtitle;
    private final LatLng position;
    @Nullable
    private final String id;
    @NotNull
    private final Action searchElementType;

    /**
     * Stores the arguments as given, without checks. Title, position and searchElementType must be
     * non-null because hashCode dereferences them directly.
     */
    public SearchItem(@NotNull String title, @Nullable String subtitle, @NotNull LatLng position, @Nullable String id, @NotNull Action searchElementType) {
        this.title = title;
        this.subtitle = subtitle;
        this.position = position;
        this.id = id;
        this.searchElementType = searchElementType;
    }

    public final String getId() {
        return id;
    }

    public final LatLng getPosition() {
        return position;
    }

    @NotNull
    public final Action getSearchElementType() {
        return searchElementType;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SearchItem)) {
            return false;
        } else {
            SearchItem item = (SearchItem)other;
            // Intrinsics.areEqual is a null-safe equals, so two null subtitles or two null ids
            // count as equal.
            if (!Intrinsics.areEqual(this.title, item.title)) {
                return false;
            } else if (!Intrinsics.areEqual(this.subtitle, item.subtitle)) {
                return false;
            } else if (!Intrinsics.areEqual(this.position, item.position)) {
                return false;
            } else if (!Intrinsics.areEqual(this.id, item.id)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.searchElementType, item.searchElementType);
            }
        }
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier chain over the fields in declaration order, where a null subtitle
        // or id contributes 0. For example, with both null the result is (((h(title)*31)*31 +
        // h(position))*31)*31 + h(type), with int overflow wrapping silently.
        int result = this.title.hashCode();
        String text = this.subtitle;
        int idHash = 0;
        int partHash;
        if (text == null) {
            partHash = 0;
        } else {
            partHash = text.hashCode();
        }

        result = result * 31 + partHash;
        partHash = this.position.hashCode();
        text = this.id;
        if (text != null) {
            idHash = text.hashCode();
        }

        return ((result * 31 + partHash) * 31 + idHash) * 31 + this.searchElementType.hashCode();
    }

    @NotNull
    @Override
    public String toString() {
        return "SearchItem(title=" + this.title + ", subtitle=" + this.subtitle + ", position=" + this.position + ", id=" + this.id + ", searchElementType=" + this.searchElementType + ")";
    }
}
