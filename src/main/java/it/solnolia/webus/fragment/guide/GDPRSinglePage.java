/*
 * Shows the privacy text with a locale-dependent link and a button that records acceptance.
 * onViewCreated finds the views, wires the link, then calls refreshConsentState, which either
 * shows the accepted state or arms the button. A click runs saveConsent, which writes the flag,
 * refreshes the button and, 200 ms later, asks the host to finish with a true result.
 */
package it.solnolia.webus.fragment.guide;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.PolicyActivity;
import it.solnolia.webus.util.PreferenceKeys;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Standalone GDPR consent page hosted by PolicyActivity.
 */
public class GDPRSinglePage extends Fragment {

    private final String pageTag = "GDPR";
    private Button guideButton;
    private TextView policyText;
    private boolean awaitingConsent = false;

    /**
     * Marks GDPR as accepted and notifies the hosting activity after a short delay.
     *
     * @param preferences preferences used to persist the consent flag
     * @param view        clicked button view (kept for click listener signature compatibility)
     */
    private void saveConsent(SharedPreferences preferences, View view) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // That is why the refreshConsentState call right after it already reads true and disables
        // the button.
        preferences.edit()
                .putBoolean(PreferenceKeys.Companion.getGdprAgreedKey(), true)
                .apply();
        refreshConsentState();
        new Handler().postDelayed(this::enableNavigation, 200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_gdpr_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guideButton = view.findViewById(R.id.guida_button_gdpr);
        policyText = view.findViewById(R.id.textView22);

        // The Italian page is chosen only when the primary locale equals Locale.ITALY (it_IT). For
        // example, it_CH or en_US get the English page. API 24 and above read the first entry of
        // the locale list, while older APIs read the single configuration locale.
        String link = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? getResources().getConfiguration().getLocales().get(0)
                : getResources().getConfiguration().locale).equals(Locale.ITALY)
                ? "https://app.transitinfo.example/it/privacy/android" : "https://app.transitinfo.example/en/privacy/android";

        // The transform filter returns an empty string, so each matched phrase links to exactly
        // the chosen page, without the matched text appended.
        Linkify.TransformFilter filter = (match, url) -> "";
        Pattern pattern = Pattern.compile("(policy sulla riservatezza dei dati|privacy policy)");

        Linkify.addLinks(policyText, pattern, link, null, filter);
        refreshConsentState();
    }

    /**
     * Updates the consent button state according to the saved preference value.
     */
    public void refreshConsentState() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean isAgreed = preferences.getBoolean(PreferenceKeys.Companion.getGdprAgreedKey(), false);
        if (isAgreed) {
            guideButton.setText(R.string.guide_gdpr_button_text_agreed);
            guideButton.setEnabled(false);
            return;
        }

        awaitingConsent = true;
        guideButton.setText(R.string.guide_gdpr_button_text);
        guideButton.setEnabled(true);
        guideButton.setOnClickListener(view -> saveConsent(preferences, view));
    }

    /**
     * If the fragment is detached when the delayed call runs, getActivity() returns null. The call
     * then throws NullPointerException, which is caught and printed.
     */
    private void enableNavigation() {
        try {
            PolicyActivity activity = (PolicyActivity) getActivity();
            activity.finishWithResult(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
