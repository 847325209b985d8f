// Stand-in for play-services-places (old Places API, not served by Maven Central): only the members this app calls.
package com.google.android.gms.location.places;

/** A place picked by the user. */
public interface Place {
    CharSequence getName();

    CharSequence getAddress();
}
