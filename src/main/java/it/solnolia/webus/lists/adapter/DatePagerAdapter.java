package it.solnolia.webus.lists.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import h.c.a.g_2;

import it.solnolia.webus.fragment.CalendarDateFragment;

import java.util.GregorianCalendar;
import java.util.Objects;

/**
 * One page per offset from firstDate; getItem and dateKeyAt both pass the page index to x on the
 * same start value, so the key and fragment at a position always match.
 */
public final class DatePagerAdapter extends FragmentStatePagerAdapter {

    private final int routeId;
    private final GregorianCalendar firstDate, lastDate;

    public DatePagerAdapter(FragmentManager fm, int routeId, GregorianCalendar firstDate, GregorianCalendar lastDate) {
        // With this behavior only the visible page's fragment reaches RESUMED; the others stop at
        // STARTED.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.routeId = routeId;
        this.firstDate = firstDate;
        this.lastDate = lastDate;
    }

    /**
     * Values at or before the start give 0, values at or after the end give getCount(), and values
     * in between give the matching index. If nothing matches, the index stays 0.
     */
    public int positionOf(h.c.a.n localDate) {
        h.c.a.p now = new h.c.a.p();
        h.c.a.n startDate = h.c.a.n.o(firstDate);
        h.c.a.n endDate = h.c.a.n.o(lastDate);

        int position = 0;

        if(localDate.compareTo(startDate) > 0) {
            if (localDate.compareTo(endDate) >= 0) {
                position = getCount();
            } else {
                int index = 0;

                for(int i = 0, count = getCount(); i <= count; i++) {
                    h.c.a.n current = startDate.x(i);

                    if(Objects.equals(current, localDate)) {
                        index = i;
                        break;
                    }
                }

                int value = now.o();
                // For a value of 0 or 1 the page before the matching one is used
                position = (value >= 0 && value <= 1) ? index - 1 : index;
            }
        }

        return position;
    }

    /**
     * Joins w(), v() and s() with no separator, after passing them through j0 with widths 4, 2 and
     * 2.
     */
    public String dateKeyAt(int at) {
        h.c.a.n date = h.c.a.n.o(firstDate).x(at);

        String y = String.valueOf(date.w());
        String m = String.valueOf(date.v());
        String d = String.valueOf(date.s());

        y = kotlin.q0.m.j0(y, 4, '0');
        m = kotlin.q0.m.j0(m, 2, '0');
        d = kotlin.q0.m.j0(d, 2, '0');

        return y + m + d;
    }

    @Override
    public int getCount() {
        return g_2.w(h.c.a.n.o(firstDate), h.c.a.n.o(lastDate)).x() + 1;
    }

    @Override
    public Fragment getItem(int position) {
        h.c.a.n date = h.c.a.n.o(firstDate).x(position);

        return CalendarDateFragment.FACTORY.newInstance(routeId, date.w(), date.v(), date.s());
    }
}
