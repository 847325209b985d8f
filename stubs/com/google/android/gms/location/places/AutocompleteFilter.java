// Stand-in for play-services-places (old Places API, not served by Maven Central): only the members this app calls.
package com.google.android.gms.location.places;

/** Restricts autocomplete results; only the country restriction is kept. */
public final class AutocompleteFilter {

    private final String country;

    private AutocompleteFilter(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public static final class Builder {
        private String country;

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country);
        }
    }
}
