/*
 * Shows a single heart image as the only content of a text view and logs an Answers event when the
 * screen is created. The intent must carry extras, because getString is called on them without a
 * null check, which would otherwise throw.
 */
package it.solnolia.webus.activity;

import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import it.solnolia.webus.R;
import it.solnolia.webus.util.QuickUtils;

public class EasterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        setContentView(R.layout.activity_easter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_easter);
        setSupportActionBar(toolbar);
        Answers.getInstance().logCustom(new CustomEvent("Easter open"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Bundle easter;
        String codice;
        easter = getIntent().getExtras();
        TextView easterText = (TextView) findViewById(R.id.easter_text);
        // Throws NullPointerException if the activity was started without any extras.
        codice = easter.getString("emoticon");

        ImageSpan cuoreSpan = new ImageSpan(this, R.drawable.emoji_black_heart_suit);

        // The one-space string gives the ImageSpan a character to cover, from index 0 to 1, so the
        // drawable is drawn in place of the space.
        SpannableString cuoreContent = new SpannableString(" ");
        cuoreContent.setSpan(cuoreSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        easterText.setText(cuoreContent);
        // The size is given in pixels already converted from 35 dp by QuickUtils.pxFromDp, so
        // COMPLEX_UNIT_PX stops Android from scaling it a second time.
        easterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, QuickUtils.pxFromDp(this, 35));
    }
}
