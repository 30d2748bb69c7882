package melody.offline.music.http

/** The names of the events the app uploads, as ProviderFunction (app.callbacks) provides it; nothing calls a member of it. */
class UploadEventName
