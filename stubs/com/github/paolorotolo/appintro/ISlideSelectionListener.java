// Stand-in for AppIntro's ISlideSelectionListener: the only AppIntro build Maven Central serves
// (4.1.0) is made on the support library, which this AndroidX app cannot load. Only the members
// this app calls; activity.ui.IntroActivity calls them as its pages are selected.
package com.github.paolorotolo.appintro;

public interface ISlideSelectionListener {

    /** The page has become the current one. */
    void onSlideSelected();

    /** The page has stopped being the current one. */
    void onSlideDeselected();
}
