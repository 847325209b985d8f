/*
 * Hosts UtilityFragment under a toolbar titled "Utility" that has an up button, placing the
 * fragment into the R.id.utilityFragment container when the activity is created.
 */
package it.solnolia.webus.activity;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.fragment.UtilityFragment;

public class UtilityActivity extends AppCompatActivity {

    TextView calcolaDistanza;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enables vector drawables from resources on pre-Lollipop devices, before the layout is
        // inflated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        setContentView(R.layout.activity_utility);


        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.utility_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Utility");

        UtilityFragment utilityFragment = new UtilityFragment();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        //Add the fragment to the view and commit the transaction
        fragmentTransaction.replace(R.id.utilityFragment, utilityFragment);
        fragmentTransaction.commit();

    }
}
