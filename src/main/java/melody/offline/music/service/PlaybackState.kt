package melody.offline.music.service

/** A state on ViewModelMain's state stream (nothing posts one yet). */
class PlaybackState
