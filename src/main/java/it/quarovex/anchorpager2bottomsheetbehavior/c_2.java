/*
 * Supplies j instances: a() wraps an action through i.p.a.a, and b() returns one shared j whose
 * b() is always true and whose c() does nothing.
 */
package it.quarovex.anchorpager2bottomsheetbehavior;

import i.j;

final public class c_2 {

    private static final a a_4 = new a();

    public static j a(i.m.a unsubscribe) {
        return i.p.a.a(unsubscribe);
    }

    public static j b() {
        return a_4;
    }

    static final class a implements j {
        @Override
        public boolean b() {
            return true;
        }

        @Override
        public void c() {
        }
    }
}
