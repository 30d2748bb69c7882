/*
 * Holds a single process-wide integer play mode, which starts at 0.
 */
package melody.offline.music.viewmode

object PlayModeObject {
    var playMode: Int = 0
}
