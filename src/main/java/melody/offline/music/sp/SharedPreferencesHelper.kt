/*
 * Declares a class with a Boolean property, currentPlayingAudio, that is delegated to
 * SpecialBooleanProperty, along with three nested ReadWriteProperty types for String or Boolean
 * values that accept any receiver. Kotlin sends every read and write of a delegated property
 * through the delegate's getValue and setValue, passing the owning object as thisRef.
 */
package melody.offline.music.sp

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SharedPreferencesHelper {
    companion object {

    }

    /**
     * One SpecialBooleanProperty is created per SharedPreferencesHelper, and it receives that
     * helper as thisRef on each access.
     */
    var currentPlayingAudio: Boolean by SpecialBooleanProperty()

    // 自定义属性代理类
    class StringProperty : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String {
            throw NullPointerException();
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            throw NullPointerException();
        }
    }

    class BooleanProperty : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
            throw NullPointerException();
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            throw NullPointerException();
        }
    }

    class SpecialBooleanProperty : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean{
            throw NullPointerException();
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            throw NullPointerException();
        }
    }
}
