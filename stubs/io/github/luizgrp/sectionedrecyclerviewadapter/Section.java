// Stand-in for sectionedrecyclerviewadapter (not served by Maven Central): only the members this app calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A run of rows inside a SectionedRecyclerViewAdapter: an optional header, then either the content
 * items (state LOADED) or a single empty row (state EMPTY, when an empty layout was given).
 */
public abstract class Section {

    public enum State { LOADED, EMPTY }

    final SectionParameters parameters;
    private State state = State.LOADED;
    private boolean visible = true;

    public Section(SectionParameters sectionParameters) {
        this.parameters = sectionParameters;
    }

    public final void setState(State state) {
        this.state = state;
    }

    public final State getState() {
        return state;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    final boolean hasHeader() {
        return parameters.headerResourceId != null;
    }

    final boolean showsEmptyRow() {
        return state == State.EMPTY && parameters.emptyResourceId != null;
    }

    /** Rows this section puts in the adapter: header plus content or empty row. */
    final int getSectionItemsTotal() {
        int body;
        if (state == State.LOADED) {
            body = getContentItemsTotal();
        } else {
            body = showsEmptyRow() ? 1 : 0;
        }
        return (hasHeader() ? 1 : 0) + body;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new PlainViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        return new PlainViewHolder(view);
    }

    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
    }

    static final class PlainViewHolder extends RecyclerView.ViewHolder {
        PlainViewHolder(View itemView) {
            super(itemView);
        }
    }
}
