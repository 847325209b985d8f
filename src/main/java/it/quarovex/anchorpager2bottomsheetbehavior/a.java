/*
 * Holds one action that c() runs at most once by atomically swapping the marker f into g; b()
 * turns true once that swap has happened.
 */
package it.quarovex.anchorpager2bottomsheetbehavior;

import i.j;

import java.util.concurrent.atomic.AtomicReference;

final public class a implements j {

    // Marker action held once the subscription has been released
    final static i.m.a f = new i.m.a() {
        @Override
        public void call() {
        }
    };

    final AtomicReference<i.m.a> g;

    private a(i.m.a action) {
        this.g = new AtomicReference<i.m.a>(action);
    }

    public static a a(i.m.a action) {
        return new a(action);
    }

    @Override
    public boolean b() {
        return g.get() == f;
    }

    @Override
    public void c() {
        final i.m.a current = g.get();
        if (current != f) {
            // Only the caller whose getAndSet receives the original action runs it, so racing
            // calls cannot run it twice; a null action is swapped out without being called.
            final i.m.a unsubscribeAction = g.getAndSet(f);
            if (unsubscribeAction != null && unsubscribeAction != f) unsubscribeAction.call();
        }
    }

}
