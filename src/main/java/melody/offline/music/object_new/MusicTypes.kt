package melody.offline.music.object_new

class MusicTypes {
    /**
     * The name list lives in the companion, so it is read as MusicTypes.musicTypeNames without an
     * instance.
     */
    companion object {
        /**
         * 音乐类型
         */
        val musicTypeNames = listOf(
            "MUSIC_VIDEO_TYPE_ATV",
            "MUSIC_VIDEO_TYPE_OMV",
            "MUSIC_PAGE_TYPE_USER_CHANNEL",
            "MUSIC_VIDEO_TYPE_UGC",
            "MUSIC_PAGE_TYPE_ALBUM",
            "MUSIC_PAGE_TYPE_PLAYLIST",
            "MUSIC_PAGE_TYPE_ARTIST"
        )
    }
}
