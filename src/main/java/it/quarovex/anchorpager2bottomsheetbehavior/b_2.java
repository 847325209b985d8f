/*
 * Groups subscriptions so that one c() call releases them all: under a lock it sets g and detaches
 * the set f, then it calls c() on each member outside the lock. A failure in one member does not
 * stop the loop; each throwable is collected, and the list is passed to i.l.b_2.c.
 */
package it.quarovex.anchorpager2bottomsheetbehavior;

import i.j;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

final public class b_2 implements j {

    private Set<j> f;

    private volatile boolean g;

    private static void a(final Collection<j> subscriptions) {
        if(subscriptions == null) return;

        List<Throwable> es = null;
        for(final j s : subscriptions) {
            try {
                s.c();
            } catch(final Throwable e) {
                if(es == null) {
                    es = new ArrayList<Throwable>();
                }
                es.add(e);
            }
        }

        i.l.b_2.c(es);
    }


    @Override
    public boolean b() {
        return g;
    }

    @Override
    public void c() {
        // This volatile read is a fast path; the check is repeated under the lock so that only one
        // caller takes the set.
        if(g) return;

        final Set<j> toUnsubscribe;

        synchronized(this) {
            if(g) {
                return;
            }
            g = true;
            toUnsubscribe = this.f;
            f = null;
        }

        a(toUnsubscribe);
    }
}
