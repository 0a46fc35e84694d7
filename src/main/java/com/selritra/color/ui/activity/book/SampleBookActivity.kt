/*
 * Shows a sample book as curling pages of CDN images with optional background music, then sends
 * the user either to build an e-book or to write a first diary. The book comes from the launch
 * intent or, failing that, from a server request, and notifySampleBook loads its image URLs into
 * the inner Adapter and creates or retargets the MusicPlayer. A separate request loads the user's
 * summary, whose diary count decides both the action button's label and where a tap on it leads.
 * Lifecycle callbacks pause and resume the player, and the player's listener mirrors its state
 * onto the music button's animation.
 */
package com.selritra.color.ui.activity.book

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.fast.http.api
import android.fast.http.api.Data
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.tellario.android.account.AccountManager
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.api.ApiConfig
import com.tellario.android.component.MusicPlayer
import com.tellario.android.model.book.SampleBook
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.model.personal.AboutMe
import com.tellario.android.model.personal.Summary
import com.tellario.android.ui.widget.book.BookPagerAdapter
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.UriUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivitySampleBookBinding
import com.selritra.color.app.Apps
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class SampleBookActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created on the first valid music URI in notifySampleBook; it stays null when the book has no
     * music, so every use goes through a safe call.
     */
    private var mMusicPlayer: MusicPlayer? = null

    companion object {

        /**
         * The book travels under the "extra_data" key only when non-null; without it the activity
         * fetches a sample itself.
         */
        fun launch(context: Context, sampleBook: SampleBook?) {
            val intent = Intent(context, SampleBookActivity::class.java)
            sampleBook?.let { book ->
                intent.putExtra("extra_data", book)
            }
            // Starting an activity from a non-Activity context needs NEW_TASK, so the flag is
            // added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var mSampleBook: SampleBook? = null

    /**
     * Set only when initAboutMe succeeds; while it is null, a tap on the action button takes the
     * create-diary path.
     */
    private var mAboutMeSummary: Summary? = null

    private val mMusicPlayerEventListener = MusicPlayerEventListener()

    private val mAdapter = Adapter()

    private val binding by lazy {
        ActivitySampleBookBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        mSampleBook = intent.getParcelableExtra("extra_data")
        val width = (Apps.screenHeight * 0.80f).roundToInt()
        binding.bookCurl.adapter = mAdapter

        initListeners()
        initAboutMe()

        // A book passed in is shown at once; otherwise the sample is requested from the server.
        if (mSampleBook != null) {
            notifySampleBook()
        } else {
            initSampleBook()
        }
    }

    private fun initListeners() {
        binding.bookAction.setOnClickListener(this)
        binding.bookMusic.setOnClickListener(this)
        findViewById<View>(R.id.book_skip)!!.setOnClickListener(this)
    }

    private fun initAboutMe() {
        Http.api<Data<AboutMe>> {
            params {
                put("cmd", "Secret.getAboutMe")
                put("ownerUserId", AccountManager.getUserId())
            }
            // A missing summary leaves the button label unchanged; otherwise one diary or more
            // selects the make-book label.
            onSuccess { d ->
                val data = d.res?.summary
                if (null != data) {
                    mAboutMeSummary = data
                    if (data.diaryCount > 0) {
                        binding.bookAction.setText(R.string.print_make_diary_book)
                    } else {
                        binding.bookAction.setText(R.string.go_write_diary_book)
                    }
                }
            }
        }
    }

    private fun initSampleBook() {
        Http.api<Data<SampleBook>> {
            // Asks the Http layer to reuse a cached response for up to ten hours.
            forceCache(TimeUnit.HOURS.toMillis(10))
            params {
                put("cmd", "Secret.getBookSample")
                put("ownerUserId", AccountManager.getUserId())
            }
            onSuccess { d ->
                if (null != d.res?.imageUrls) {
                    mSampleBook = d.res
                    notifySampleBook()
                } else {
                    finish()
                }
            }
            onError {
                finish()
            }
        }
    }

    private fun notifySampleBook() {
        if (null == mSampleBook) {
            finish()
            return
        }
        mAdapter.setNewData(mSampleBook?.imageUrls)
        // A null from parseUriOrNull means the book has no playable music.
        val musicUri = UriUtils.parseUriOrNull(ApiConfig.jointCDN(mSampleBook?.musicUrl))
        if (null != musicUri) {
            val musicPlayer = this.mMusicPlayer
            // The first valid URI creates the player and attaches the listener; later calls reuse
            // the same player with the new source.
            if (musicPlayer == null) {
                this.mMusicPlayer = MusicPlayer.create(context, musicUri, true)
                this.mMusicPlayer?.setOnPlayerEventListener(mMusicPlayerEventListener)
            } else {
                musicPlayer.setSourceUri(context, musicUri, false)
            }
        } else {
            // A book without music releases any player that is already running.
            this.mMusicPlayer?.release()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts only a player that is prepared and idle, so resuming before preparation
        // finishes does nothing.
        this.mMusicPlayer?.let { mp ->
            if (mp.isPrepared && !mp.isPlaying) {
                mp.start()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        this.mMusicPlayer?.let { mp ->
            if (mp.isPrepared && mp.isPlaying) {
                mp.pause()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.book_skip -> {
                onBackPressed()
                StatisticsUtils.onEvent(context, "default_pdf_skip")
            }
            R.id.book_action -> {
                val data = mAboutMeSummary
                // A user with at least one diary goes to e-book generation; anyone else starts a
                // new diary stamped with the current time.
                if (null != data && data.diaryCount > 0) {
                    BookActivity.launch(context, null, BookActivity.FLAG_SOURCE_GEN_eBOOK)
                    StatisticsUtils.onEvent(context, "default_pdf_buttom_btn", "有手帐")
                } else {
                    CreateDiaryActivity.launch(context, SimpleDiary(timeInMillis = System.currentTimeMillis()), CreateDiaryActivity.FLAG_FROM_CREATE)
                    StatisticsUtils.onEvent(context, "default_pdf_buttom_btn", "无手帐")
                }
                // Both branches close the sample so it does not stay behind the next screen.
                finish()
            }
            // Toggles playback; with no player the tap is ignored.
            R.id.book_music -> {
                this.mMusicPlayer?.let { mp ->
                    if (mp.isPlaying) {
                        mp.pause()
                    } else {
                        mp.start()
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops, then releases, so the listener can reset the button animation.
        this.mMusicPlayer?.apply {
            stop()
            release()
        }
    }

    /**
     * Translates player events into music-button animation states; onStop and onRelease both stop
     * the animation.
     */
    inner class MusicPlayerEventListener : MusicPlayer.OnPlayerEventListener {

        override fun onStart(mp: MusicPlayer) {
            binding.bookMusic.startAnimation()
        }

        override fun onStop(mp: MusicPlayer) {
            binding.bookMusic.stopAnimation()
        }

        override fun onPause(mp: MusicPlayer) {
            binding.bookMusic.pauseAnimation()
        }

        override fun onRelease(mp: MusicPlayer) {
            binding.bookMusic.stopAnimation()
        }

    }

    /**
     * Holds page image URLs as CDN paths; mutators lock on mLock and notify the pager after each
     * change.
     */
    inner class Adapter(val list: MutableList<String> = ArrayList()) : BookPagerAdapter() {

        private val mLock: Any = Any()

        /**
         * Each page gets a fresh holder that is bound and added to the container; the returned
         * itemView serves as the page key.
         */
        override fun instantiatePager(container: ViewGroup, position: Int): Any {
            val holder = onCreateViewHolder(container)
            onBindViewHolder(holder, position)
            container.addView(holder.itemView)
            return holder.itemView
        }

        fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
            return BaseViewHolder.get(parent.context, parent, R.layout.item_sample_book)
        }

        fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            getItem(position)?.run {
                // A blank URL leaves the page without an image; the return exits onBindViewHolder,
                // not just the run block.
                if (TextUtils.isEmpty(this)) {
                    return
                }
                holder.setImage(R.id.img, UriUtils.parseUriOrNull(ApiConfig.jointCDN(this)))
            }
        }

        fun getItem(position: Int): String? {
            // With three URLs, positions 0 to 2 return entries and 3 or -1 return null instead of
            // throwing.
            return if (position in 0..(getCount() - 1)) list[position] else null
        }

        override fun getCount(): Int {
            return list.size
        }

        fun getItemCount(): Int {
            return getCount()
        }

        /**
         * A null list keeps the current pages; any other list, even an empty one, replaces them.
         */
        fun setNewData(data: List<String>?) {
            synchronized(mLock) {
                data?.let { list ->
                    this.list.clear()
                    this.list.addAll(list)
                    notifyDataSetChanged()
                }
            }
        }

        fun _setNewData(data: List<String>?) {
            synchronized(mLock) {
                data?.let { list ->
                    this.list.clear()
                    this.list.addAll(list)
                    notifyDataSetChanged()
                }
            }
        }

        fun clear() {
            synchronized(mLock) {
                list.clear()
                notifyDataSetChanged()
            }
        }

        /**
         * Null or empty input changes nothing and skips the notify.
         */
        fun addAll(list: List<String>?) {
            synchronized(mLock) {
                if (list == null || list.isEmpty()) {
                    return
                }
                this.list.addAll(list)
                notifyDataSetChanged()
            }
        }

        fun add(entry: String?) {
            synchronized(mLock) {
                entry?.let {
                    list.add(entry)
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * An index outside the list throws before the notify; otherwise the removed URL is
         * returned.
         */
        fun remove(index: Int): String {
            synchronized(mLock) {
                val removed = list.removeAt(index)
                notifyDataSetChanged()
                return removed
            }
        }

        /**
         * Notifies only the changed index rather than the whole data set.
         */
        operator fun set(index: Int, entry: String) {
            synchronized(mLock) {
                list[index] = entry
                notifyItemChanged(index)
            }
        }

        protected fun datas(): MutableList<String> {
            return list
        }

    }
}
