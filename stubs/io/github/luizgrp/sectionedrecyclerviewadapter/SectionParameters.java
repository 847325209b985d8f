// Stand-in for sectionedrecyclerviewadapter (not served by Maven Central): only the members this app calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/** Layout resources of a section: the item layout is required, header and empty are optional. */
public final class SectionParameters {

    final int itemResourceId;
    final Integer headerResourceId;
    final Integer emptyResourceId;

    private SectionParameters(Builder builder) {
        if (builder.itemResourceId == null) {
            throw new IllegalStateException("itemResourceId is required");
        }
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
        this.emptyResourceId = builder.emptyResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The library's builder also takes footer, loading and failed layouts; this stub keeps only
     * the item, header and empty ones.
     */
    public static final class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;
        private Integer emptyResourceId;

        public Builder() {
        }

        public Builder(int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }

        public Builder itemResourceId(int resourceId) {
            this.itemResourceId = resourceId;
            return this;
        }

        public Builder headerResourceId(int resourceId) {
            this.headerResourceId = resourceId;
            return this;
        }

        public Builder emptyResourceId(int resourceId) {
            this.emptyResourceId = resourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
