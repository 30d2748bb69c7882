/*
 * ProviderFunction is a zero-argument function whose fixed kind decides what invoke() returns: a
 * new helper object, null, the current time, a lookup map, or a polymorphic serializer. The only
 * state kept between calls is kind, so each call builds its result again. Kinds outside 0–8 fall
 * through to the serializer path.
 */
package app.callbacks

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import melody.offline.music.ads.LolAdWrapper
import melody.offline.music.firebase.RemoteConfig
import melody.offline.music.http.BaseApiUtil
import melody.offline.music.http.CommonIpInfoUtil
import melody.offline.music.http.NetworkUtil
import melody.offline.music.http.UploadEventName
import melody.offline.music.innertube.models.NavigationEndpoint
import kotlin.reflect.KClass
import kotlin.text.CharDirectionality

/**
 * Kinds 0–8 return a fixed value. Any other kind falls through to build the Endpoint serializer.
 */
class ProviderFunction(@JvmField val kind: Int) : Function0<Any?> {
    /**
     * SealedClassSerializer is internal serialization API, so this opt-in lets the fallback branch
     * compile.
     */
    @OptIn(kotlinx.serialization.InternalSerializationApi::class)
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> return LolAdWrapper()
            1 -> return BaseApiUtil()
            2 -> return CommonIpInfoUtil()
            3 -> return NetworkUtil()
            4 -> return UploadEventName()
            5 -> return null
            // Boxed as a Long, read fresh on each invoke.
            6 -> return System.currentTimeMillis()
            7 -> {
                // The map is keyed by each directionality's Int value and gives back the enum
                // constant.
                val entries = CharDirectionality.entries
                // associateBy keeps the last entry when two share the same key.
                return entries.associateBy { it.value }
            }

            8 -> return RemoteConfig()
            else -> {}
        }
        // Reached for kinds such as -1 or 9, with the serial name taken from Endpoint's own
        // serializer.
        val companion: NavigationEndpoint.Endpoint.Companion =
            NavigationEndpoint.Endpoint.Companion
        // The subclass and serializer arrays pair by position and must have the same length.
        // Otherwise SealedClassSerializer throws IllegalArgumentException.
        return SealedClassSerializer(companion.serializer().descriptor.serialName,
            NavigationEndpoint.Endpoint::class,
            arrayOf<KClass<out NavigationEndpoint.Endpoint>>(
                NavigationEndpoint.Endpoint.Browse::class,
                NavigationEndpoint.Endpoint.Search::class,
                NavigationEndpoint.Endpoint.Watch::class,
                NavigationEndpoint.Endpoint.WatchPlaylist::class
            ),
            arrayOf<KSerializer<out NavigationEndpoint.Endpoint>>(
                NavigationEndpoint.Endpoint.Browse.serializer(),
                NavigationEndpoint.Endpoint.Search.serializer(),
                NavigationEndpoint.Endpoint.Watch.serializer(),
                NavigationEndpoint.Endpoint.WatchPlaylist.serializer()
            ),
        )
    }
}
