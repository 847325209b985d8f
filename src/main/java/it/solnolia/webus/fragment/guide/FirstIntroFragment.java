/*
 * First intro slide. It inflates its layout, keeps its host cast to IntroActivity, and unlocks
 * forward swiping once the view exists so the user can move on freely.
 */
package it.solnolia.webus.fragment.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.IntroActivity;

public class FirstIntroFragment extends Fragment {

    private final String pageTag = "FIRST";

    private Fragment fragment;
    private IntroActivity introActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro1_layout, container, false);

        // The cast throws ClassCastException under any other host activity. The reference is used
        // in onViewCreated.
        introActivity = (IntroActivity) getActivity();

        this.fragment = this;

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        introActivity.setNextPageSwipeLock(false);
    }
}
