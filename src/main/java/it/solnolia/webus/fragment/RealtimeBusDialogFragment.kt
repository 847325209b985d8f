/*
 * A dialog listing real-time bus passages for one stop and one line. newInstance stores the stop
 * id and the line, as Gson JSON, in the arguments, and onCreate reads them back with the dev-mode
 * flag. onViewCreated builds the lists and adapter, starts search, and shows a shimmer placeholder
 * until a requester callback hides it. The settings callbacks handle server codes, where 401
 * triggers a new-user settings request, and they store the returned notification flags and token
 * in default shared preferences for later searches.
 */
package it.solnolia.webus.fragment

import android.app.AlertDialog
import android.app.DialogFragment
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.google.gson.Gson

import it.solnolia.webus.R
import it.solnolia.webus.SharedPreferenceUtils
import it.solnolia.webus.currentTokenKey
import it.solnolia.webus.logd
import it.solnolia.webus.activity.AvvisiActivity
import it.solnolia.webus.adapter.BusPassageAdapter
import it.solnolia.webus.api.ApiUtils
import it.solnolia.webus.interfacce.requester.NoticesRequester
import it.solnolia.webus.interfacce.requester.RealtimeBusRequester
import it.solnolia.webus.interfacce.requester.SettingsRequester
import it.solnolia.webus.listener.RecyclerItemClickListener
import it.solnolia.webus.model.Linea
import it.solnolia.webus.model.RealTime.Avvisi.AvvisiResultSuccess
import it.solnolia.webus.model.RealTime.Bus.BusPassage
import it.solnolia.webus.model.RealTime.Notice
import it.solnolia.webus.model.RealTime.Settings.SettingsResultSuccess
import it.solnolia.webus.requests.RealTimeBusRequest
import it.solnolia.webus.requests.SettingsRequest
import it.solnolia.webus.util.QuickUtils

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.dialog_realtime_bus.*

class RealtimeBusDialogFragment : DialogFragment(), RealtimeBusRequester, NoticesRequester, SettingsRequester {
    // This is loaded in onCreate, and checkUser and saveSettings dereference it with !!, so they
    // depend on onCreate having run.
    private var sharedPrefs: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    private var isNewUsering: Boolean = false
    // Set by setRequesting. search cancels the previous request only while this is true.
    private var doing: Boolean = false

    private var linea: Linea? = null
    private var stopId: Int = 0
    // This list and notices are created in onViewCreated and handed by reference to the adapter
    // and the request. The click handler reads the same instances.
    private var busPassages: ArrayList<BusPassage>? = null
    private var notices: ArrayList<Notice>? = null
    private var request: RealTimeBusRequest? = null
    private var passagesAdapter: BusPassageAdapter? = null
    private lateinit var recyclerOnItemClickListener: RecyclerItemClickListener.OnItemClickListener
    private lateinit var recyclerItemClickListener: RecyclerItemClickListener

    private var mode: Boolean = false
    // Mirrors mode as a number for the URL: 1 in dev mode, 0 otherwise.
    private var modalita: Int = 0

    private var token: String? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val gson = Gson()
        // The arguments come from newInstance, and the !! throws if the fragment was created
        // without them.
        val args = arguments!!

        stopId = args.getInt("stop_id")
        // Decodes the JSON that newInstance wrote with Gson.
        linea = gson.fromJson(args.getString("linea"), Linea::class.java)

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity)
        mode = sharedPrefs!!.getBoolean(SharedPreferenceUtils.devModeKey, false)
        modalita = if (mode) 1 else 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        busPassages = ArrayList<BusPassage>()
        notices = ArrayList<Notice>()

        passagesAdapter = BusPassageAdapter(activity, busPassages, notices, object : BusPassageAdapter.MyAdapterListener {
            override fun lineaOnClick(v: View, position: Int) {
                val items: MutableList<Notice>

                var isAvviso = false
                val passage: BusPassage

                // The adapter position indexes busPassages directly, so the adapter rows must
                // follow this list's order.
                passage = busPassages!![position]
                val routeId = passage.route_id

                items = notices!!

                //Controllo se esiste un avviso per quella linea...
                for (noticeItem in items) {
                    for (itemR in noticeItem.routes) {
                        val a = itemR.route_id
                        if (a == routeId)
                            isAvviso = true
                    }
                }

                //Se c'è un avviso passato
                if (isAvviso) {
                    val intent = Intent(activity, AvvisiActivity::class.java)
                    intent.putExtra("avvisiMode", "bus")
                    intent.putExtra("routeId", routeId)

                    startActivity(intent)

                }
            }

            // Clicks on the passage itself are ignored.
            override fun passageOnClick(v: View, position: Int) {

            }
        })
        activity_linee_passages_recyclerView!!.adapter = passagesAdapter

        val mLayoutManager = LinearLayoutManager(activity)
        activity_linee_passages_recyclerView!!.layoutManager = mLayoutManager
        activity_linee_passages_recyclerView!!.itemAnimator = DefaultItemAnimator()
        activity_linee_passages_recyclerView!!.setHasFixedSize(true)

        // The shimmer is turned on just after the search starts. It stays visible until
        // setDoneRequest or the error branch of settingsErrorManagement hides it.
        search(linea)

        //Prima del caricamento
        txt_title!!.visibility = View.VISIBLE
        shimmer_passage_shimmerLayout!!.visibility = View.VISIBLE
        shimmer_passage_shimmerLayout!!.startShimmerAnimation()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val builder = AlertDialog.Builder(activity)
        val layout = inflater.inflate(R.layout.dialog_realtime_bus, null)

        // The timestamp view starts hidden. The layout is returned as the fragment's view, and the
        // builder is only given it.
        layout.findViewById<View>(R.id.aggiornato_alle_textView)?.visibility = View.GONE
        builder.setView(layout)
        return layout
    }

    override fun checkDatabase() {
    }

    fun search(linea: Linea?) {
        // Without network no request is made.
        if (QuickUtils.isNetworkAvailable(activity)) {
            //Se già stava facendo una chiamata
            if (request != null && doing) {
                request?.cancel(true)
            }

            // A new request is built on each call and receives the shared list, the adapter, this
            // fragment as callback target, and the views it fills or uses for errors.
            request = RealTimeBusRequest(activity, aggiornato_alle_textView, busPassages, passagesAdapter, this, activity_linee_passages_recyclerView, bus_error_message, bus_icona_errore, bus_tipo_errore, bus_messaggio_errore, mode)

            // In dev mode no token is sent
            token = if (!mode) {
                // Uses the stored token, or QuickUtils.DEFAULT_TOKEN when none has been saved yet.
                PreferenceManager.getDefaultSharedPreferences(activity).getString(currentTokenKey, QuickUtils.DEFAULT_TOKEN)
            } else {
                null
            }

            // The stop id is sent as text. For example, stop 1234 becomes "1234", alongside the
            // line id, which is null when linea is null, and modalita.
            request?.execute(ApiUtils.getRealtimeBusUrl(token, stopId.toString(), linea?.id, modalita))
        }
    }

    override fun getSharedPreferences(): SharedPreferences? {
        return null
    }

    override fun setNoticesVisibility(flag: Boolean) {

    }

    override fun setRequesting() {
        doing = true
    }

    override fun setDoneRequest() {
        try {
            // The `?.` calls skip views that are null at this point.
            shimmer_passage_shimmerLayout?.stopShimmerAnimation()
            shimmer_passage_shimmerLayout?.visibility = View.GONE
            caricamento_progressBar?.visibility = View.GONE
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    override fun doneAvvisi(avvisiResult: AvvisiResultSuccess) {

    }

    override fun doneAvvisi(modalita: Int) {

    }

    override fun settingsErrorManagement(error: Int) {
        // 200 only logs, and 401 starts newUser. Any other code, for example 500, hides the
        // loading views and shows the maintenance error.
        when (error) {
            200 -> logd("Tutto ok")
            401 -> newUser()
            else -> {
                // The view changes run on the UI thread. With no activity attached, nothing runs.
                activity?.runOnUiThread {
                    shimmer_passage_shimmerLayout!!.stopShimmerAnimation()
                    shimmer_passage_shimmerLayout!!.visibility = View.GONE
                    caricamento_progressBar!!.visibility = View.GONE

                    showError()
                }
            }
        }
    }

    private fun showError() {
        Log.e("RBDF", "Mostra errore!")
        // The timestamp and list are hidden, and the error box shows the maintenance text in the
        // error color.
        aggiornato_alle_textView!!.visibility = View.GONE
        activity_linee_passages_recyclerView!!.visibility = View.GONE
        bus_error_message!!.visibility = View.VISIBLE
        bus_messaggio_errore!!.text = getString(R.string.error_downForMaintenance)
        bus_messaggio_errore!!.setTextColor(ContextCompat.getColor(activity, R.color.error))
    }

    override fun newUser() {
        // A new user is registered with the default token and params type=all, place=all and lang
        // set to the device language code, such as "it". checkUser differs by sending the stored
        // token, no params and 1 instead of 0.
        val token = QuickUtils.DEFAULT_TOKEN
        val mLocale = Locale.getDefault()

        val mLanguage = mLocale.language

        val params = HashMap<String, String>()
        params["type"] = "all"
        params["lang"] = mLanguage
        params["place"] = "all"

        SettingsRequest(this, (activity.applicationContext), params, token, 0).execute()
    }

    override fun checkUser() {
        val token = sharedPrefs!!.getString(currentTokenKey, QuickUtils.DEFAULT_TOKEN)

        SettingsRequest(this, (activity.applicationContext), null, token, 1).execute()
    }

    override fun saveSettings(success: SettingsResultSuccess) {
        // apply writes asynchronously. The saved token is the one search reads on its next call
        // outside dev mode.
        editor = sharedPrefs!!.edit()
        editor!!.putBoolean(SharedPreferenceUtils.notifyBus, success.notify_bus)
        editor!!.putBoolean(SharedPreferenceUtils.notifyTrain, success.notify_train)
        editor!!.putBoolean(SharedPreferenceUtils.notifyBo, success.notify_bo)
        editor!!.putBoolean(SharedPreferenceUtils.notifyFe, success.notify_fe)
        editor!!.putString(currentTokenKey, success.getNewToken())
        editor!!.apply()
    }

    override fun setSettingsRequestingPOST(flag: Boolean) {
        isNewUsering = flag
    }

    override fun onResume() {
        super.onResume()
        // Get existing layout params for the window
        val params = dialog!!.window!!.attributes
        // Assign window properties to fill the parent
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT

        dialog!!.window!!.attributes = params
    }

    companion object {

        /**
         * This is the intended way to create the fragment, because onCreate requires the "stop_id"
         * and "linea" arguments it sets.
         */
        fun newInstance(stopId: Int, linea: Linea): RealtimeBusDialogFragment {
            val fragment = RealtimeBusDialogFragment()
            val bundle = Bundle()
            val gson = Gson()

            val lineaJson = gson.toJson(linea)

            bundle.putInt("stop_id", stopId)
            bundle.putString("linea", lineaJson)

            fragment.arguments = bundle
            return fragment
        }
    }

}
