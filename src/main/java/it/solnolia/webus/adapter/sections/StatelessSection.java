package it.solnolia.webus.adapter.sections;

/**
 * This package's copy of the sectioned-list library's StatelessSection (1.x API): a Section from
 * its header and item layouts.
 */
public abstract class StatelessSection extends Section {

    public StatelessSection(int headerResourceId, int itemResourceId) {
        super(headerResourceId, itemResourceId);
    }
}
