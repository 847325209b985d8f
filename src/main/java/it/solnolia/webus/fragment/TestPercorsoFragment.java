/*
 * Lets the user type a start and a destination and sends them in a PercorsoGoogleRequest when the
 * button is tapped. The returned GoogleDirectionResult is shown as plain text. The fragment acts
 * as its own PercorsoGoogleRequester: onCreate stores it in requester so the click listener can
 * hand it to the request. setPercorsoGoogleResponse is the callback that receives the result.
 */
package it.solnolia.webus.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.interfacce.requester.PercorsoGoogleRequester;
import it.solnolia.webus.model.PercorsoGoogle.GoogleDirectionResult;
import it.solnolia.webus.requests.PercorsoGoogleRequest;

/**
 * A simple {@link Fragment} subclass.
 */
public class TestPercorsoFragment extends Fragment implements PercorsoGoogleRequester {

    private Button calcola;
    private TextView txtResponse;
    private PercorsoGoogleRequester requester;
    private EditText partenza;
    private EditText destinazione;

    public TestPercorsoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field because inside the anonymous click listener `this` would refer to the
        // listener, not the fragment.
        requester = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_test_percorso, container, false);
        calcola = (Button) rootView.findViewById(R.id.btn_calcolaPercorso);
        txtResponse = (TextView) rootView.findViewById(R.id.json_result);
        partenza = (EditText) rootView.findViewById(R.id.txt_Partenza);
        destinazione = (EditText) rootView.findViewById(R.id.txt_Destinazione);

        calcola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new request is built on each tap, with the text read from both fields at that
                // moment.
                PercorsoGoogleRequest request = new PercorsoGoogleRequest(requester,partenza.getText().toString(),destinazione.getText().toString());
                request.execute();
            }
        });

        return rootView;
    }

    @Override
    public void setPercorsoGoogleResponse(GoogleDirectionResult response) {
        // A null response leaves whatever text was shown before.
        if (response == null) return;
        txtResponse.setText(response.toString());
    }
}
