/*
 * Shows the fixed disclaimer text under a toolbar with an up arrow and logs an Answers event each
 * time the screen is created.
 */
package it.solnolia.webus.activity;

import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import android.text.util.Linkify;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import it.solnolia.webus.R;

public class DisclaimerActivity extends AppCompatActivity {

    private TextView disclaimerTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        setContentView(R.layout.activity_disclaimer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_disclaimer);
        setSupportActionBar(toolbar);
        Answers.getInstance().logCustom(new CustomEvent("Disclaimer open"));

        // getSupportActionBar is non-null here because the toolbar was just installed by
        // setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.disclaimer);

        disclaimerTextView = (TextView) findViewById(R.id.disclaimer_textView);
        disclaimerTextView.setText(R.string.disclaimer_text);

        // With Linkify.ALL, web addresses, email addresses, phone numbers and map addresses in the
        // text become tappable links.
        Linkify.addLinks(disclaimerTextView, Linkify.ALL);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

}
