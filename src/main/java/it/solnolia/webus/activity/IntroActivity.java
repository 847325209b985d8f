/*
 * Runs a six-page onboarding guide built on AppIntro, with the pages added in a fixed order in
 * onCreate. The pages move the guide forward by calling customNext with their own name. customNext
 * advances the pager through nextButton, but holds the second page until location permission is
 * granted and the GDPR page until agreement is stored in the shared preferences. Finishing writes
 * firstStart as false to the default SharedPreferences, returns RESULT_OK with an empty Intent,
 * and closes the activity.
 */
package it.solnolia.webus.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatDelegate;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.UtilsKt;
import it.solnolia.webus.fragment.guide.FifthPage;
import it.solnolia.webus.fragment.guide.FirstPage;
import it.solnolia.webus.fragment.guide.FourthPage;
import it.solnolia.webus.fragment.guide.GDPRPage;
import it.solnolia.webus.fragment.guide.SecondPage;
import it.solnolia.webus.fragment.guide.ThirdPage;
import it.solnolia.webus.interfacce.IntroFragmentInterface;

import java.util.List;

public class IntroActivity extends AppIntro {
    IntroFragmentInterface introFragmentInterfaceListener;
    static final int firstImage = R.drawable.ic_webus_logo_red;

    /**
     * Each IntroActivity instance creates its own pages. onDonePressed compares identity with
     * fifth.
     */
    final Fragment first = new FirstPage();
    final Fragment second = new SecondPage();
    final Fragment third = new ThirdPage();
    final Fragment fourth = new FourthPage();
    final Fragment gdpr = new GDPRPage();
    final Fragment fifth = new FifthPage();

    /**
     * Filled in onCreate after every slide is added, so goToNextPage throws a NullPointerException
     * if it is called before onCreate.
     */
    List<Fragment> slides;

    private AlphaAnimation buttonClick;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    AppIntroFragment introFragment;

    TextView guidaButton2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Vector drawables from resources are turned on only below API 21, where the platform has
        // no native vector support.
        if (Build.VERSION.SDK_INT<21) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        Answers.getInstance().logCustom(new CustomEvent("Guida open"));

        addSlide(first);
        addSlide(second);
        addSlide(third);
        addSlide(fourth);
        addSlide(gdpr);
        addSlide(fifth);
        // Read after all six addSlide calls, so slides holds six fragments and its size sets the
        // last index used by goToNextPage.
        slides = getSlides();

        setSeparatorColor(ContextCompat.getColor(this, R.color.white));
        setNextArrowColor(ContextCompat.getColor(this, R.color.rossoWeBus));
        setColorDoneText(ContextCompat.getColor(this, R.color.rossoWeBus));
        // The Done text is empty and the Done button is hidden below, so the guide normally ends
        // through customNext("FIFTH") rather than through AppIntro's own button.
        setDoneText("");
        showSkipButton(false);
        setIndicatorColor(
                ContextCompat.getColor(this, R.color.rossoWeBus),
                ContextCompat.getColor(this, R.color.grey_deselected));
        setSwipeLock(false);
        setNextPageSwipeLock(false);

        doneButton.setVisibility(View.GONE);
        guidaButton2 = (TextView) findViewById(R.id.guida_button_2);

    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
        // SecondPage is refreshed each time the pager lands on it, not only the first time.
        if (newFragment instanceof SecondPage) {
            ((SecondPage) newFragment).refreshView();
        }
    }

    //onDonePressed viene invocato dalla libreria APPIntro quando pigio sul pulsante Done
    @Override
    public void onDonePressed(Fragment currentFragment) {

        //Se il tasto DONE viene premuto sul fragment che ho nominato "fifth"
        if (currentFragment == fifth) {
            // Same steps as the FIFTH and default branches of customNext; apply() saves the
            // preference asynchronously, so it does not block finish().
            editor = sharedPreferences.edit();
            editor.putBoolean("firstStart", false);
            editor.apply();
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    //customNext viene invocato dalle pagine della guida per passare alla pagina successiva
    public void customNext(String page) {
        // A null page throws a NullPointerException in a String switch, and any name not listed
        // falls to default, which ends the guide just like FIFTH.
        switch (page) {
            case "FIRST":
                //pigio sul tasto next quando mi trovo nella pag uno
                nextButton.callOnClick();
                break;
            case "SECOND":
                // Without permission the pager stays on this page and asks for permission, so the
                // page has to call customNext("SECOND") again to move on.
                if (UtilsKt.checkLocationPermission()) {
                    nextButton.callOnClick();
                } else UtilsKt.chiediPermessiLocation(this);
                break;
            case "THIRD":
                nextButton.callOnClick();
                break;
            case "FOURTH":
                nextButton.callOnClick();
                break;
            case "GDPR":
                //Se il GDPR è stato accettato passo alla pagina successiva
                if (sharedPreferences.getBoolean(SharedPreferenceUtils.Companion.getGdprAgreedKey(), false)) {
                    nextButton.callOnClick();
                }
                break;
            case "FIFTH":
                //Ultima pagina: chiudo la guida
                editor = sharedPreferences.edit();
                editor.putBoolean("firstStart", false);
                editor.apply();
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            default:
                editor = sharedPreferences.edit();
                editor.putBoolean("firstStart", false);
                editor.apply();
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
    }


    public void addCallback(IntroFragmentInterface listener) {
        introFragmentInterfaceListener = listener;
    }

    //Passa alla pagina successiva, fermandosi all'ultima
    public void goToNextPage() {
        // Example with six slides: on index 5 the next index is 6, which equals the size and is
        // clamped back to 5, so the last page scrolls to itself and does not go past the end.
        int next = pager.getCurrentItem() + 1;
        if (next == slides.size()) next = slides.size() - 1;
        pager.setCurrentItem(next, true);
    }
}
