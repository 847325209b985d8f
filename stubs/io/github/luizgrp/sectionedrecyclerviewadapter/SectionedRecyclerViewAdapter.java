// Stand-in for sectionedrecyclerviewadapter (not served by Maven Central): only the members this app calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the visible sections one after another. The view type of a row encodes its section and its
 * kind (header, item, empty), so each section inflates its own layouts and view holders.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int KIND_HEADER = 0;
    private static final int KIND_ITEM = 1;
    private static final int KIND_EMPTY = 2;
    /**
     * Three row kinds per section, where the library also has footer, loading and failed rows;
     * here section i uses view types i*3 to i*3+2.
     */
    private static final int KINDS = 3;

    private final List<Section> sections = new ArrayList<>();

    /**
     * The library's addSection returns the tag it generates for the section; this stub returns
     * nothing and keeps the sections in an untagged list.
     */
    public void addSection(Section section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            if (section.isVisible()) {
                count += section.getSectionItemsTotal();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            if (!section.isVisible()) {
                continue;
            }
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                return i * KINDS + kindAt(section, position - start);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    private static int kindAt(Section section, int positionInSection) {
        if (section.hasHeader() && positionInSection == 0) {
            return KIND_HEADER;
        }
        return section.getState() == Section.State.LOADED ? KIND_ITEM : KIND_EMPTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / KINDS);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType % KINDS) {
            case KIND_HEADER: {
                View view = inflater.inflate(section.parameters.headerResourceId, parent, false);
                return section.getHeaderViewHolder(view);
            }
            case KIND_EMPTY: {
                View view = inflater.inflate(section.parameters.emptyResourceId, parent, false);
                return section.getEmptyViewHolder(view);
            }
            default: {
                View view = inflater.inflate(section.parameters.itemResourceId, parent, false);
                return section.getItemViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections) {
            if (!section.isVisible()) {
                continue;
            }
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int positionInSection = position - start;
                switch (kindAt(section, positionInSection)) {
                    case KIND_HEADER:
                        section.onBindHeaderViewHolder(holder);
                        break;
                    case KIND_EMPTY:
                        section.onBindEmptyViewHolder(holder);
                        break;
                    default:
                        section.onBindItemViewHolder(holder, positionInSection - (section.hasHeader() ? 1 : 0));
                        break;
                }
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
