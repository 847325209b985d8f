package it.solnolia.webus.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.fragment.UtilityFragment;

public class UtilityActivity extends AppCompatActivity {

    TextView calcolaDistanza;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Vector drawables from resources must be enabled before setContentView on devices older
        // than Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        setContentView(R.layout.activity_utility);


        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.utility_toolbar);
        setSupportActionBar(toolbar);
        // The action bar is used without a null check, so the layout must always provide
        // utility_toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Utility");

        UtilityFragment utilityFragment = new UtilityFragment();
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        //Add the fragment to the view and commit the transaction
        fragmentTransaction.replace(R.id.utilityFragment, utilityFragment);
        fragmentTransaction.commit();

    }
}
