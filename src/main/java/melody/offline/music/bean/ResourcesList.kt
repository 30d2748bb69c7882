/*
 * Serializable holder for a list of categories whose element type is unchecked.
 */
package melody.offline.music.bean

import java.io.Serializable
import java.util.ArrayList

data class ResourcesList(
    val categories: ArrayList<*>
) : Serializable
