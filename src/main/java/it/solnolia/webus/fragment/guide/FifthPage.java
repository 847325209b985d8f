/*
 * Fifth intro slide: it inflates its layout and wires its button so that a tap passes the page
 * name to the hosting IntroActivity through handleSlideAction.
 */
package it.solnolia.webus.fragment.guide;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.IntroActivity;

public class FifthPage extends Fragment {

    private TextView nextButton;
    private final String fragmentName = "FIFTH";
    private Fragment thisFragment;
    private IntroActivity introActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro5_layout, container, false);
        // The cast requires the host to be an IntroActivity. Any other host throws
        // ClassCastException here, before the button is wired.
        introActivity = (IntroActivity) getActivity();
        thisFragment = this;

        nextButton = view.findViewById(R.id.guida_button_5);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introActivity.handleSlideAction(fragmentName);
            }
        });
        nextButton = view.findViewById(R.id.guida_button_5);

        // A view holds one click listener, so this lambda replaces the one set above. Both send
        // the same "FIFTH" name.
        nextButton.setOnClickListener(view1 -> introActivity.handleSlideAction(fragmentName));

        return view;
    }

}
