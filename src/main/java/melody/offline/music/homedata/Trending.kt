/*
 * Builds the trending list from a fixed set of 28 songs. initTrending empties a shared list and
 * passes each hard-coded entry to putPlaylistItem. putPlaylistItem looks the video id up in the
 * offline and favourite databases, sets the downloaded and favourite flags from those lookups, and
 * appends a PlaylistItem. The list lives in the companion object, so every caller reads and
 * changes the same instance, and initTrending returns that list itself rather than a copy. Both
 * functions suspend because of the database lookups, so they must run inside a coroutine.
 */
package melody.offline.music.homedata

import melody.offline.music.App
import melody.offline.music.bean.PlaylistItem

class Trending {
    companion object {
        /**
         * Shared by all callers; initTrending refills it in place, so any reference taken earlier
         * shows the new contents after the next call.
         */
        val playlistItems = ArrayList<PlaylistItem>()

        /**
         * Must be called from a coroutine, since every entry needs two database lookups before it
         * is added.
         */
        suspend fun initTrending(): ArrayList<PlaylistItem> {
            // Clearing first keeps repeated calls from piling up entries: without it, a second
            // call would leave 56 items instead of 28.
            playlistItems.clear()
            // Each entry holds a video id, a display title, the artist text and a thumbnail URL;
            // items are appended in turn, so this order becomes the order of the list.
            val playlists = listOf(
                PlaylistInfo("ekr2nIex040", "APT.", "ROSÉ, Bruno Mars", "https://i.ytimg.com/vi/ekr2nIex040/hq720.jpg?sqp=-oaymwEXCNUGEOADIAQqCwjVARCqCBh4INgESFo&rs=AMzJL3mPpzwx3GVXTbK0iIa6-uQmArEuHw"),
                PlaylistInfo("BDq_I-4FY2U", "Bad Dreams", "Teddy Swims", "https://lh3.googleusercontent.com/VvlPuEHeRkYWupV8-UIgJ1LqlwleHFBaHuIvfpnsV-kLX6QcjQe2ysFTawHtuhqilTxSGEkLTxOIqGv5=w544-h544-l90-rj"),
                PlaylistInfo("kPa7bsKwL-c", "Die With A Smile", "Lady Gaga, Bruno Mars", "https://i.ytimg.com/vi/kPa7bsKwL-c/hq720.jpg?sqp=-oaymwEXCNUGEOADIAQqCwjVARCqCBh4INgESFo&rs=AMzJL3kwJKyDG_f0vX-rzyeJ9Xo5oTaF_g"),
                PlaylistInfo("LIY7F-ld8bU", "Ordinary", "Alex Warren", "https://lh3.googleusercontent.com/kATKUcmTxtwHRQMyrhuEHj6pZ0Pe2uwxD815Qo9RIM2DZAWtUXowUz4dMtVsUuBRHND3DF-z7L_mTywbwg=w544-h544-l90-rj"),
                PlaylistInfo("_ymicn0_GYc", "Tu Boda", "Óscar Maydon, Fuerza Regida", "https://i.ytimg.com/vi/_ymicn0_GYc/hq720.jpg?sqp=-oaymwEXCNUGEOADIAQqCwjVARCqCBh4INgESFo&rs=AMzJL3ksNwhVDTO7QohRZTSihED6O3V6SQ"),
                PlaylistInfo("S25S9kK41aU", "earthquake", "JISOO", "https://lh3.googleusercontent.com/nx0yw55fZbCSiq5Ge2UilWgIUGIPT53Lutk6lLDsietINScQZ8j9cX_L-VSilyEkJO43DTsgigty7lM=w544-h544-l90-rj"),
                PlaylistInfo("kIft-LUHHVA", "Espresso", "Sabrina Carpenter", "https://lh3.googleusercontent.com/bTWlZSenrOAYgH4r6NAzyDraWQR_wLl3OuRexJ_8h3NZUVHEilRSzUmKNa9YMOFSVcF0YtOuzKdXrt2UHg=w544-h544-l90-rj"),
                PlaylistInfo("XVveECQmiAk", "luther", "Kendrick Lamar, SZA", "https://lh3.googleusercontent.com/oeqS763H5PDQ7RL3gUnJlvDgZx6MYr5VE7bV7MBanuv7hgB-98wF1JYy-KI-Zxurxc5trLpksuPNUcY=w544-h544-l90-rj"),
                PlaylistInfo("qsQqvqyhbW4", "Mantra", "JENNIE", "https://lh3.googleusercontent.com/6_tWNdioLiTbLAsA_fQ3c1Gkse1hOXvh8VvLvbBqdXg7gJHvyeGr07EDKifjqXGEdfxhF5mzMWw-WNw=w544-h544-l90-rj"),
                PlaylistInfo("_9hkXCYiEjc", "No One Noticed", "The Marias", "https://lh3.googleusercontent.com/jE7LLzrVr7s2WkdW3M9_QyxW6NjWRujYciVS9hLdHAKg_AWi0c8ctT75vitlJqd3xvGl0GXkyqmdkw6IUw=w544-h544-l90-rj"),
                PlaylistInfo("eLhSxOAaWmg", "Beautiful Things", "Benson Boone", "https://lh3.googleusercontent.com/-tOODHuXHt7vMCroq0W-mRNHwg75QKEbp99QtaDKGB-u2MimQ0LnGoazZW9ROwUTIo50Yz6DV-Zkjmmy=w544-h544-l90-rj"),
                PlaylistInfo("mHTO2Xu3dlg", "Busy Woman", "Sabrina Carpenter", "https://lh3.googleusercontent.com/zfmYoNq_4bzeTx79adicT8aOTZ_4O_sD1wUvxp8B9zrUxI4Afe274kC2GlE54F7Ie6yP07iArub8G2c=w544-h544-l90-rj"),
                PlaylistInfo("u4SSOgZNYYM", "Guess featuring billie eilish", "Charli xcx, Billie Eilish", "https://lh3.googleusercontent.com/m_lZKhkMgj243-dRjGuLNBWnO8G_tqusHYxpDfRUbT-B3o5TQg8uoH2IhOOyH3ztvxSLCPCM4zIBaKNFYw=w544-h544-l90-rj"),
                PlaylistInfo("529VgRXlmuI", "Abracadabra", "Lady Gaga", "https://lh3.googleusercontent.com/_v4Qb1wiPw5zp3Vng6-JLV1jRDMCKZMEuTZXzejP3QFbhvjIcEg7QCko4VxrtnhqteQ5tU1cMP6lOLeZ=w544-h544-l90-rj"),
                PlaylistInfo("f73laCUMUW0", "toxic till the end", "ROSE", "https://lh3.googleusercontent.com/-MtYkhdYuOvj8YWHA4afh-OUYMYHNpBpkk047QgGAxLJMLE570Pj0-LQjA2PW1ltedqTusKOjzXvuS8=w544-h544-l90-rj"),
                PlaylistInfo("R2h6KIpBums", "Story of My Life", "One Direction", "https://i.ytimg.com/vi/R2h6KIpBums/hq720.jpg?sqp=-oaymwEXCNUGEOADIAQqCwjVARCqCBh4INgESFo&rs=AMzJL3nvKFd2pAfD6Uuj_59ONje0i7-xwA"),
                PlaylistInfo("5bzr3_UFzCw", "Messy", "Lola Young", "https://lh3.googleusercontent.com/cdCmQGwrSfv8OBjdCU_tD1VRKItY_IytBPbKKyhstpIMOkRkA7La_ObBhPFJi7-PZ1IVdoTZWx3kykZCog=w544-h544-l90-rj"),
                PlaylistInfo("RSvU4J01jM4", "No Pole", "Don Toliver", "https://i.ytimg.com/vi/RSvU4J01jM4/hq720.jpg?sqp=-oaymwEXCNUGEOADIAQqCwjVARCqCBh4INgESFo&rs=AMzJL3l0HFaMGMHajUKi2nNcNdFT8psRAQ"),
                PlaylistInfo("WKZO-CWeOVA", "BIRDS OF FEATHER", "Billie Eilish", "https://lh3.googleusercontent.com/mXJjWX4E6Gpr03CUYl18PdVXlczmoL2Tm-LEBGafIr_8smlHnl8AHniJu0_7Y80e-aeloJxcryQQx0ZJ=w544-h544-l90-rj"),
                PlaylistInfo("3Zd2JobL3uw", "Are You Even Real", "Teddy Swims, GIVEON", "https://lh3.googleusercontent.com/etqcGBSj59WpGRt7hkWXonoj6MVbh5fqsoubUHUb6Pe6XT805a_S8wCaAxsRnikA6I8olfk6Z_7n4ju4=w544-h544-l90-rj"),
                PlaylistInfo("TiebZllW8As", "DtMF", "Bad Buddy", "https://lh3.googleusercontent.com/yBcpSTWxVqyJr7enMy7HFv14Yb8p1jI5AS5o49Cvbeyc6zjvCvdLn_0_iAxz50MqxLx6hQDngWBeaC26=w544-h544-l90-rj"),
                PlaylistInfo("a-cVVngTYt8", "LV Bag", "Don Toliver, Speedy, j-hope, Pharrell Williams", "https://lh3.googleusercontent.com/bryyFED2eZYHxYKbC5ekrzKzSekoGIqkHTJXpyOhn0e0xULohuwxomP_Ks3vna-UHujgTvHXkYlkUc4J=w544-h544-l90-rj"),
                PlaylistInfo("W_YOJWZIjxo", "That's So True", "Gracie Abrams", "https://lh3.googleusercontent.com/SDCgg0WiEC7ZgYCVtn6JkFzViLTwl2G8jL7mZDkH6Sz35JbUkNARuvzan9-s_c5J44G_NeaL7VbxlBc0=w544-h544-l90-rj"),
                PlaylistInfo("qhbE4QSHPmU", "Fat Juicy & Wet", "Sexyy Red, Bruno Mars", "https://lh3.googleusercontent.com/fKP2M3jW_1fAvxwIw0_X4spX5FIaaIDJ5EqrUg59HU85z_TlZrPSCc6OWDzLKhAW4UxghEWX12SqTswk=w544-h544-l90-rj"),
                PlaylistInfo("VZ-oGLluGAc", "Good Luck, Babe!", "Chappell Roan", "https://lh3.googleusercontent.com/vB4Sh2i4BvMg5qn9Jt6sy09IsMfX4whFcI2QxDLvYbDIR5jWLJjqM0oyD4U0CiS2ywIj13JQ-U91BaWA=w544-h544-l90-rj"),
                PlaylistInfo("jEsF_aWeTPM", "ALL MY LOVE", "Coldplay", "https://lh3.googleusercontent.com/x0wUNW7Cl21oB2ym_37lzNVd1LKUuZdxYvHr-NAZTlzcWVFnWtOEC5NTsNxQ9Apg2V4DP9tbGxhJSUK9=w544-h544-l90-rj"),
                PlaylistInfo("a4O-abCXsfA", "Timeless", "The Weekend, Playboi Carti", "https://lh3.googleusercontent.com/dqBTdcg4xXJSwSZNm_zeMK55hSeC49-VkgKEpspC3te3lCt1TdCmO6-IVHKtFnp0jN-h8A23a-K_-F_RoQ=w544-h544-l90-rj"),
                PlaylistInfo("QyXOzqlusSU", "Again", "Fetty Wap", "https://lh3.googleusercontent.com/GNjxoj6SpSgN302oQeJuXy5fHGFecCZLAxPYALNK7wDchwCUny7BBsVd8uYRtt1ZZOrxxf2OkiaTAMh_=w544-h544-l90-rj")
            )
            // Runs one entry at a time: each waits for its two lookups before the next starts, so
            // the 28 entries make 56 lookups in a row.
            for (info in playlists) {
                putPlaylistItem(info.videoId, info.title, info.name, info.thumbnail)
            }
            // Returns the shared list itself, so later calls to initTrending or putPlaylistItem
            // change what the caller holds.
            return playlistItems
        }

        /**
         * Appends one item without clearing, so calling it outside initTrending adds to whatever
         * is already in the list; the flags record the database state at the moment of the call.
         */
        suspend fun putPlaylistItem(videoId: String, title: String, name: String, thumbnail: String){
            var isDownloaded = false;var isFavourite = false
            // A non-null row for this video id in the offline database marks the song as
            // downloaded; null leaves the flag false.
            if (App.offlineDBManager().dao.findByVideoId(videoId) != null) isDownloaded = true
            // Checked separately from the offline lookup, so a song can be marked both downloaded
            // and favourite.
            if (App.favoriteDBManager().dao.findByVideoId(videoId) != null) isFavourite = true
            // Arguments are positional: the video id, title, artist text and thumbnail fill slots
            // two to five, three slots get null, and the downloaded and favourite flags come last,
            // in that order.
            playlistItems.add(
                PlaylistItem(
                    null,
                    videoId,
                    title,
                    name,
                    thumbnail,
                    null,
                    null,
                    isDownloaded,
                    isFavourite
                )
            )
        }
    }

    /**
     * Carries one hard-coded entry until putPlaylistItem turns it into a PlaylistItem with flags
     * from the lookups.
     */
    data class PlaylistInfo(
        val videoId: String,
        val title: String,
        val name: String,
        val thumbnail: String
    )
}
