/*
 * Consent slide inside the intro flow. It shows the privacy text with a locale-dependent link and
 * a button that stores acceptance, and uses the host's swipe lock to keep the user here until
 * consent exists. onSlideSelected and refreshConsentState both set the lock from the saved flag. A
 * click runs saveConsent, which writes the flag and refreshes; because readyToGoNext was set while
 * the button was armed, that refresh schedules advanceIntro after 200 ms.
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

import com.github.paolorotolo.appintro.ISlideSelectionListener;

import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.IntroActivity;
import it.solnolia.webus.util.PreferenceKeys;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The GDPR frag.
 *
 */
public class GdprIntroFragment extends Fragment implements ISlideSelectionListener {

    private final String pageTag = "GDPR";

    private Fragment fragment;
    private IntroActivity introActivity;
    private Button guideButton;
    private TextView policyText;

    /**
     * Set only when the page was shown without consent. As a result, an automatic advance follows
     * a fresh click but not a slide that opens already accepted.
     */
    private boolean readyToGoNext = false;

    /**
     * Proceeds to the next intro slide after the consent click has been processed.
     */
    private void advanceIntro() {
        // A detached fragment returns a null activity. The resulting NullPointerException is
        // caught and printed rather than escaping the delayed callback.
        try {
            IntroActivity activity = (IntroActivity) getActivity();
            activity.goToNextSlide();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks GDPR as accepted and refreshes the intro page state.
     *
     * @param preferences preferences used to persist the consent flag
     * @param view        clicked button view (kept for click listener signature compatibility)
     */
    private void saveConsent(SharedPreferences preferences, View view) {
        preferences.edit()
                .putBoolean(PreferenceKeys.Companion.getGdprAgreedKey(), true)
                .apply();
        refreshConsentState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro_gdpr_layout, container, false);

        // This reference is used by onSlideSelected and refreshConsentState to toggle the swipe
        // lock. The cast throws ClassCastException under any other host.
        introActivity = (IntroActivity) getActivity();

        this.fragment = this;

        return view;
    }

    @Override
    public void onSlideDeselected() {

    }

    @Override
    public void onSlideSelected() {
        // Runs each time the slide becomes current, so a user who has not accepted cannot swipe
        // forward, even after coming back to this page.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean isAgreed = preferences.getBoolean(PreferenceKeys.Companion.getGdprAgreedKey(), false);
        if (!isAgreed) {
            introActivity.setNextPageSwipeLock(true);
        } else {
            introActivity.setNextPageSwipeLock(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guideButton = view.findViewById(R.id.guida_button_gdpr);
        policyText = view.findViewById(R.id.textView22);

        // Same locale rule as the standalone page: only an exact it_IT primary locale gets the
        // Italian page, and every other locale gets the English one.
        String link = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? getResources().getConfiguration().getLocales().get(0)
                : getResources().getConfiguration().locale).equals(Locale.ITALY)
                ? "https://app.transitinfo.example/it/privacy/android" : "https://app.transitinfo.example/en/privacy/android";


        Linkify.TransformFilter filter = (match, url) -> "";
        Pattern pattern = Pattern.compile("(policy sulla riservatezza dei dati|privacy policy)");

        Linkify.addLinks(policyText, pattern, link,null, filter );
        refreshConsentState();
    }

    /**
     * Updates the consent button state according to the saved preference value.
     */
    public void refreshConsentState() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean isAgreed = preferences.getBoolean(PreferenceKeys.Companion.getGdprAgreedKey(), false);
        // Trace of a first visit without consent: readyToGoNext is set and the button armed. The
        // click saves true, apply makes it readable at once, and this branch then unlocks swiping
        // and posts advanceIntro.
        if (isAgreed) {
            guideButton.setText(R.string.guide_gdpr_button_text_agreed);
            guideButton.setEnabled(false);
            introActivity.setNextPageSwipeLock(false);
            if (readyToGoNext) {
                new Handler().postDelayed(this::advanceIntro, 200);
            }
            return;
        }

        readyToGoNext = true;
        guideButton.setText(R.string.guide_gdpr_button_text);
        guideButton.setEnabled(true);
        guideButton.setOnClickListener(view -> saveConsent(preferences, view));
    }
}
