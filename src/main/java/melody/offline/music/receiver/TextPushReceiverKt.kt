package melody.offline.music.receiver
