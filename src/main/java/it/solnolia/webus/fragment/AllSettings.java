/*
 * An empty fragment that adds nothing to the base Fragment.
 */
package it.solnolia.webus.fragment;

import androidx.fragment.app.Fragment;

public class AllSettings extends Fragment {

}
