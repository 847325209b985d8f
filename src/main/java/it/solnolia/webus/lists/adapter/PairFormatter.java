package it.solnolia.webus.lists.adapter;

final class PairFormatter extends kotlin.j0.d.m implements kotlin.j0.c.l {
    public static final PairFormatter INSTANCE = new PairFormatter();

    PairFormatter() {
        super(1);
    }

    public final CharSequence invoke(kotlin.r<String, String> it) {
        // Renders a pair as c(), then ": ", then d().
        return it.c() + ": " + it.d();
    }

    @Override
    public Object invoke(Object o) {
        // Untyped entry point; any argument that is not a pair throws ClassCastException.
        return invoke((kotlin.r<String, String>) o);
    }
}
