/*
 * Shows the departures of one stop for one day as a list of hour sections, with a side list of
 * hour shortcuts for jumping between them. onCreate reads the stop, route and date from the
 * intent, fills the toolbar from the local database, wires both lists and then calls startRequest,
 * which launches OrariRequest over the shared timeContainers list. When doneRequest runs, each
 * container becomes an OrariSection in sectionAdapter and a label in shortcuts, and when the date
 * is today the list jumps to the section of the calendar's hour. Tapping a time opens
 * TripActivity; settings errors go through settingsErrorManagement, where a 401 starts a new-user
 * SettingsRequest and saveSettings stores returned tokens and notification flags.
 */
package it.solnolia.webus.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import it.solnolia.webus.DevUtilsKt;
import it.solnolia.webus.LinearLayoutManagerWithSmoothScroller;
import it.solnolia.webus.NoSpaceItemDecoration;
import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.UtilsKt;
import it.solnolia.webus.adapter.ArrayListRecyclerviewAdapter;
import it.solnolia.webus.adapter.sections.OrariSection;
import it.solnolia.webus.adapter.sections.SectionedRecyclerViewAdapter;
import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.interfacce.ScrollerInterface;
import it.solnolia.webus.interfacce.requester.OrariRequester;
import it.solnolia.webus.interfacce.requester.SettingsRequester;
import it.solnolia.webus.listener.OrariRecyclerItemClickListener;
import it.solnolia.webus.listener.RecyclerItemClickListener;
import it.solnolia.webus.model.RealTime.Orari.Time;
import it.solnolia.webus.model.RealTime.Orari.TimeContainer;
import it.solnolia.webus.model.RealTime.Settings.SettingsResultSuccess;
import it.solnolia.webus.model.fermate.BusStop;
import it.solnolia.webus.requests.OrariRequest;
import it.solnolia.webus.requests.SettingsRequest;
import it.solnolia.webus.util.QuickUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Schermata relativa al tabellone orari di una fermata
 *
 * @see OrariRequester
 * @see SettingsRequester
 * @see ScrollerInterface
 * @see OrariSection.OnOrarioClickListener
 */
public class OrariActivity extends AppCompatActivity implements OrariRequester, SettingsRequester, ScrollerInterface,
        OrariSection.OnOrarioClickListener {

    /**
     * Stop whose times are shown; read from the "stop_id" extra and used in the title, in the
     * request and in the extras handed to TripActivity.
     */
    private int stop_id;
    private String routeId;
    /**
     * Dev-mode flag, refreshed from preferences on each startRequest; while true, the next request
     * is sent with a null token.
     */
    private boolean mode;

    /**
     * Set only through setSettingsRequestingPOST.
     */
    private boolean isNewUsering = false;

    // Tabella orari
    private ArrayList<TimeContainer> timeContainers;

    /**
     * One copied list of times per hour, kept at the same index as its container in timeContainers
     * and its entry in sections.
     */
    private ArrayList<ArrayList<Time>> timesSectionsArray;
    private ArrayList<Time> timesTotalArray;

    private RecyclerView recyclerView;
    private IconTextView iconaErrore;
    private TextView testoErrore, toolbarTitle, toolbarSubtitle;
    private TextView tipoErrore;
    private LinearLayout layoutErrore;
    private DatabaseAccess acc;
    private TextView txtShortcutLabel;
    private RecyclerItemClickListener recyclerItemClickListener;
    private OrariRecyclerItemClickListener shortcutOrariRecyclerItemClickListener;
    private RecyclerItemClickListener.OnItemClickListener recyclerOnItemClickListener;
    private OrariRecyclerItemClickListener.OnItemClickListener shortcutRecyclerOnItemClickListener;
    private Snackbar networkSnackbar;
    private AppBarLayout appBarLayout;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Layout manager of the main list; every jump goes through scrollToPositionWithOffset with
     * offset 0, so the target row lands at the top.
     */
    private LinearLayoutManagerWithSmoothScroller llmss;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private ArrayListRecyclerviewAdapter shortcutAdapter;

    /**
     * Sections in the same order as timeContainers, so a section index coming from the shortcut
     * list or scrollTo maps straight onto them.
     */
    private ArrayList<OrariSection> sections;
    /**
     * Hour labels shown in the shortcut list, one per container and in the same order; the adapter
     * wraps this list, so changes need notifyDataSetChanged.
     */
    private ArrayList<String> shortcuts;
    /**
     * Day whose timetable is requested; its hour of day also picks the section doneRequest scrolls
     * to.
     */
    private Calendar calendarDate;
    private SharedPreferences sharedPrefs;

    private CoordinatorLayout coordinatorParent;
    private SharedPreferences.Editor editor;
    private ArrayList<String> titoliSezioni;
    private RecyclerView shortcutRecyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Lets vector drawables be loaded from resources on API levels below 21.
        if (Build.VERSION.SDK_INT < 21) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        setContentView(R.layout.activity_orari_scroll2);

        layoutErrore = findViewById(R.id.orari_error_message);
        iconaErrore = findViewById(R.id.orari_icona_errore);
        tipoErrore = findViewById(R.id.orari_tipo_errore);
        testoErrore = findViewById(R.id.orari_messaggio_errore);
        txtShortcutLabel = findViewById(R.id.txt_shortcut_label);
        coordinatorParent = findViewById(R.id.coordinator_parent);

        appBarLayout = findViewById(R.id.appBarLayout);

        swipeRefreshLayout = findViewById(R.id.orari_swipeLayout);
        // Disabled so a swipe cannot start a refresh; the spinner is driven only by requesting,
        // doneRequest and showError.
        swipeRefreshLayout.setEnabled(false);

        Intent intent = this.getIntent();
        stop_id = intent.getIntExtra("stop_id", 9004);
        // A "calendar" extra carries a whole Calendar serialized by Gson; otherwise day, month and
        // year arrive as separate ints, month zero-based as in Calendar.MONTH.
        if (intent.getExtras().containsKey("calendar")) {
            calendarDate = new Gson().fromJson(intent.getStringExtra("calendar"), Calendar.class);
        } else {
            int day = intent.getIntExtra("day", 7);
            int month = intent.getIntExtra("month", 11);
            int year = intent.getIntExtra("year", 1994);
            // Starting from the current instant keeps the current time of day, so the hour
            // doneRequest uses to choose the scroll target is the present hour.
            calendarDate = Calendar.getInstance();
            calendarDate.set(Calendar.DAY_OF_MONTH, day);
            calendarDate.set(Calendar.MONTH, month);
            calendarDate.set(Calendar.YEAR, year);
        }

        routeId = intent.getStringExtra("route_id");

        // The logged date adds 1 to the zero-based month so it reads as day/month/year.
        Answers.getInstance().logCustom(new CustomEvent("Orari open")
                .putCustomAttribute("StopId", String.valueOf(stop_id))
                .putCustomAttribute("Date", "" + calendarDate.get(Calendar.DAY_OF_MONTH) + "/" + (calendarDate.get(Calendar.MONTH) + 1) + "/" + calendarDate.get(Calendar.YEAR))
                .putCustomAttribute("RouteId", String.valueOf(routeId)));

        toolbarSubtitle = findViewById(R.id.orari_subtitle_linea_textView);
        toolbarTitle = findViewById(R.id.orari_title_textView);

        // The database is opened only for these lookups and closed straight after; the stop's name
        // feeds the toolbar title.
        acc = DatabaseAccess.getInstance(this);
        acc.open();
        String id = String.valueOf(stop_id);
        acc.getRouteById(routeId);
        BusStop fermata = acc.getStopById(id);
        acc.close();

        Toolbar toolbar = findViewById(R.id.toolbar_orari);
        setSupportActionBar(toolbar);


        String subtitle = getString(R.string.tabella_orari) + " - " +
                DateFormat.getDateInstance(DateFormat.SHORT).format(calendarDate.getTime());
        // Title is "#", the stop id, a space and the stop name.
        String title = "#" + stop_id + " " + fermata.getName();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbarSubtitle.setText(subtitle);
            toolbarTitle.requestFocus();
            toolbarTitle.setText(title);
        }

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        timesTotalArray = new ArrayList<>();

        sectionAdapter = new SectionedRecyclerViewAdapter();
        timeContainers = new ArrayList<>();
        sections = new ArrayList<>();
        timesSectionsArray = new ArrayList<>();

        recyclerView = findViewById(R.id.orari_recyclerView);
        recyclerView.setAdapter(sectionAdapter);
        llmss = new LinearLayoutManagerWithSmoothScroller(this);
        recyclerView.setLayoutManager(llmss);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Creates the two listener objects, so it must run before they are attached on the
        // following lines and to the shortcut list.
        itemTouchListener();
        recyclerView.addOnItemTouchListener(recyclerItemClickListener);

        shortcutRecyclerview = findViewById(R.id.orari_shortcut_recyclerView);
        shortcutRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        shortcutRecyclerview.setItemAnimator(new DefaultItemAnimator());
        shortcutRecyclerview.addItemDecoration(new NoSpaceItemDecoration(this, 0));
        shortcutRecyclerview.setHasFixedSize(true);
        shortcutRecyclerview.addOnItemTouchListener(shortcutOrariRecyclerItemClickListener);
        shortcuts = new ArrayList<>();
        // The adapter wraps the shortcuts list itself, so doneRequest appends labels to that list
        // and then notifies the adapter.
        shortcutAdapter = new ArrayListRecyclerviewAdapter(shortcuts, R.layout.item_orario_shortcut);
        shortcutRecyclerview.setAdapter(shortcutAdapter);

        startRequest();

    }


    private void startRequest() {
        if (QuickUtils.isNetworkAvailable(getApplicationContext())) {
            if (networkSnackbar != null)
                networkSnackbar.dismiss();
            // Here mode still holds its value from the previous call, false on the first, and that
            // value chooses between the stored token (QuickUtils.DEFAULT_TOKEN if none is saved)
            // and null; the mode refreshed on the next line is what OrariRequest receives.
            String customToken = mode ? null : sharedPrefs.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);
            mode = sharedPrefs.getBoolean(SharedPreferenceUtils.Companion.getDevModeKey(), false);
            // Formats the date as four-digit year, two-digit month and two-digit day with no
            // separators; setCalendar makes the formatter use calendarDate's calendar and time
            // zone.
            SimpleDateFormat calendarFormat = new SimpleDateFormat("yyyyMMdd");
            calendarFormat.setCalendar(calendarDate);
            String dd = calendarFormat.format(calendarDate.getTime());
            // The request gets this activity as requester, the adapter and error views, and the
            // timeContainers list that doneRequest later turns into sections.
            new OrariRequest(this, this, sectionAdapter, timeContainers, recyclerView, layoutErrore,
                    iconaErrore, tipoErrore, testoErrore, acc, mode, String.valueOf(stop_id),
                    String.valueOf(routeId), customToken, dd).execute();
        } else {
            // The indefinite snackbar stays until retry is pressed; retry dismisses it and calls
            // startRequest again, which shows a new snackbar if the network is still missing.
            networkSnackbar = Snackbar.make(coordinatorParent, R.string.networkNotAvailable, Snackbar.LENGTH_INDEFINITE);
            final OrariActivity activity = this;
            networkSnackbar.setAction(R.string.riprova,view -> {
                activity.networkSnackbar.dismiss();
                activity.startRequest();
            });
            networkSnackbar.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow just closes this activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //region Gestione click


    /**
     * Inizializza il listener per il recyclerview e lo shortcut-recyclerview
     */
    public void itemTouchListener() {
        Log.d("ORARI", "ItemTouchListener eseguito");
        // Taps on times are handled by OrariSection's callback (onClick below); this listener only
        // logs.
        recyclerOnItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("ORARI", "Click vecchio, ma non funzionava!");
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        };
        recyclerItemClickListener = new RecyclerItemClickListener(this, recyclerView, recyclerOnItemClickListener);


        shortcutRecyclerOnItemClickListener = new OrariRecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("POSITION", "" + shortcutRecyclerview.getChildAdapterPosition(view));

                // The tapped label is compared with each container's raw getHour text; the last
                // match wins, and with no match section stays 0, so the list goes to the top.
                String fraseCliccata = shortcuts.get(position);
                int section = 0;
                int iteratore = 0;
                for (TimeContainer timeContainer : timeContainers) {
                    if (timeContainer.getHour(OrariActivity.this.getApplicationContext()).equals(fraseCliccata)) {
                        section = iteratore;
                    }
                    iteratore++;
                }
                // Gli abbiamo clickato su un orario
                OrariSection selectedSection = (OrariSection) sectionAdapter.getSectionForPosition(section);


                // A section's header row is the sum, over earlier containers, of one header plus
                // their times; earlier containers with 3 and 5 times give 1+3+1+5 = 10, as
                // getFirstPositionForSection computes.
                int nuovaPosizione = 0;
                for (int i = 0; i < timeContainers.size(); i++) {
                    if (i < section) {
                        nuovaPosizione += 1;
                        TimeContainer tc = timeContainers.get(i);
                        nuovaPosizione += tc.getTimes().size();
                    }
                }
                llmss.scrollToPositionWithOffset(nuovaPosizione, 0);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        };
        shortcutOrariRecyclerItemClickListener = new OrariRecyclerItemClickListener(this, shortcutRecyclerview, recyclerView, shortcutRecyclerOnItemClickListener,
                this);
    }
    //endregion

    @Override
    public void requesting() {
        // Shows the spinner while the request runs.
        swipeRefreshLayout.setRefreshing(true);
    }

    //region OrariRequester
    @Override
    public void doneRequest() {

        // Expects timesSectionsArray to be empty on entry, since the list just added for container
        // i is fetched back by index i; sections and the adapter are only appended to here.
        int i = 0;
        for (TimeContainer timeContainer : timeContainers) {
            timesSectionsArray.add(new ArrayList<Time>());
            timesSectionsArray.get(i).addAll(timeContainer.getTimes());
            sections.add(new OrariSection(this, timeContainer.getHour(this), timesSectionsArray.get(i), this));
            i++;
        }

        for (OrariSection section : sections) {
            // Each section is registered under its title passed through formatTimeAmPm, and the
            // adapter is notified once after all are added.
            sectionAdapter.addSection(QuickUtils.formatTimeAmPm(getApplicationContext(), section.getTitle()), section);
        }

        sectionAdapter.notifyDataSetChanged();
        for (TimeContainer timeContainer : timeContainers) {
            // Shortcut labels drop any " AM" or " PM" suffix, leaving only the time text.
            String elemento = QuickUtils.formatTimeAmPm(getApplicationContext(), timeContainer.getHour(getApplicationContext()))
                    .replace(" AM", "").replace(" PM", "");
            shortcuts.add(elemento);
            Log.d("SCROLL", "Aggiungo " + timeContainer.getHour(getApplicationContext()) + " agli shortcut");
            Log.d("SCROLL", "(formattato come " + QuickUtils.formatTimeAmPm(getApplicationContext(), timeContainer.getHour(getBaseContext())) + ")");
        }
        shortcutAdapter.notifyDataSetChanged();

        // Effettua lo scroll solo se la data è la stessa d'oggi
        Calendar rightNow = new GregorianCalendar();
        rightNow.setTime(new Date());

        // Only day, month and year are compared, so the jump happens at any time on the same day;
        // the +1 on the month is applied to both sides and does not change the result.
        int oggiData[] = {rightNow.get(Calendar.DAY_OF_MONTH), rightNow.get(Calendar.MONTH) + 1, rightNow.get(Calendar.YEAR)};
        int selezionataData[] = {calendarDate.get(Calendar.DAY_OF_MONTH), calendarDate.get(Calendar.MONTH) + 1, calendarDate.get(Calendar.YEAR)};

        if (oggiData[0] == selezionataData[0] && oggiData[1] == selezionataData[1] &&
                oggiData[2] == selezionataData[2]) {
            int posizioneScroll;
            // Zero-pads the hour of calendarDate to two digits and appends ":00", e.g. 8 gives
            // "08:00" and 14 gives "14:00"; the last container with that hour gives netPosizione.
            String ora = String.valueOf(calendarDate.get(Calendar.HOUR_OF_DAY) > 9 ?
                    String.valueOf(calendarDate.get(Calendar.HOUR_OF_DAY)) :
                    "0" + String.valueOf(calendarDate.get(Calendar.HOUR_OF_DAY)))
                    + ":00";
            int netPosizione = -1;
            for (TimeContainer timeContainer : timeContainers) {
                if (timeContainer.getHour(getBaseContext()).equals(ora)) {
                    netPosizione = timeContainers.indexOf(timeContainer);
                }
            }

            int ite = 0;
            // Row index = section index (one header per earlier section) plus the items of earlier
            // sections; a match at index 2 after sections of 3 and 5 items gives 2+3+5 = 10. With
            // no match netPosizione stays -1, the loop adds nothing, and the list goes to row 0.
            posizioneScroll = netPosizione;
            for (OrariSection section : sections) {
                if (ite < netPosizione) {
                    posizioneScroll += (section.getContentItemsTotal());
                }
                ite++;
            }

            if (posizioneScroll == -1)
                posizioneScroll = 0;
            Log.d("SCROLL", "Smooth scroll to " + posizioneScroll);
            llmss.scrollToPositionWithOffset(posizioneScroll, 0);
        }

        // Stopped whether or not a scroll happened.
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Management degli errori
     *
     * @param codice codice di errore HTTP
     */
    @Override
    public void settingsErrorManagement(int codice) {
        Log.e("HTTPERROR", "Errore: " + codice);
        // 401 starts a new-user registration with the default token; 400, 403, 404, 500 and 503
        // show the maintenance error; any other code is only logged.
        switch (codice) {
            case 401:
                newUser();
                break;
            case 400:
                showError();
                break;
            case 500:
                showError();
                break;
            case 404:
                showError();
                break;
            case 403:
                showError();
                break;
            case 503:
                showError();
                break;
        }
    }

    /**
     * Mostra il layout degli errori con Down For Maintenance!
     */
    private void showError() {
        // Posted to the UI thread so it can be called from any thread; the error layout takes the
        // list's place.
        runOnUiThread(() -> {
            recyclerView.setVisibility(View.GONE);
            layoutErrore.setVisibility(View.VISIBLE);
            testoErrore.setTextColor(ContextCompat.getColor(OrariActivity.this, R.color.error));
            testoErrore.setText(getString(R.string.error_downForMaintenance));
            swipeRefreshLayout.setRefreshing(false);
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    //endregion


    //region SettingsRequester
    @Override
    public void newUser() {
        // Registers with the device language code, "all" for type and place, the default token and
        // mode 0.
        String lang = Locale.getDefault().getLanguage();
        String token = QuickUtils.DEFAULT_TOKEN;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "all");
        params.put("lang", lang);
        params.put("place", "all");

        new SettingsRequest(this, this.getApplicationContext(), params, token, 0).execute();
    }

    @Override
    public void checkUser() {
        // Unlike newUser, sends the stored token with no parameters and mode 1.
        String token = sharedPrefs.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);
        new SettingsRequest(this, this.getApplicationContext(), null, token, 1).execute();
    }

    @Override
    public void checkDatabase() {
    }


    @Override
    public void setSettingsRequestingPOST(boolean b) {
        this.isNewUsering = b;
    }

    /**
     * Salva le impostazioni forniti dal server nelle SharePreferences
     *
     * @param resultSettings Risultato
     */
    @Override
    public void saveSettings(SettingsResultSuccess resultSettings) {
        // All five values go through one editor and apply(), which writes in the background; the
        // stored token is the one startRequest and checkUser read afterwards.
        editor = sharedPrefs.edit();

        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBus(),
                resultSettings.getNotify_bus());

        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyTrain(),
                resultSettings.getNotify_train());

        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBo(),
                resultSettings.getNotify_bo());

        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyFe(),
                resultSettings.getNotify_fe());

        editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(),
                resultSettings.getNewToken());

        editor.apply();
    }
    //endregion


    //region ScrollerInterface
    @Override
    public void scrollTo(int position) {
        // position is a section index here, turned into the row of that section's header.
        int newPosition = getFirstPositionForSection(position);
        Log.d("POSITION", "NewPosition: " + newPosition);
        // The label shows the section title after formatTimeAmPm with every ":00" removed.
        txtShortcutLabel.setText(QuickUtils.formatTimeAmPm(this, sections.get(position).getTitle()).replace(":00", ""));
        llmss.scrollToPositionWithOffset(newPosition, 0);
    }

    @Override
    public void showLabel(boolean visibile) {
        if (visibile) {
            txtShortcutLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift.
            txtShortcutLabel.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Genera la posizione del primo elemento di una sezione.
     *
     * @param sectionIndex indice della sezione in esame.
     */
    public int getFirstPositionForSection(int sectionIndex) {
        // Each earlier section adds one header row plus its items; sizes 3 and 5 with sectionIndex
        // 2 give 10, sectionIndex 0 gives 0, and an index above sections.size() throws
        // IndexOutOfBoundsException.
        int position = 0;
        for (int i = 0; i < sectionIndex; i++) {
            position++; // Header
            position = position + sections.get(i).getContentItemsTotal();
        }
        return position;
    }

    //endregion


    //region OnOrarioClickListener
    @Override
    public void onClick(String sezione, int numElemento) {
        // The section is found by exact title, the last match winning if titles repeat; an unknown
        // title leaves sectionclicked null and the click is ignored.
        OrariSection sectionclicked = null;
        for (OrariSection section : sections) {
            if (section.getTitle().equals(sezione))
                sectionclicked = section;
        }
        if (sectionclicked != null) {
            Time result = sectionclicked.getItem(numElemento);
            // Only times with a non-empty trip id open TripActivity; the extras carry stop, line,
            // last stop and the date as Gson JSON.
            if (!result.getTrip_id().equals("")) {
                Intent informazioni = new Intent(getApplication(), TripActivity.class);
                informazioni.putExtra("trip_id", result.getTrip_id());
                informazioni.putExtra("stop_id", stop_id);
                informazioni.putExtra("short_name", result.getRoute_short_name());
                informazioni.putExtra("last_stop", result.getLast_stop().getStop_name());
                informazioni.putExtra("all", true);
                informazioni.putExtra("calendarDate", new Gson().toJson(calendarDate));

                startActivity(informazioni);
            }
        }
    }
    //endregion

    /**
     * Applica il padding inferiore al RecyclerView in base all'altezza dell'AdView
     *
     * @param red true per applicare il padding, false per rimuoverlo
     */
    private void updatePadding(boolean red) {
        // The height comes in dp from getAdViewHeightInDP and is converted with getPx; the null
        // checks cover calls made before onCreate assigns recyclerView.
        if (red) {
            if (recyclerView != null)
                recyclerView.setPadding(0, 0, 0, DevUtilsKt.getPx(UtilsKt.getAdViewHeightInDP(getApplicationContext())));
        } else {
            if (recyclerView != null)

                recyclerView.setPadding(0, 0, 0, 0);
        }
    }
}
