package it.mellania.improvedadapter

/**
 * A named value the adapter keeps beside its items (the expanded row, a colour, a date...) and that
 * rows read when they are bound. An attribute replaces the one with the same [id]. Two attributes
 * are equal when they are of the same kind with the same id and value.
 */
abstract class ImprovedAttribute<T>(val id: String, val value: T) {

    abstract fun copy(): ImprovedAttribute<T>

    override fun equals(other: Any?): Boolean {
        return other is ImprovedAttribute<*> && other.javaClass == javaClass && other.id == id && other.value == value
    }

    override fun hashCode(): Int {
        return 31 * id.hashCode() + (value?.hashCode() ?: 0)
    }
}

class BooleanAttribute(id: String, value: Boolean) : ImprovedAttribute<Boolean>(id, value) {
    override fun copy() = BooleanAttribute(id, value)
}

class IntAttribute(id: String, value: Int) : ImprovedAttribute<Int>(id, value) {
    override fun copy() = IntAttribute(id, value)
}

class StringAttribute(id: String, value: String) : ImprovedAttribute<String>(id, value) {
    override fun copy() = StringAttribute(id, value)
}
