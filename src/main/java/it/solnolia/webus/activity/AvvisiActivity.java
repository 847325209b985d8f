/*
 * Shows service notices for buses or trains, or a list passed in through the intent, and refreshes
 * them from the server. onCreate reads the mode and an optional routeId, then fills the shared
 * notices list from the result cached in WeBusApplication. In modes 0 and 1 it then starts a
 * NoticesRequest; in mode 2 it decodes JSON notices from the intent instead. When a request
 * returns, doneAvvisi caches the result and checkAvvisi rebuilds the list and diffs it into the
 * adapter. Each time the list is filled, its notices are recorded as read in the default
 * SharedPreferences; the settings callbacks register a user or save the settings the server
 * returns.
 */
package it.solnolia.webus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.adapter.AvvisiAdapter;
import it.solnolia.webus.app.WeBusApplication;
import it.solnolia.webus.interfacce.requester.NoticesRequester;
import it.solnolia.webus.interfacce.requester.SettingsRequester;
import it.solnolia.webus.listener.RecyclerItemClickListener;
import it.solnolia.webus.model.RealTime.Avvisi.AvvisiResultSuccess;
import it.solnolia.webus.model.RealTime.Notice;
import it.solnolia.webus.model.RealTime.Settings.SettingsResultSuccess;
import it.solnolia.webus.requests.NoticesRequest;
import it.solnolia.webus.requests.SettingsRequest;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import kotlin.Unit;

public class AvvisiActivity extends AppCompatActivity implements NoticesRequester, SettingsRequester, AvvisiAdapter.AvvisiAdapterInterface {

    /**
     * Variabili per il settings
     * */
    //Impostata tramite setSettingsRequestingPOST()
    private boolean isNewUsering = false;

    /**
     * Variabili per la snackbar
     */
    private CoordinatorLayout coordinatorLayout; //Layout in cui verrà visualizzata la snackbar


    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    private AvvisiAdapter adapter;
    /**
     * 0 for "bus", 1 for "treni", 2 for "view". It stays 0 when the extra is missing or holds any
     * other string, so the screen then behaves as bus mode.
     */
    private int avvisiMode;
    private RecyclerView recyclerView;
    /**
     * The same instance is handed to the adapter at creation and is only ever cleared and
     * refilled, never reassigned, so the adapter always sees the current notices.
     */
    private ArrayList<Notice> notices;
    private boolean mode;
    private TextView testoJson;
    private TextView noAvvisi;
    /**
     * Empty when the intent carries no routeId; a non-empty value makes updateNotices leave the
     * list empty.
     */
    private String routeId;

    private RecyclerItemClickListener recyclerItemClickListener;
    private RecyclerItemClickListener.OnItemClickListener recyclerOnItemClickListener;

    private SwipeRefreshLayout swipeAvvisi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Vector drawables from resources need the compat flag on devices older than Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        setContentView(R.layout.activity_avvisi);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.avvisi_coordinatorLayout); //Layout per la snackbar

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_avvisi);
        setSupportActionBar(toolbar);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        noAvvisi = (TextView) findViewById(R.id.no_avvisi);


        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.notices);
        }

        // The mode string decides both where notices come from and which part of the cached result
        // is shown; an unrecognised value falls through the switch and leaves avvisiMode at 0.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("avvisiMode")) {
            Answers.getInstance().logCustom(new CustomEvent("Avvisi open").putCustomAttribute("avvisiMode", getIntent().getStringExtra("avvisiMode")));

            switch (getIntent().getStringExtra("avvisiMode")) {
                case "bus":
                    avvisiMode = 0;
                    break;
                case "treni":
                    avvisiMode = 1;
                    break;
                case "view":
                    avvisiMode = 2;
                    break;
            }
        }
        else
        {
            Log.e("NOTIFICATION", "Qualcosa è nullo");
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("routeId"))
            routeId = getIntent().getStringExtra("routeId");
        else
            routeId = "";

        // recyclerView and noAvvisi must be looked up before updateNotices runs, because it
        // toggles their visibility.
        recyclerView = (RecyclerView) findViewById(R.id.avvisi_recyclerView);


        notices = new ArrayList<>();
        // The adapter is built on the notices list itself, so later in-place changes need only a
        // notify call or a DiffUtil dispatch.
        adapter = new AvvisiAdapter(this, notices);

        updateNotices();

        swipeAvvisi = (SwipeRefreshLayout) findViewById(R.id.swipeAvvisi);
        swipeAvvisi.setEnabled(true);
        // Pull to refresh runs the same path as the first load, and the spinner is stopped in
        // doneAvvisi or, when offline, in doneRequest.
        swipeAvvisi.setOnRefreshListener(this::cercaAvvisi);

        recyclerView.setAdapter(adapter);
        new LinearLayoutManager(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new SlideInLeftAnimator());
        // Must run before addOnItemTouchListener, since it is what creates
        // recyclerItemClickListener; otherwise a null listener would be added.
        itemTouchListener(); //Aggiunge il listener per l'onClick
        recyclerView.addOnItemTouchListener(recyclerItemClickListener);
        adapter.notifyDataSetChanged();

        for (Notice n : notices){
            SharedPreferenceUtilsKt.addReadNotice(sharedPref, n);
        }

        // Modes 0 and 1 ask the server for fresh notices. Mode 2 expects a "notices" string list
        // extra, each entry a JSON Notice that Gson turns into an object; the list replaces
        // whatever updateNotices loaded.
        if (avvisiMode!=2) {
            cercaAvvisi();
        }
        else {
            Gson gson = new Gson();
            ArrayList<String> jsons = getIntent().getStringArrayListExtra("notices");
            notices.clear();
            for(String s : jsons){
                Notice n = gson.fromJson(s, Notice.class);
                notices.add(n);
            }
            adapter.notifyDataSetChanged();

            for (Notice n : notices){
                SharedPreferenceUtilsKt.addReadNotice(sharedPref, n);
            }

            // Example: an extra with 3 strings shows the list; an empty extra hides it and shows
            // the no-notices text.
            if (jsons.size() > 0)
                setNoticesVisibility(true);
            else
                setNoticesVisibility(false);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void checkDatabase() {
    }

    @Override
    public void doneAvvisi(int avvisoId) {
    }

    /**
     * A null result only stops the spinner. Otherwise the result is cached in the application
     * first, because updateNotices, reached through checkAvvisi, reads it from there; mode 2 keeps
     * its intent-supplied list. cleanUpReadNotices then receives the same result along with the
     * preferences.
     */
    @Override
    public void doneAvvisi(AvvisiResultSuccess r) {
        doneRequest();

        if(r != null) {
            ((WeBusApplication) getApplication()).setNoticeResult(r);

            if (avvisiMode != 2)
                checkAvvisi();
            SharedPreferenceUtilsKt.cleanUpReadNotices(PreferenceManager.getDefaultSharedPreferences(this), r);
        }

        swipeAvvisi.setRefreshing(false);
    }

    /**
     * Rebuilds the list from the application's cached result, picking the bus or train notices by
     * mode. When routeId is set, or in mode 2, the list ends up empty and visibility is not
     * touched. Example: routeId "" and mode 1 with 3 cached train notices gives a list of 3 with
     * the recycler visible; with none, the recycler is GONE and the empty text shows.
     */
    private void updateNotices(){

        notices.clear();

        /**
         * Gli avvisi vengono caricati solo se non è stato passato alcun routeId
         */

        if (routeId == null || routeId.equals("")){
            AvvisiResultSuccess result = ((WeBusApplication)getApplication()).getNoticeResult();

            switch (avvisiMode)
            {
                case 0 :
                    // Each level of the cached result can be null, for instance before any request
                    // has completed, so all are checked before copying.
                    if (result != null && result.getNotices() != null && result.getNotices().getBus() != null) {
                        notices.addAll(result.getNotices().getBus());
                    }
                    if(notices.size() == 0){
                        recyclerView.setVisibility(View.GONE);
                        noAvvisi.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noAvvisi.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (result != null && result.getNotices() != null && result.getNotices().getTreni() != null)
                        notices.addAll(result.getNotices().getTreni());
                    if(notices.size() == 0){
                        recyclerView.setVisibility(View.GONE);
                        noAvvisi.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noAvvisi.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        for (Notice n : notices){
            SharedPreferenceUtilsKt.addReadNotice(sharedPref, n);
        }
    }

    /**
     * Copies the list before and after updateNotices, because updateNotices mutates the very list
     * the adapter holds. DiffUtil then matches notices by id and dispatches only the inserts,
     * removals and moves to the adapter, so the slide animator runs per item instead of redrawing
     * everything.
     */
    private void  checkAvvisi() {
        ArrayList<Notice> oldNotices = new ArrayList<>(notices);

        updateNotices();

        ArrayList<Notice> newNotices = new ArrayList<>(notices);

        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldNotices.size();
            }

            @Override
            public int getNewListSize() {
                return newNotices.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return oldNotices.get(oldItemPosition).getId() == newNotices.get(newItemPosition).getId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return oldNotices.get(oldItemPosition).getId() == newNotices.get(newItemPosition).getId();
            }
        }).dispatchUpdatesTo(adapter);

        for (Notice n : notices){
            SharedPreferenceUtilsKt.addReadNotice(sharedPref, n);
        }
    }

    /**
     * Stops the pull-to-refresh spinner; called on each completion path, including a failed
     * network check.
     */
    public void doneRequest() {
        swipeAvvisi.setRefreshing(false);
    }

    /**
     * Builds the click listener bound to recyclerView and keeps it in a field so onCreate can
     * attach it afterwards.
     */
    public void itemTouchListener() {

        recyclerOnItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        };

        recyclerItemClickListener = new RecyclerItemClickListener(this, recyclerView, recyclerOnItemClickListener);
    }

    @Override
    public Context getContesto() {
        return this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden view keeps its place in the layout, unlike
     * the toggling in updateNotices.
     */
    @Override
    public void setNoticesVisibility(boolean visible) {
        if (!visible)
        {
            recyclerView.setVisibility(View.INVISIBLE);
            noAvvisi.setVisibility(View.VISIBLE);
        }
        else
        {
            recyclerView.setVisibility(View.VISIBLE);
            noAvvisi.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A 401 from the settings server makes the app register again with default settings; other
     * codes are ignored.
     */
    @Override
    public void settingsErrorManagement(int errorCode){
        switch (errorCode){
            case 401: newUser(); break;
        }
    }

    /**
     * Ritorna le SharedPreferences dell'activity
     * @return le shared preferences di questa activity
     */
    @Override
    public SharedPreferences getSharedPreferences(){
        return sharedPref;
    }

    /**
     * Invia al server le impostazioni di default con il token di default
     */
    @Override
    public void newUser() {
        String lang = Locale.getDefault().getLanguage();
        String token = QuickUtils.DEFAULT_TOKEN;
        HashMap<String, String> settings = new HashMap<>();
        settings.put("type", "all");
        settings.put("lang", lang);
        settings.put("place", "all");
        new SettingsRequest(this, getApplicationContext(), settings, token, 0).execute();
    }

    /**
     * Richiede al server le impostazioni associate al token corrente
     */
    @Override
    public void checkUser() {
        // Falls back to the default token when no token has been saved yet.
        String token = sharedPref.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);
        new SettingsRequest(this, getApplicationContext(), null, token, 1).execute();
    }

    /**
     * Salva nelle SharedPreferences le impostazioni restituite e il nuovo token
     * @param result : il settings result success da salvare
     */
    @Override
    public void saveSettings(SettingsResultSuccess result) {
        // The four notification flags and the new token are written in one editor and applied
        // together, so they are stored as a single batch; apply persists asynchronously.
        editor = sharedPref.edit();
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBus(), result.getNotify_bus());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyTrain(), result.getNotify_train());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBo(), result.getNotify_bo());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyFe(), result.getNotify_fe());
        editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(), result.getNewToken());
        editor.apply();
    }

    /**
     * Imposta lo stato della richiesta POST delle impostazioni
     * @param value il nuovo stato
     */
    @Override
    public void setSettingsRequestingPOST(boolean value) {
        isNewUsering = value;
    }

    @Override
    public void setRequesting() {
    }


    /**
     * Only starts a request when a network is available. Offline, it stops the spinner and shows
     * an indefinite snackbar whose retry button dismisses it and calls this method again, so each
     * retry repeats the check and can show a new snackbar.
     */
    public void cercaAvvisi() {
        if (QuickUtils.isNetworkAvailable(getBaseContext()))
            new NoticesRequest(this, 4).execute();
        else
        {
            doneRequest();
            try {
                Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.networkNotAvailable, Snackbar.LENGTH_INDEFINITE);

                final AvvisiActivity activity = this;
                snackbar.setAction(R.string.riprova, view -> {
                    snackbar.dismiss();
                    activity.cercaAvvisi();
                });
                snackbar.show();
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Hands the link to whatever app handles ACTION_VIEW for it; startActivity throws
     * ActivityNotFoundException when no app can open the URI.
     */
    @Override
    public void openLink(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);

        startActivity(intent);
    }
}
