/*
 * Splits search output into two kinds that carry the same SearchItem payload: a direct hit and a
 * suggestion. A consumer tells them apart by type alone and then reads the item. Neither kind
 * accepts a null item.
 */
package it.solnolia.webus.model;

import it.solnolia.webus.search.SearchItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SearchResult {
    private SearchResult() {
    }

    public SearchResult(DefaultConstructorMarker marker) {
        this();
    }

    public static final class SearchHit extends SearchResult {
        private final SearchItem searchItem;

        public SearchHit(SearchItem searchItem) {
            super(null);
            Intrinsics.checkNotNullParameter(searchItem, "searchItem");
            this.searchItem = searchItem;
        }

        public final SearchItem getSearchItem() {
            return this.searchItem;
        }
    }

    /**
     * Same shape as SearchHit; only the type marks the item as a suggestion rather than a match.
     */
    public static final class SearchSuggestion extends SearchResult {
        private final SearchItem searchItem;

        public SearchSuggestion(SearchItem searchItem) {
            super(null);
            Intrinsics.checkNotNullParameter(searchItem, "searchItem");
            this.searchItem = searchItem;
        }

        public final SearchItem getSearchItem() {
            return this.searchItem;
        }
    }
}
