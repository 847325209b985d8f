package it.solnolia.webus.activity.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import it.solnolia.webus.R
import it.solnolia.webus.util.getCopyright

class PolicyActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        // An analytics failure is only printed, so the policy screen still opens.
        try{
            FirebaseAnalytics.getInstance(this).logEvent("open_PolicyActivity", null)
        } catch (e: Exception) {e.printStackTrace()}
        
        
        setContentView(R.layout.activity_policy)
        findViewById<TextView>(R.id.activity_policy_copyright).text = getCopyright()
        
    }
    
    public fun finishWithResult(accepted : Boolean) {
        // Declining sets no result, so the caller receives the default RESULT_CANCELED.
        if(accepted)
            setResult(RESULT_OK)
        finish()
    }
}
