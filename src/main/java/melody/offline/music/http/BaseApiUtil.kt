package melody.offline.music.http

/** The app's base API helper, as ProviderFunction (app.callbacks) provides it; nothing calls a member of it. */
class BaseApiUtil
