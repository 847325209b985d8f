package app.geo

object Truncation {
    /**
     * Cuts value to the given number of decimals, toward zero: 12.349 with 2 gives 12.34.
     */
    fun truncate(value: Double, decimals: Int): Double {
        var factor = 1.0
        repeat(decimals) { factor *= 10 }
        return kotlin.math.truncate(value * factor) / factor
    }
}
