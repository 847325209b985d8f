/*
 * Lists the app's stored preference entries as a debug screen and lets a tap or long press act on
 * one entry. onCreate builds the list from the entries SharedObject returns and from the default
 * SharedPreferences, then installs the touch listener. A tap shows the entry's key. It toggles the
 * "remove_ads" flag or resets the current token to "unauthorized", and leaves other keys
 * unchanged. A long press copies the entry's value to the clipboard, using the clipboard API that
 * matches the running platform version.
 */
package it.solnolia.webus.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedObject;
import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.adapter.DividerItemDecoration;
import it.solnolia.webus.adapter.SharedAdapter;
import it.solnolia.webus.listener.RecyclerItemClickListener;

public class SharedActivity extends AppCompatActivity {

    /**
     * Supplies the entries shown in the list through getPreferences().
     */
    private SharedObject sharedObject;

    private Context context;

    private SharedPreferences sharedPref;

    private SharedAdapter sharedAdapter;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private RecyclerItemClickListener.OnItemClickListener recyclerOnItemClickListener;
    private RecyclerItemClickListener recyclerItemClickListener;

    /**
     * Reused for each write; it holds only the editor from the latest tap.
     */
    private SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets AppCompat load vector drawables from resources on platform versions older than
        // Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        context = this;

        setContentView(R.layout.activity_shared);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_shared);
        setSupportActionBar(toolbar);

        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The same preference store is handed to the adapter and written by the tap handler.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        recyclerView = (RecyclerView) findViewById(R.id.shared_recyclerView);
        sharedObject = new SharedObject(this);

        sharedAdapter = new SharedAdapter(sharedObject.getPreferences(), R.layout.item_shared, sharedPref);

        mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setAdapter(sharedAdapter);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        // Must run after recyclerView is assigned, because the listener is built with it. It must
        // also run before addOnItemTouchListener, which would otherwise receive a null
        // recyclerItemClickListener.
        itemTouchListener();
        recyclerView.addOnItemTouchListener(recyclerItemClickListener);

    }

    public void itemTouchListener(){
        recyclerOnItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("SHARED", "Click");
                // Looks up the key by adapter position, so the position must be within the
                // adapter's current item range.
                String key = sharedAdapter.getKey(position);

                Toast.makeText(context, "Key = " + key, Toast.LENGTH_SHORT).show();

                // The flag is flipped: if it is stored as true, the tap writes false. A missing
                // key reads as false, so the first tap writes true.
                if(key.equals("remove_ads")){
                    if(sharedPref.getBoolean("remove_ads", false)) {
                        editor = sharedPref.edit();
                        editor.putBoolean("remove_ads", false);
                        editor.apply();

                        Toast.makeText(context, "remove_ads: false", Toast.LENGTH_SHORT).show();
                    } else {
                        editor = sharedPref.edit();
                        editor.putBoolean("remove_ads", true);
                        editor.apply();

                        Toast.makeText(context, "remove_ads: true", Toast.LENGTH_SHORT).show();
                    }
                } else if(key.equals(SharedPreferenceUtilsKt.getCurrentTokenKey())) {
                    editor = sharedPref.edit();
                    editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(), "unauthorized");
                    editor.commit();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Before Honeycomb only the text-based clipboard manager exists, so the value is
                // set as plain text.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    // If the device is running a version older than Honeycomb
                    android.text.ClipboardManager ctx =
                            (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ctx.setText(sharedAdapter.getValue(position));
                    Toast.makeText(context, "Copiato", Toast.LENGTH_SHORT).show();
                } else {
                    // If the device is running Honeycomb or newer
                    android.content.ClipboardManager ctx = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The clip label carries the key and the clip body carries the value at the
                    // long-pressed position.
                    ClipData clip =
                            ClipData.newPlainText("Shared: " + sharedAdapter.getKey(position), sharedAdapter.getValue(position));
                    ctx.setPrimaryClip(clip);
                    Toast.makeText(context, "Copiato", Toast.LENGTH_SHORT).show();
                }
            }
        };

        recyclerItemClickListener = new RecyclerItemClickListener(this, recyclerView, recyclerOnItemClickListener);
    }
}
