/*
 * Formats a pair of strings as text for joinToString, and the untyped invoke casts its argument
 * and hands it to the typed one.
 */
package it.solnolia.webus.lists.adapter;

final class PairFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final PairFormatter INSTANCE = new PairFormatter();

    PairFormatter() {
        super(1);
    }

    public final CharSequence invoke(kotlin.Pair<String, String> it) {
        // Renders a pair as getFirst(), then ": ", then getSecond().
        return it.getFirst() + ": " + it.getSecond();
    }

    @Override
    public Object invoke(Object o) {
        // An argument that is not a kotlin.Pair makes this cast throw ClassCastException.
        return invoke((kotlin.Pair<String, String>) o);
    }
}
