package melody.offline.music.service

/** An event on ViewModelMain's event stream; the remote config posts its switches' JSON as one. */
data class ConfigEvent(val value: String)
