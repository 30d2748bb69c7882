/*
 * Keeps app settings and remote-config payloads in one private SharedPreferences file and exposes
 * each one as a typed Kotlin property. The constructor opens the file, wraps it in
 * SharedPreferenceProvider and hands that to Store. Each var then sends its reads and writes to a
 * store.string, int, boolean or long delegate, built from a preference key and the default passed
 * beside it. Several entries hold whole JSON documents as strings, such as ad placement rules,
 * page switches, the upgrade notice, hidden search terms, notification texts and the client
 * context. These are stored and returned as opaque text and are not parsed here. The last two
 * properties reuse existing entries under other names and add no keys of their own.
 */
package melody.offline.music.sp

import android.content.Context
import melody.offline.music.sp.store.SharedPreferenceProvider
import melody.offline.music.sp.store.Store

/**
 * The Context is a plain constructor parameter, not a val, so it is used only while the
 * initializers run to open the preferences file, and the instance keeps no field pointing to it.
 */
class AppStore(
    context: Context
) {
    /**
     * "music_oo_app" is the name of the backing preferences file, and MODE_PRIVATE limits it to
     * this app. Android hands back the same SharedPreferences object for a given name within one
     * process, so separate AppStore instances see each other's writes. If this name were changed,
     * none of the values already saved would be found under the new file.
     */
    private val properties = context.getSharedPreferences(
        "music_oo_app", Context.MODE_PRIVATE
    )
    /**
     * Kotlin runs property initializers from top to bottom, so this line must stay below
     * properties; it wraps the already opened preferences for Store to use.
     */
    private val sharedPreferenceProvider = SharedPreferenceProvider(properties)
    /**
     * Every "by store.x(...)" delegate below is created during construction in textual order. If
     * this line moved below any of them, that delegate expression would read store before it was
     * assigned. Each key string names one stored entry, so two properties given the same key would
     * point at the same entry. Renaming a key leaves the old saved value behind under its former
     * name.
     */
    private val store = Store(sharedPreferenceProvider)

    /**
     * 最近的搜索记录
     */
    var searchHistoryStore: String by store.string("search_history", "")

    /**
     * 我的VisitorData
     */
    var myVisitorData: String by store.string("my_visitor_data", "")

    /**
     * 播放模式
     */
    var playMusicMode: Int by store.int("play_music_mode", 0)

    /**
     * 用户id
     */
    var userID: String by store.string("app_userid", "")

    /**
     * 生成的本app的uuid
     */
    var appUUID: String by store.string("app_uuid", "")

    /**
     * IP的国家code
     */
    var ipCountryCode: String by store.string("ip_country_code", "")

    /**
     * 首次打开是否成功
     */
    var firstOpenIsSucceed: Boolean by store.boolean("first_open_is_succeed", false)

    /**
     * 进入主音乐页面的开关
     */
    var shouldEnterMusicPage: Boolean by store.boolean(
        "key_should_enter_music_page", true
    )

    /**
     * 进入主音乐页面开关的json
     */
    var shouldEnterMusicPageJson: String by store.string(
        "key_should_enter_music_json", """
        {
            "versionCode": 0,
            "enter": true
        }
    """
    )

    /**
     * 升级弹框对话框 的json
     */
    var keyUpgradeNoticeJson: String by store.string(
        "key_upgrade_notice_json", """
        {
            "versionCode": 1000,
            "switch": false
        }
    """
    )

    /**
     * 广告的json
     */
    var adJson: String by store.string(
        "music_key_ad_json", """
{
  "AD_SHOW_LIMIT": {
    "admob_inst": 100,
    "admob_native": 100,
    "max_banner": 100,
    "max_inst": 100,
    "max_native": 100
  },
  "sounds_inst_show_interval": 25000,
  "LOLAds_EXPIRE_HOURS_NEW_USER": 20,
  "Music_inst_splash": {
    "data": [
      {
        "after_click": {
          "admob_inst": "keep",
          "max_inst": "keep"
        },
        "block": {
          "admob_inst": {
            "delay": 0,
            "rate": 0
          },
          "max_inst": {
            "delay": 0,
            "rate": 0
          }
        },
        "close": {
          "admob_inst": {
            "delay": 0,
            "rate": 0
          },
          "max_inst": {
            "delay": 0,
            "rate": 0
          }
        },
        "config": [
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000001": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000002": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000003": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000004": 100
            }
          ]
        ],
        "limit": {
          "admob_inst": 100,
          "max_inst": 100
        },
        "cycle": 0,
        "timeout": 15000,
        "showIntervalEnable": false
      }
    ]
  },
  "Music_inst_search": {
    "data": [
      {
        "after_click": {
          "admob_inst": "keep",
          "max_inst": "keep"
        },
        "block": {
          "admob_inst": {
            "delay": 0,
            "rate": 0
          },
          "max_inst": {
            "delay": 0,
            "rate": 0
          }
        },
        "close": {
          "admob_inst": {
            "delay": 0,
            "rate": 0
          },
          "max_inst": {
            "delay": 0,
            "rate": 0
          }
        },
        "config": [
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000005": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000006": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000007": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000008": 100
            }
          ]
        ],
        "limit": {
          "admob_inst": 100,
          "max_inst": 100
        },
        "cycle": 0,
        "timeout": 15000,
        "showIntervalEnable": false
      }
    ]
  },
  "Music_native_search": {
    "data": [
      {
        "config": [
          [
            "admob_native",
            {
              "": 100
            }
          ]
        ],
        "block": {
          "admob_native": {
            "delay": 0,
            "rate": 0
          },
          "max_native": {
            "delay": 0,
            "rate": 0
          }
        },
        "click": {
          "admob_native": [
            100,
            100,
            100,
            100,
            100
          ],
          "max_native": [
            100,
            100,
            100,
            100,
            100
          ]
        },
        "after_click": {
          "admob_native": "next",
          "max_native": "next"
        },
        "limit": {
          "admob_native": 100,
          "max_native": 100
        }
      }
    ]
  },
  "Music_inst_into_play": {
    "data": [
      {
        "after_click": {
          "admob_inst": "keep",
          "max_inst": "keep"
        },
        "block": {
          "admob_inst": {
            "delay": 0,
            "rate": 0
          },
          "max_inst": {
            "delay": 0,
            "rate": 0
          }
        },
        "close": {
          "admob_inst": {
            "delay": 0,
            "rate": 0
          },
          "max_inst": {
            "delay": 0,
            "rate": 0
          }
        },
        "config": [
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000009": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000010": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000011": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000012": 100
            }
          ]
        ],
        "limit": {
          "admob_inst": 100,
          "max_inst": 100
        },
        "cycle": 0,
        "timeout": 15000,
        "showIntervalEnable": false
      }
    ]
  },
  "Music_inst_cutting_song": {
    "data": [
      {
        "after_click": {
          "admob_inst": "keep",
          "max_inst": "keep"
        },
        "block": {
          "admob_inst": {
            "delay": 0,
            "rate": 0
          },
          "max_inst": {
            "delay": 0,
            "rate": 0
          }
        },
        "close": {
          "admob_inst": {
            "delay": 0,
            "rate": 0
          },
          "max_inst": {
            "delay": 0,
            "rate": 0
          }
        },
        "config": [
          [
            "admob_inst",
            {
              "": 100
            }
          ],
          [
            "admob_inst",
            {
              "": 100
            }
          ],
          [
            "admob_inst",
            {
              "": 100
            }
          ],
          [
            "admob_inst",
            {
              "": 100
            }
          ]
        ],
        "limit": {
          "admob_inst": 100,
          "max_inst": 100
        },
        "cycle": 0,
        "timeout": 15000,
        "showIntervalEnable": false
      }
    ]
  },
  "Music_inst_download": {
    "data": [
      {
        "after_click": {
          "admob_inst": "keep",
          "max_inst": "keep"
        },
        "block": {
          "admob_inst": {
            "delay": 0,
            "rate": 0
          },
          "max_inst": {
            "delay": 0,
            "rate": 0
          }
        },
        "close": {
          "admob_inst": {
            "delay": 0,
            "rate": 0
          },
          "max_inst": {
            "delay": 0,
            "rate": 0
          }
        },
        "config": [
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000013": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000014": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000015": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000016": 100
            }
          ]
        ],
        "limit": {
          "admob_inst": 100,
          "max_inst": 100
        },
        "cycle": 0,
        "timeout": 15000,
        "showIntervalEnable": false
      }
    ]
  },
  "Music_inst_me_page_list": {
    "data": [
      {
        "after_click": {
          "admob_inst": "keep",
          "max_inst": "keep"
        },
        "block": {
          "admob_inst": {
            "delay": 0,
            "rate": 0
          },
          "max_inst": {
            "delay": 0,
            "rate": 0
          }
        },
        "close": {
          "admob_inst": {
            "delay": 0,
            "rate": 0
          },
          "max_inst": {
            "delay": 0,
            "rate": 0
          }
        },
        "config": [
          [
            "admob_inst",
            {
              "": 100
            }
          ],
          [
            "admob_inst",
            {
              "": 100
            }
          ],
          [
            "admob_inst",
            {
              "": 100
            }
          ],
          [
            "admob_inst",
            {
              "": 100
            }
          ]
        ],
        "limit": {
          "admob_inst": 100,
          "max_inst": 100
        },
        "cycle": 0,
        "timeout": 15000,
        "showIntervalEnable": false
      }
    ]
  },
  "Music_native_me_page_list": {
    "data": [
      {
        "config": [
          [
            "admob_native",
            {
              "": 100
            }
          ]
        ],
        "block": {
          "admob_native": {
            "delay": 0,
            "rate": 0
          },
          "max_native": {
            "delay": 0,
            "rate": 0
          }
        },
        "click": {
          "admob_native": [
            100,
            100,
            100,
            100,
            100
          ],
          "max_native": [
            100,
            100,
            100,
            100,
            100
          ]
        },
        "after_click": {
          "admob_native": "next",
          "max_native": "next"
        },
        "limit": {
          "admob_native": 100,
          "max_native": 100
        }
      }
    ]
  },
  "Music_inst_backup_ads": {
    "data": [
      {
        "after_click": {
          "admob_inst": "keep",
          "max_inst": "keep"
        },
        "block": {
          "admob_inst": {
            "delay": 0,
            "rate": 0
          },
          "max_inst": {
            "delay": 0,
            "rate": 0
          }
        },
        "close": {
          "admob_inst": {
            "delay": 0,
            "rate": 0
          },
          "max_inst": {
            "delay": 0,
            "rate": 0
          }
        },
        "config": [
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000017": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000018": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000019": 100
            }
          ],
          [
            "admob_inst",
            {
              "ca-app-pub-0000000000000000/0000000020": 100
            }
          ]
        ],
        "limit": {
          "admob_inst": 100,
          "max_inst": 100
        },
        "cycle": 0,
        "timeout": 15000,
        "showIntervalEnable": false
      }
    ]
  }
}
    """
    )

    /**
     * 显示广告的间隔时间
     */
    var showAdIntervalTime: Long by store.long(
        "key_show_ad_interval_time", 40000
    )

    /**
     * 显示评分对话框的时间
     */
    var showRateDialogTime: Long by store.long(
        "show_rate_dialog_time", 0
    )

    /**
     * 隐藏下载按钮
     */
    var hideDownloadBtn: Boolean by store.boolean(
        "key_hide_download_btn", false
    )

    /**
     * 隐藏歌手或者歌曲
     */
    var hideSingerOrSongJson: String by store.string(
        "key_hide_singer_or_song_json", """
{
  "search_input": [
    "赵六"
  ]
}
"""
    )

    /**
     * 隐藏固定歌曲
     */
    var hideFixedSongsJson: String by store.string(
        "key_hide_fixed_songs_json", """
{
  "fixed_songs": [
    "赵六"
  ]
}
"""
    )

    /**
     * 推送文案
     */
    var notificationBodyTexts: String by store.string(
        "notificationBodyTexts", """
{
  "NotificationBodyTexts": [
    "✅ Enjoy your favorite offline music.Your new playlist is ready! Enjoy your favorite offline music.",
    "🕛 Now is the time to enjoy non-stop music!",
    "🚀 Boost your day with new offline music selections!",
    "🎵 Ready for a music adventure? Download latest tracks for offline fun!",
    "❤️ Your favorite songs are available for offline playback now.",
    "😍 New recommendations tailored for you. Add them to your library.",
    "👉 Touch the music journey, start now！",
    "🔥 Summer hits ready for download. Enjoy offline!",
    "🙌 Your music, your way. 💎💎💎",
    "💡 Discover today's music,enjoy the moment!"
  ]
}
"""
    )

    /**
     * 客户端能力
     */
    var clientVersion: String by store.string(
        "client_version", """
        {
          "context": {
            "client": {
              "hl": "en",
              "gl": "US",
              "clientName": "ANDROID_VR",
              "clientVersion": "1.56.21"
            }
          }
        }
    """
    )

    // Names the screens read these values under.
    val enterMusicPageConfig: String get() = shouldEnterMusicPageJson

    /**
     * A second name for showRateDialogTime: the getter and setter forward to it, so both read and
     * write the "show_rate_dialog_time" entry. For example, setting lastRatingTime = 5000 makes
     * showRateDialogTime return 5000, and until either is set both give that delegate's default of
     * 0.
     */
    var lastRatingTime: Long
        get() = showRateDialogTime
        set(value) { showRateDialogTime = value }

    companion object {
    }
}
