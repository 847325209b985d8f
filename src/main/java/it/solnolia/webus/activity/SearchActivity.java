/*
 * Search screen that reads its mode from the "search_mode" extra, defaulting to bus, and closes
 * itself when the background layer is tapped.
 */
package it.solnolia.webus.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import android.view.View;
import android.widget.LinearLayout;

import it.solnolia.webus.R;

public class SearchActivity extends AppCompatActivity {

    /**
     * Mode values expected in the "search_mode" extra and returned by getCurrentSearchMode.
     */
    public static final int MODE_BUS = 0;
    public static final int MODE_TRAIN = 1;

    private LinearLayout searchBackgroundLayer;

    private int currentMode = MODE_BUS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < 21) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        setContentView(R.layout.activity_search);

        Intent intent = getIntent();
        // The extra is taken as is, so an int other than 0 or 1 is kept unchanged.
        currentMode = intent.getIntExtra("search_mode", MODE_BUS);

        searchBackgroundLayer = (LinearLayout) findViewById(R.id.search_background_layer);
        searchBackgroundLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });
    }

    /**
     * Returns the mode read in onCreate, or MODE_BUS before onCreate runs.
     */
    public int getCurrentSearchMode() {
        return currentMode;
    }
}
