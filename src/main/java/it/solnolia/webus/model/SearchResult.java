package it.solnolia.webus.model;

import it.solnolia.webus.search.SearchItem;

import kotlin.j0.d.g_2;
import kotlin.j0.d.l;

/**
 * Two cases wrapping a SearchItem: a matching hit or a suggestion. Both carry the same field, so
 * callers tell them apart only by their type.
 */
public abstract class SearchResult {
    private SearchResult() {
    }

    public SearchResult(g_2 marker) {
        this();
    }

    public static final class SearchHit extends SearchResult {
        private final SearchItem searchItem;

        public SearchHit(SearchItem searchItem) {
            super(null);
            l.f(searchItem, "searchItem");
            this.searchItem = searchItem;
        }

        public final SearchItem getSearchItem() {
            return this.searchItem;
        }
    }

    public static final class SearchSuggestion extends SearchResult {
        private final SearchItem searchItem;

        public SearchSuggestion(SearchItem searchItem) {
            super(null);
            l.f(searchItem, "searchItem");
            this.searchItem = searchItem;
        }

        public final SearchItem getSearchItem() {
            return this.searchItem;
        }
    }
}
