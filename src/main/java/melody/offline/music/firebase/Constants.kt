/*
 * Declares an empty class named Constants, with no members or behavior.
 */
package melody.offline.music.firebase

class Constants {
}
