/*
 * Consent slide: it turns the privacy phrase in its text into a link and blocks moving forward
 * until the user agrees. Consent is a boolean in the default SharedPreferences, and refreshView
 * renders one of two states from it. onSlideSelected locks or unlocks the forward swipe from the
 * same flag, and a tap on the button stores true and re-renders. If consent is given on this
 * slide, the render that follows advances to the next slide by itself.
 */
package it.solnolia.webus.fragment.guide;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.paolorotolo.appintro.ISlideSelectionListener;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.activity.ui.IntroActivity;

import java.util.Locale;
import java.util.regex.Pattern;

public class GDPRPage extends Fragment implements ISlideSelectionListener {

    private final String fragmentName = "GDPR";
    /**
     * This becomes true only when a render finds consent missing. Because of it, the automatic
     * advance happens just after an agreement made here, not for users who had already agreed.
     */
    private boolean wasToAgree = false;

    private Fragment thisFragment;
    private IntroActivity introActivity;

    private TextView testoTextView;
    private Button nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro_gdpr_layout, container, false);
        introActivity = (IntroActivity) getActivity();
        thisFragment = this;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextButton = view.findViewById(R.id.guida_button_gdpr);
        testoTextView = view.findViewById(R.id.textView22);

        String utlPrivacyPolicy = "https://app.transit-company.example/%s/privacy/android";
        String lingua = "it";
        // Configuration.getLocales exists only from API 24 (N). Older releases fall back to the
        // single locale field.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            // Only an exact match with Locale.ITALY (it_IT) picks "it". For example it_CH, or a
            // locale with the language alone, picks "en".
            lingua = getResources().getConfiguration().getLocales().get(0).equals(Locale.ITALY) ? "it" : "en";
        } else{
            lingua = getResources().getConfiguration().locale.equals(Locale.ITALY) ? "it" : "en";
        }

        // Linkify builds each URL as the scheme string plus the filtered match. Returning "" makes
        // the link target the formatted privacy URL itself.
        Linkify.TransformFilter transformFilter = (match, url) -> "";
        // Matches either the Italian or the English wording, so the link works in both
        // translations of the text.
        Pattern pattern = Pattern.compile("(policy sulla riservatezza dei dati|privacy policy)");
        Linkify.addLinks(testoTextView, pattern, String.format(utlPrivacyPolicy, lingua), null, transformFilter);

        refreshView();
    }

    public void refreshView(){


        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        if ( sharedPreferences.getBoolean(SharedPreferenceUtils.Companion.getGdprAgreedKey(), false)){
            nextButton.setText(R.string.guide_gdpr_button_text_agreed);
            nextButton.setEnabled(false);
            // Consent is stored, so the forward swipe opens and the button is shown disabled with
            // the agreed label.
            introActivity.setNextPageSwipeLock(false);
            if (wasToAgree) {
                // The handler posts on this thread's looper after 200 ms. By then the fragment may
                // be detached, so getActivity() can return null, and the resulting
                // NullPointerException is caught.
                new Handler().postDelayed(
                        () -> {
                            try {
                                ((IntroActivity) getActivity()).goToNextSlide();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                        }, 200);
            }
        } else{


            wasToAgree = true;

            nextButton.setText(R.string.guide_gdpr_button_text);
            nextButton.setEnabled(true);
            // apply() updates the in-memory preferences at once, so the refreshView call right
            // after it already reads true and takes the agreed branch.
            nextButton.setOnClickListener(view -> {
                sharedPreferences.edit().putBoolean(SharedPreferenceUtils.Companion.getGdprAgreedKey(), true).apply();

                refreshView();
            });
        }
    }

    @Override
    public void onSlideSelected() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // This runs each time the slide is shown: the forward swipe is locked while consent is
        // missing and opened once it exists.
        if ( ! sharedPreferences.getBoolean(SharedPreferenceUtils.Companion.getGdprAgreedKey(), false)){
            introActivity.setNextPageSwipeLock(true);
        } else{
            introActivity.setNextPageSwipeLock(false);
        }
    }

    @Override
    public void onSlideDeselected() {

    }
}
