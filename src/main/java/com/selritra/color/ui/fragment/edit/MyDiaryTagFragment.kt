/*
 * Loads tag groups from three sources at once: the user's own pasters and a server tag list (both
 * over HTTP), plus the local material store. It merges them, buckets them by their comma-separated
 * category, and shows one pager tab per category, with "全部" first and selected. Loading starts on
 * the first lazy visibility and runs again when a sticker-type material change event arrives. Each
 * run cancels and joins the previous one before clearing the shared lists. EventBus registration
 * in onCreate is paired with unregistration in onDestroy.
 */
package com.selritra.color.ui.fragment.edit

import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.fast.http.await
import android.fast.http.requestApi
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import com.tellario.android.account.AccountManager
import com.tellario.android.event.DiaryMaterialDataChangedEvent
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.model.material.AbsDiaryTagGroup
import com.tellario.android.model.material.DiaryTagGroup
import com.tellario.android.utils.ChannelUtil
import com.tellario.android.utils.Gsons
import com.tellario.android.utils.Logs
import com.lannovo.girldiary.databinding.FragmentMeDiaryTagBinding
import com.selritra.color.db.MaterialConnector
import com.selritra.color.network.Http
import com.selritra.color.ui.fragment.LazyFragment
import de.greenrobot.event.EventBus
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//标签tab页的分类页
class MyDiaryTagFragment : LazyFragment(){
    /**
     * Only its showDate is used, as a request parameter in getMyPaster.
     */
    private var mDiary: SimpleDiary? = null
    private val mDiaryTagGroups: MutableList<AbsDiaryTagGroup> = ArrayList()
    /**
     * Rebuilt on every load; being a linked map, tab order follows the order in which categories
     * first appear in the merged list.
     */
    private var mStringListMap: MutableMap<String,MutableList<AbsDiaryTagGroup>>? = null
    private val mAllCategory = "全部"
    /**
     * The latest load coroutine, kept so the next requestData can cancel it and wait for it to
     * finish.
     */
    private var mLoadJob: Job? = null
    override val binding: FragmentMeDiaryTagBinding by lazy {
        FragmentMeDiaryTagBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives getMyPaster's mDiary!! a value once onCreate has run.
        if (mDiary == null) {
            mDiary = SimpleDiary(null, System.currentTimeMillis())
        }
        // Needed for onEventMainThread to receive events; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    override fun onLazyVisible() {
        requestData()
    }

    /**
     * EventBus finds this handler by its method name and calls it on the main thread.
     */
    fun onEventMainThread(event: DiaryMaterialDataChangedEvent) {
        // Only the sticker type triggers a reload.
        if (event.mEventType == MaterialConnector.MATERIAL_TYPE_STAICKER) {
            requestData()
        }
    }

    private fun requestData() {
        // The old job is captured before being replaced so the new coroutine can cancelAndJoin it.
        // The lists are then cleared only after the old run has stopped writing to them.
        val previousJob = mLoadJob
        mLoadJob = lifecycleScope.launch(Dispatchers.Main) {
            previousJob?.cancelAndJoin()
            mDiaryTagGroups.clear()
            mStringListMap?.clear()
            // The three sources load concurrently on IO. The awaits below run in a fixed order, so
            // the merged order is pasters, then server tags, then local data, whatever order they
            // finish in.
            val pasterDeferred = async(Dispatchers.IO) {
                val myPaster = getMyPaster()
                myPaster
            }
            val tagForServerDeferred = async(Dispatchers.IO) {
                // When ChannelUtil.hasHuaweiComponent() is true, any group named "强烈推荐" is renamed
                // in place to "生活实用" before merging.
                getTagForServer()?.apply {
                    if (ChannelUtil.hasHuaweiComponent()) {
                        forEach{
                            if (it.name == "强烈推荐"){
                                it.name = "生活实用"
                            }
                        }
                    }
                }
            }
            val nativeDataDeferred = async(Dispatchers.IO) {
                getNativeData()?.apply {
                    if (ChannelUtil.hasHuaweiComponent()) {
                        forEach{
                            if (it.name == "强烈推荐"){
                                it.name = "生活实用"
                            }
                        }
                    }
                }
            }
            val myPaster = pasterDeferred.await()
            val getTagForServer = tagForServerDeferred.await()
            val getNativeDataList = nativeDataDeferred.await()

            //将所有数据汇总到总列表中
            if (myPaster != null || getTagForServer != null || getNativeDataList != null) {
                if (myPaster != null) {
                    mDiaryTagGroups.addAll(myPaster)
                }
                if (getTagForServer != null) {
                    mDiaryTagGroups.addAll(getTagForServer)
                }
                if (getNativeDataList != null) {
                    mDiaryTagGroups.addAll(getNativeDataList)
                }
            }
            // If every source came back empty or null, the pager is left as it was.
            if (mDiaryTagGroups.isNotEmpty()) {
                // Runs on IO; it rebuilds mStringListMap and rewrites the category of groups that
                // had none.
                val resp = withContext(Dispatchers.IO) {
                    handleTagGroupData()
                }
                initViewPager(resp)
            }
        }
    }

    // 按逗号分隔的分类把标签组归入各分类（无分类归入“全部”），返回各分类的列表，“全部”排在首位
    private fun handleTagGroupData(): MutableList<MutableList<AbsDiaryTagGroup>> {
        // First pass only creates an empty list for each category key; the second pass fills them.
        mStringListMap = linkedMapOf()
        val size = mDiaryTagGroups.size
        for (i in 0 until size) {
            if (TextUtils.isEmpty(mDiaryTagGroups[i].category)) {
                mStringListMap!![mAllCategory] = ArrayList()
            } else {
                // Example: "A,B" splits into two keys, A and B. A single "A" is used whole as a
                // key, and an empty category creates the "全部" key.
                val category = mDiaryTagGroups[i].category?.split(",".toRegex())?.toTypedArray()
                if ((category?.size
                        ?: 0) > 1
                ) {
                    for (j in category!!.indices) {
                        mStringListMap!![category[j]] = ArrayList()
                    }
                } else {
                    mStringListMap!![mDiaryTagGroups[i].category!!] = ArrayList()
                }
            }
        }
        val groupCount = mDiaryTagGroups.size
        for (index in 0 until groupCount) {
            val diaryTagGroup = mDiaryTagGroups[index]
            if (TextUtils.isEmpty(diaryTagGroup.category)) {
                // The group object itself is relabelled, so it lands in the "全部" list through the
                // single-category branch.
                diaryTagGroup.category = this.mAllCategory
            }
            val category: Array<String>? = mDiaryTagGroups[index].category?.split(",".toRegex())?.toTypedArray()
            if ((category?.size
                    ?: 0) > 1
            ) {
                for (element in category!!) {
                    // Safe to unwrap, because the first pass created a key for every element of
                    // this same split.
                    val diaryTagGroups = mStringListMap!![element]!!
                    if (!diaryTagGroups.contains(diaryTagGroup)) {
                        // A multi-category group is copied through a JSON round trip into a
                        // DiaryTagGroup, and each copy carries the single category of its tab. The
                        // contains check compares against the original object, not against earlier
                        // copies.
                        val jsonObject: String? = Gsons.stringify(diaryTagGroup)
                        val groupCopy =
                            Gsons.parse(jsonObject, DiaryTagGroup::class.java)
                        if (groupCopy != null) {
                            diaryTagGroups.add(groupCopy)
                            groupCopy.category = element
                        }
                    }
                }
            } else {
                // Single-category groups are added as the same object, with no copy.
                if (mStringListMap!!.containsKey(diaryTagGroup.category)) {
                    val diaryTagGroups = mStringListMap!![diaryTagGroup.category]!!
                    if (!diaryTagGroups.contains(diaryTagGroup)) {
                        diaryTagGroups.add(diaryTagGroup)
                    }
                }
            }
            // The contains check stops a group that is already in "全部" through the branch above
            // from being added twice. "全部" exists only when some group had no category.
            if (mStringListMap!![mAllCategory]?.contains(diaryTagGroup) == false) {
                // This applies to every group, including multi-category originals that still carry
                // their comma-joined category.
                mStringListMap!![mAllCategory]!!.add(diaryTagGroup)
            }
        }

        val lists: MutableList<MutableList<AbsDiaryTagGroup>> = ArrayList()
        // Empty lists are dropped. The list judged to be "全部" is moved to the front, so keys in
        // the order A, 全部, B become the pages 全部, A, B.
        for (mutableEntry in mStringListMap!!.entries) {
            val entryValue = mutableEntry.value
            if (entryValue.isNotEmpty()) {
                // A list is treated as "全部" when any of its elements carries that category.
                if (mAllCategory == pageTitle(entryValue)) {
                    lists.add(0, entryValue)
                } else {
                    lists.add(entryValue)
                }
            }
        }
        return lists
    }

    private fun pageTitle(list: List<AbsDiaryTagGroup>): String? {
        // Callers pass only non-empty lists, so list[0] exists. A multi-category copy's title is
        // its single tab category.
        return if (list.any { it.category == mAllCategory }) mAllCategory else list[0].category
    }

    private fun initViewPager(response: MutableList<MutableList<AbsDiaryTagGroup>>) {
        val diaryTagShowPagerAdapter  = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                val diaryTagGroupFragment = DiaryTagShowFragment()
                val list: MutableList<AbsDiaryTagGroup> = mutableListOf()
                // Each page fragment gets its own copy of the list rather than the shared one.
                list.addAll(response[position])
                diaryTagGroupFragment.setDatas(list)
                return diaryTagGroupFragment
            }

            override fun getPageTitle(position: Int): CharSequence {
                return pageTitle(response[position]) ?: ""
            }

            override fun getCount(): Int {
                return response.size
            }

            // POSITION_NONE makes the pager treat every existing page as stale and recreate it
            // when the data changes.
            override fun getItemPosition(`object`: Any): Int {
                return POSITION_NONE
            }
        }

        binding.viewPager.adapter = diaryTagShowPagerAdapter
        binding.indicator.setViewPager(binding.viewPager)
        val size = response.size
        // Selects the "全部" tab, which handleTagGroupData placed at index 0 if it exists. The
        // indicator is moved at once, and the pager after a 500 ms delay.
        for (index in 0 until size) {
            if (this.mAllCategory == pageTitle(response[index])) {
                binding.indicator.setCurrentItem(index)
                binding.viewPager.postDelayed({
                    binding.viewPager.currentItem = index
                }, 500)
                break
            }
        }
    }

    /**
     * Asks for the user's pasters for the diary's date and the current user id. Any throwable is
     * logged and turned into null.
     */
    private suspend fun getMyPaster() : List<DiaryTagGroup>? {
        return try {
            val future =
                Http.requestApi {
                    params {
                        put("cmd", "Secret.getMyPaster")
                        put("dateStr", mDiary!!.showDate)
                        put("ownerUserId", AccountManager.userId)
                    }
                }
            val resp: Data<DataList<DiaryTagGroup>> = future.await()
            resp.res?.datas
        } catch (e: Throwable) {
            Logs.e(e)
            null
        }
    }

    private suspend fun getTagForServer() : List<DiaryTagGroup>? {
        return try {
            val future =
                Http.requestApi {
                    // Allows a cached response up to one day old (86,400,000 ms); failures are
                    // also logged and returned as null.
                    forceCache(TimeUnit.DAYS.toMillis(1))
                    params {
                        put("cmd", "ColorV120.getDiaryPasterTagList")
                    }
                }
            val resp: Data<DataList<DiaryTagGroup>> = future.await()
            resp.res?.datas
        } catch (e: Throwable) {
            Logs.e(e)
            null
        }
    }

    private fun getNativeData() : List<AbsDiaryTagGroup>? {
        // A synchronous local lookup; requestData calls it inside an IO async block so it stays
        // off the main thread.
        return MaterialConnector.findAllByType("pasterTag",true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the handler from being called after the fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
