/*
 * Location-permission slide: it hides or shows its button from the current permission state.
 * refreshView runs after the view is created and again on every resume, so returning from the
 * system settings screen updates the button.
 */
package it.solnolia.webus.fragment.guide;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import it.solnolia.webus.R;

import net.ralphpina.permissionsmanager.PermissionsManager;

public class SecondPage extends Fragment {

    private final String fragmentName = "SECOND";
    private Fragment thisFragment;
    private Button nextButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.intro2_layout, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextButton = view.findViewById(R.id.guida_button_2);

        refreshView();
    }

    public void refreshView() {
        // There are three cases. If permission was asked and denied, the button opens the settings
        // page. If it was never asked, the button is hidden and the request is made. If it is
        // granted, the button is hidden.
        if (!PermissionsManager.get().isLocationGranted() && PermissionsManager.get().hasAskedForLocationPermission()) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setAction(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's package name selects which app's details screen
                // the settings action opens.
                Uri uri = Uri.fromParts("package",
                        getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            });
        } else if (!PermissionsManager.get().isLocationGranted()){
            // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
            nextButton.setVisibility(View.INVISIBLE);
            PermissionsManager.get().requestLocationPermission();
        }else{
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This re-reads the permission state after the user returns, for example from the settings
        // screen opened by the button.
        refreshView();
    }
}
