/*
 * Third intro slide: it inflates its layout, keeps the hosting IntroActivity, and clears the
 * forward-swipe lock once its view exists so the user can move on freely.
 */
package it.solnolia.webus.fragment.guide;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.IntroActivity;

public class ThirdPage extends Fragment {


    private final String fragmentName = "THIRD";
    private Fragment thisFragment;
    private IntroActivity introActivity;

    private TextView nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro3_layout, container, false);
        // The cast requires an IntroActivity host, otherwise ClassCastException is thrown.
        introActivity = (IntroActivity) getActivity();
        thisFragment = this;

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs after onCreateView, so introActivity is already set here. Passing
        // false clears the lock that GDPRPage sets while consent is missing.
        introActivity.setNextPageSwipeLock(false);



    }
}
