package melody.offline.music.http

/** The device's IP information helper, as ProviderFunction (app.callbacks) provides it; nothing calls a member of it. */
class CommonIpInfoUtil
