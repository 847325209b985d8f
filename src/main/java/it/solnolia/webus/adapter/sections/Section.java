/*
 * Describes one block of a sectioned list: an optional header row followed by getContentItemsTotal
 * item rows built from the item layout. Subclasses supply the count, the item view holder and its
 * binding; the header, footer, loading and failed holders default to plain EmptyViewHolders.
 * State, visibility and footer are fixed: the section always reports itself loaded, visible and
 * without a footer.
 */
package it.solnolia.webus.adapter.sections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This package's copy of the sectioned-list library's Section (its 1.x API, which the classes here
 * name unqualified): a header row, then the items. Only the members its callers use.
 */
public abstract class Section {

    public enum State { LOADING, LOADED, FAILED }

    /**
     * Boxed, but assigned from the int constructor argument, so never null.
     */
    private final Integer headerResourceId;
    private int itemResourceId;
    /**
     * Starts true, so a section counts a header row until setHasHeader(false).
     */
    private boolean hasHeader = true;

    public Section(int headerResourceId, int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.itemResourceId = itemResourceId;
    }

    public final State getState() {
        return State.LOADED;
    }

    public final boolean isVisible() {
        return true;
    }

    public final boolean hasHeader() {
        return hasHeader;
    }

    public final void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public final boolean hasFooter() {
        return false;
    }

    public final Integer getHeaderResourceId() {
        return headerResourceId;
    }

    /**
     * Null, matching hasFooter returning false, so there is no footer layout.
     */
    public final Integer getFooterResourceId() {
        return null;
    }

    public final int getItemResourceId() {
        return itemResourceId;
    }

    /** The item layout, for a section that draws its rows with another layout. */
    public final void setNewLayout(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public final Integer getLoadingResourceId() {
        return null;
    }

    public final Integer getFailedResourceId() {
        return null;
    }

    /**
     * Rows the section occupies: content items plus one for the header when present, e.g. 5 items
     * with a header gives 6.
     */
    public final int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * The default header holder only wraps the view; subclasses show header content by overriding
     * onBindHeaderViewHolder.
     */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getLoadingViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public RecyclerView.ViewHolder getFailedViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    /**
     * Content rows bind through the subclass's onBindItemViewHolder with the same position.
     */
    public final void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }
}
