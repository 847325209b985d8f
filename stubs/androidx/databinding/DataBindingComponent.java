// Stand-in for androidx.databinding:databinding-runtime (not served by Maven Central): only the members this app calls.
package androidx.databinding;

/** Holder of instance binding adapters. The app declares none, so it only serves as a parameter type. */
public interface DataBindingComponent {
}
