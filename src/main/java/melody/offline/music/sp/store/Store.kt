/*
 * Turns preference keys into Kotlin property delegates. Each factory pairs a provider read, with
 * its default, and a provider write, and delegate wraps the pair. Every get therefore reads the
 * file anew and every set writes at once. Nothing is cached here, so two properties on the same
 * key see each other's writes.
 */
package melody.offline.music.sp.store

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Property delegates that keep each value in the provider's preferences under the given key. */
class Store(private val provider: SharedPreferenceProvider) {
    fun string(key: String, default: String): ReadWriteProperty<Any, String> =
        delegate({ provider.getString(key, default) }, { provider.putString(key, it) })

    fun int(key: String, default: Int): ReadWriteProperty<Any, Int> =
        delegate({ provider.getInt(key, default) }, { provider.putInt(key, it) })

    fun long(key: String, default: Long): ReadWriteProperty<Any, Long> =
        delegate({ provider.getLong(key, default) }, { provider.putLong(key, it) })

    fun boolean(key: String, default: Boolean): ReadWriteProperty<Any, Boolean> =
        delegate({ provider.getBoolean(key, default) }, { provider.putBoolean(key, it) })

    /**
     * thisRef and property are ignored: the key is fixed when the delegate is built, not taken
     * from the property's name.
     */
    private fun <T> delegate(read: () -> T, write: (T) -> Unit) = object : ReadWriteProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T = read()
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = write(value)
    }
}
