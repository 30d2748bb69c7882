/*
 * Builds two tappable lists, one of favorited videos and one of videos with downloaded bytes, from
 * which the user adds entries to the playlist whose id comes from the intent extra "play_list_id".
 * initView sets up the layout and status bar, then initData loads the playlist's current items and
 * fills the liked list before the offline list. Both adapters get the same playlistItems list. A
 * tap re-reads the playlist from the database, refuses the item if its title is already there, and
 * otherwise appends the item in memory, inserts it, shows a toast and refreshes the tapped row.
 */
package melody.offline.music.activity

import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar


import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.adapter.LikedOffineListAdapter
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.databinding.ActivityAddLikedOffineBinding

class LikedOffineListActivity: MoBaseActivity() {

    lateinit var binding: ActivityAddLikedOffineBinding

    /**
     * Filled by initData from the intent; getIntExtra gives -1 when the extra is missing, so this
     * stays non-null after that call.
     */
    private var playlistId: Int? = -1

    private var likedAdapter: LikedOffineListAdapter? = null
    private var offlineAdapter: LikedOffineListAdapter? = null

    /**
     * The same list instance is handed to both adapters and appended to by both tap handlers, so
     * an item added from either tab is visible to both adapters.
     */
    private var playlistItems: ArrayList<PlaylistItem> = ArrayList()
    /**
     * likedItems and offlineItems are the adapters' row lists; row positions from the adapters
     * index into them after they are reversed in place.
     */
    private val likedItems = ArrayList<PlaylistItem>()
    private val offlineItems = ArrayList<PlaylistItem>()

    override suspend fun initView() {
        binding = ActivityAddLikedOffineBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The options are set first and init() is called last, which applies them: the status bar
        // turns transparent, statusBarView is sized to it, and the font stays light.
        val immersionBar: ImmersionBar = ImmersionBar.with(this)
        immersionBar.transparentStatusBar()
        immersionBar.statusBarView(binding.statusBarView)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()

        binding.backLayout.setOnClickListener(LikedOffineClickListener(this, 0))
        binding.likedTab.setOnClickListener(LikedOffineClickListener(this, 1))
        binding.offlineTab.setOnClickListener(LikedOffineClickListener(this, 2))

        initData()
    }

    private suspend fun initData() {
        playlistId = intent.getIntExtra("play_list_id", -1)

        // The database result is copied into a mutable ArrayList so the tap handlers can append to
        // it.
        playlistItems = ArrayList<PlaylistItem>(App.getPlaylistDBManager().getPlaylistItems(playlistId!!))

        // The loading layout stays visible until both suspend loads have returned, liked first and
        // then offline.
        binding.loadingLayout.visibility = View.VISIBLE

        initLikedData()
        initOfflineData()

        binding.loadingLayout.visibility = View.GONE
    }

    private suspend fun initLikedData() {
        // 查询favorite的视频数据
        val allFavorites = App.getFavoriteDBManager().getAllFavorites()
        // 取出真正收藏的视频信息
        val favoriteVideos = allFavorites.filter { it.isFavorite }

        // With no favorites, likedItems is neither cleared nor filled, but an adapter is still
        // created for whatever the list holds (empty on first load).
        if (favoriteVideos.isNotEmpty()) {
            // 结合缓存信息生成列表项
            likedItems.clear()
            // Each favorite is joined with its offline record by videoId; with no record,
            // bytesDownloaded and size are null and isOffline is false.
            likedItems.addAll(favoriteVideos.map {
                val video = App.getOfflineDBManager().dao.getByVideoId(it.videoId)

                PlaylistItem(
                    videoId = it.videoId,
                    title = it.title,
                    name = it.name,
                    thumbnail = it.thumbnail,
                    bytesDownloaded = video?.bytesDownloaded,
                    size = video?.size,
                    isOffline = video?.isOffline?:false,
                    isFavorite = it.isFavorite
                )
            })
        }

        // reverse() runs in place on likedItems, so the rows appear in the opposite order to the
        // query, and datas[pos] below reads from that reversed order.
        likedItems.let { datas ->
            binding.likedRecyclerView.let { recycler ->
                datas.reverse()

                likedAdapter = LikedOffineListAdapter(this, playlistItems, datas)
                likedAdapter!!.itemOnClickListener = object : LikedOffineListAdapter.ItemOnClickListener {
                    override fun itemOnClick(pos: Int) {
                        val videoModel = datas[pos]
                        launch {
                            // playlistId was assigned from getIntExtra and is not null here, so
                            // the handler always reaches the database read.
                            if (playlistId == null) return@launch
                            // Duplicates are matched by title, not videoId, so a different video
                            // with the same title is refused. The playlist is re-read from the
                            // database on every tap rather than checked against playlistItems.
                            App.getPlaylistDBManager().getPlaylistItems(playlistId!!).let { inPlaylist ->
                                if (inPlaylist.any { it.title == videoModel.title }) {
                                    withContext(Dispatchers.Main) {
                                        Toast.makeText(this@LikedOffineListActivity, this@LikedOffineListActivity.getString(R.string.video_repeat), Toast.LENGTH_LONG).show()
                                    }
                                } else {
                                    // The offline and favorite tables are queried again at tap
                                    // time, so the saved item reflects the current database rather
                                    // than the row's loaded flags.
                                    val video = App.getOfflineDBManager().dao.getByVideoId(videoModel.videoId)

                                    val favorite = App.getFavoriteDBManager().dao.getByVideoId(videoModel.videoId)

                                    // isOffline is true whenever any offline record exists, even
                                    // one with no bytes downloaded; bytesDownloaded and size are
                                    // not copied into the saved item.
                                    val playlistItem = PlaylistItem(
                                        playlistId = playlistId,
                                        videoId = videoModel.videoId,
                                        title = videoModel.title,
                                        name = videoModel.name,
                                        thumbnail = videoModel.thumbnail,
                                        isOffline = video != null,
                                        isFavorite = favorite?.isFavorite == true
                                    )
                                    // The item is appended in memory before it is inserted, so the
                                    // shared list already contains it by the time the row is
                                    // refreshed.
                                    playlistItems.add(
                                        playlistItem
                                    )
                                    App.getPlaylistDBManager().insertPlaylistItem(playlistItem)

                                    withContext(Dispatchers.Main) {
                                        Toast.makeText(this@LikedOffineListActivity, this@LikedOffineListActivity.getString(R.string.added_playlist), Toast.LENGTH_LONG).show()
                                    }
                                }
                            }

                            // Runs on both the duplicate and the added path, so the tapped row is
                            // redrawn either way.
                            likedAdapter?.notifyItemChanged(pos)
                        }
                    }

                }
                recycler.layoutManager = LinearLayoutManager(this)
                recycler.adapter = likedAdapter
            }
        }
    }

    private suspend fun initOfflineData() {
        // 查询已缓存的视频数据
        val offlineVideos = App.getOfflineDBManager().getAllOffline()

        // With no offline records, offlineItems keeps its previous contents and the adapter below
        // is built from them.
        if (offlineVideos.isNotEmpty()) {
            // 过滤出当前已经缓存的视频模型
            offlineItems.clear()
            // A null bytesDownloaded counts as 0, so only records with at least one byte stored
            // are listed: a record with null or 0 is dropped, and one with 1024 is kept.
            // isFavorite is false when the favorite table has no record.
            offlineItems.addAll(offlineVideos.filter { (it.bytesDownloaded?:0L) > 0L }.map {
                val favorite = App.getFavoriteDBManager().dao.getByVideoId(it.videoId)

                PlaylistItem(
                    videoId = it.videoId,
                    title = it.title,
                    name = it.name,
                    thumbnail = it.thumbnail,
                    bytesDownloaded = it.bytesDownloaded,
                    size = it.size,
                    isOffline = it.isOffline,
                    isFavorite = favorite?.isFavorite?:false
                )
            })
        }

        // Reversed in place like the liked list, so positions from this adapter index into the
        // reversed offlineItems.
        offlineItems.let { datas ->
            binding.offlineRecyclerView.let { recycler ->
                datas.reverse()

                offlineAdapter = LikedOffineListAdapter(this, playlistItems, datas)
                offlineAdapter!!.itemOnClickListener = object : LikedOffineListAdapter.ItemOnClickListener {
                    override fun itemOnClick(pos: Int) {
                        val videoModel = datas[pos]
                        launch {
                            if (playlistId == null) return@launch
                            // Uses the same title-based duplicate check as the liked list; a
                            // different videoId with the same title is still refused.
                            App.getPlaylistDBManager().getPlaylistItems(playlistId!!).let { inPlaylist ->
                                if (inPlaylist.any { it.title == videoModel.title }) {
                                    withContext(Dispatchers.Main) {
                                        Toast.makeText(this@LikedOffineListActivity, this@LikedOffineListActivity.getString(R.string.video_repeat), Toast.LENGTH_LONG).show()
                                    }
                                } else {
                                    // As in the liked handler, having an offline record at all
                                    // decides isOffline, and the favorite flag is read fresh at
                                    // tap time.
                                    val video = App.getOfflineDBManager().dao.getByVideoId(videoModel.videoId)

                                    val favorite = App.getFavoriteDBManager().dao.getByVideoId(videoModel.videoId)

                                    val playlistItem = PlaylistItem(
                                        playlistId = playlistId,
                                        videoId = videoModel.videoId,
                                        title = videoModel.title,
                                        name = videoModel.name,
                                        thumbnail = videoModel.thumbnail,
                                        isOffline = video != null,
                                        isFavorite = favorite?.isFavorite == true
                                    )
                                    // Appending here also affects the liked adapter, because it
                                    // holds the same playlistItems instance.
                                    playlistItems.add(
                                        playlistItem
                                    )
                                    App.getPlaylistDBManager().insertPlaylistItem(playlistItem)

                                    withContext(Dispatchers.Main) {
                                        Toast.makeText(this@LikedOffineListActivity, this@LikedOffineListActivity.getString(R.string.added_playlist), Toast.LENGTH_LONG).show()
                                    }
                                }
                            }

                            // Only the tapped row in the offline list is refreshed; the liked list
                            // is not notified of the change.
                            offlineAdapter?.notifyItemChanged(pos)
                        }
                    }

                }
                recycler.layoutManager = LinearLayoutManager(this)
                recycler.adapter = offlineAdapter
            }
        }
    }
}
