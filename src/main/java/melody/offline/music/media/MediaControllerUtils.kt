package melody.offline.music.media
