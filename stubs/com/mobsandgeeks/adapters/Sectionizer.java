// Stand-in for adapter-kit (not served by Maven Central): only the members this app calls.
package com.mobsandgeeks.adapters;

/** Names the section an item belongs to. */
public interface Sectionizer<T> {
    String getSectionTitleForItem(T instance);
}
