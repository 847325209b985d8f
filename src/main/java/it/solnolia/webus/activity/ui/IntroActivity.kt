package it.solnolia.webus.activity.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.github.paolorotolo.appintro.ISlideSelectionListener
import it.solnolia.webus.fragment.guide.FifthPageFragment
import it.solnolia.webus.fragment.guide.FirstIntroFragment
import it.solnolia.webus.fragment.guide.FourthIntroFragment
import it.solnolia.webus.fragment.guide.GdprIntroFragment
import it.solnolia.webus.fragment.guide.LocationPermissionFragment
import it.solnolia.webus.fragment.guide.ThirdIntroFragment
import it.solnolia.webus.util.PreferenceKeys

/**
 * The first-run guide: a pager of the guide pages (info, location permission, consent, first
 * database download). The pages move it on with [goToNextSlide] or [handleSlideAction] and may
 * lock the swipe to the next page until they are done ([setNextPageSwipeLock]). Finishing stores
 * that the first start is over and returns RESULT_OK.
 */
class IntroActivity : AppCompatActivity() {

    private lateinit var pager: IntroPager
    private val pages = listOf<() -> Fragment>(
        { FirstIntroFragment() },
        { LocationPermissionFragment() },
        { ThirdIntroFragment() },
        { FourthIntroFragment() },
        { GdprIntroFragment() },
        { FifthPageFragment() }
    )
    private var currentPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pager = IntroPager(this).apply { id = View.generateViewId() }
        setContentView(pager)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position]()
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                (pageAt(currentPage) as? ISlideSelectionListener)?.onSlideDeselected()
                currentPage = position
                (pageAt(position) as? ISlideSelectionListener)?.onSlideSelected()
            }
        })
    }

    /** The page fragment the pager holds at [position], once it has been made. */
    private fun pageAt(position: Int): Fragment? =
        supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:$position")

    /** While true, the user cannot swipe forward to the next page; going back stays possible. */
    fun setNextPageSwipeLock(lock: Boolean) {
        pager.nextPageLocked = lock
    }

    fun goToNextSlide() {
        val next = pager.currentItem + 1
        if (next < pages.size) pager.setCurrentItem(next, true)
        else finishIntro()
    }

    /** A page's own button: each page decides whether the guide may go on. */
    fun handleSlideAction(page: String) {
        when (page) {
            "FIRST", "THIRD", "FOURTH" -> goToNextSlide()
            "SECOND" ->
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    goToNextSlide()
                else
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 9000)
            "GDPR" ->
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PreferenceKeys.gdprAgreedKey, false))
                    goToNextSlide()
            else -> finishIntro()
        }
    }

    private fun finishIntro() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putBoolean(PreferenceKeys.firstStartKey, false).apply()
        setResult(RESULT_OK, Intent())
        finish()
    }

    /** A ViewPager that can refuse a swipe towards the next page. */
    private class IntroPager(context: Context) : ViewPager(context) {
        var nextPageLocked = false
        private var downX = 0f

        private fun blocked(ev: MotionEvent): Boolean {
            if (!nextPageLocked) return false
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                downX = ev.x
                return false
            }
            // Moving the finger left drags the next page in.
            return ev.actionMasked == MotionEvent.ACTION_MOVE && ev.x < downX
        }

        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
            if (blocked(ev)) false else super.onInterceptTouchEvent(ev)

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(ev: MotionEvent): Boolean =
            if (blocked(ev)) true else super.onTouchEvent(ev)
    }
}
