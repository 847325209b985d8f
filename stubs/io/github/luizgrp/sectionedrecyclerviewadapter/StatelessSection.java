// Stand-in for sectionedrecyclerviewadapter (not served by Maven Central): only the members this app calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/** A section that always shows its content: it takes no empty layout. */
public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters sectionParameters) {
        super(sectionParameters);
        if (sectionParameters.emptyResourceId != null) {
            throw new IllegalArgumentException("A StatelessSection has no empty layout");
        }
    }
}
