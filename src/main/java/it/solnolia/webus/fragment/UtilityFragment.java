/*
 * Shows a small menu with two tappable text entries. Each tap swaps a new fragment into the
 * R.id.utilityFragment container: CalcolaDistanzaFragment for the distance entry and
 * TestPercorsoFragment for the route entry. Both listeners use the same replace-and-commit
 * sequence through the activity's support FragmentManager.
 */
package it.solnolia.webus.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.solnolia.webus.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class UtilityFragment extends Fragment {

    private TextView calcolaDistanza;
    private TextView calcolaPercorso;

    public UtilityFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View utilityFrag = inflater.inflate(R.layout.fragment_utility, container, false);
        calcolaDistanza = (TextView) utilityFrag.findViewById(R.id.calcolaDistanza);
        calcolaDistanza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CalcolaDistanzaFragment frag = new CalcolaDistanzaFragment();
                // Uses the activity's manager rather than the child manager, so the container id
                // is looked up in the activity's view hierarchy.
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // replace removes every fragment currently added to that container before adding
                // the new one. The transaction is not added to the back stack, so Back does not
                // undo it.
                transaction.replace(R.id.utilityFragment,frag);
                transaction.commit();

            }
        });

        calcolaPercorso = (TextView) utilityFrag.findViewById(R.id.calcolPercorso);
        calcolaPercorso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh fragment instance is created on every tap.
                TestPercorsoFragment frag = new TestPercorsoFragment();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.utilityFragment,frag);
                transaction.commit();

            }
        });

        return utilityFrag;
    }

}
