/*
 * Shows a swipeable detail view of sticker packs and applies the one the user picks. The pager
 * adapter reads the shared mMaterialDatas list and, for each page, fills in a status label, the
 * pack's name, author and size, a cover image, and a grid of the pack's sticker images. Each page
 * change is passed to onDairyMaterialChanged. Applying a pack first saves its name in preferences.
 * In editor mode it then posts a sticker event and closes; otherwise it starts a new diary,
 * passing the pack along as an extra.
 */
package com.selritra.color.ui.activity.material

import android.fast.ui.adapter.ViewHolder
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.QuickAdapter
import com.tellario.android.event.DiaryStickerEvent
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.model.material.DiaryTagGroup
import com.tellario.android.ui.editor.EditorController
import com.tellario.android.ui.widget.progressbutton.SmallProgressBar
import com.tellario.android.utils.Pref
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentMaterialStickerDetailBinding
import com.selritra.color.db.MaterialConnector
import com.selritra.color.ui.activity.diary.CreateDiaryActivity

import de.greenrobot.event.EventBus

class MaterialStickerDetailActivity : AbsMaterialMallDetailActivity() {

    /**
     * Chooses the sticker material type, with the constant's spelling kept as it is.
     */
    override val materialType = MaterialConnector.MATERIAL_TYPE_STAICKER

    /**
     * The concrete adapter is held here so that the pagerAdapter getter can return it typed as a
     * plain RecyclerView.Adapter<ViewHolder>.
     */
    private val mPagerAdapter by lazy { DiaryMaterialStickerPagerAdapter() }
    override val binding by lazy { FragmentMaterialStickerDetailBinding.inflate(layoutInflater) }

    override fun getTitleBar() = titleBar
    /**
     * Without the JvmName, the JVM getter for this property would also be named getTitleBar() and
     * clash with the overridden function just above.
     */
    @get:JvmName("titleBarView") private val titleBar by lazy { binding.titleBar }
    override val viewPager by lazy { binding.diaryViewPager }

    override val downloadText by lazy { binding.diaryMaterialDownloadText }
    override val downloadIcon by lazy { binding.diaryMaterialDownloadIcon }
    override val downloadProgress by lazy { binding.diaryProgress }
    override val downloadLayout by lazy { binding.diaryMaterialDownload }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate so the pager exists; every selected page, including
        // swipes, reports its position with false as the second argument.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onDairyMaterialChanged(position, false)
            }
        })
    }

    override fun onFrostedGlassChanged(position: Int) {
        // Position is zero-based, so the first of five packs shows "1/5".
        titleBar.setTitle("%s/%s".format(position + 1, pagerAdapter.itemCount))
    }

    override val pagerAdapter: RecyclerView.Adapter<ViewHolder>
        get() = mPagerAdapter

    /**
     * The !! throws if no material is passed. An empty or null name leaves the previously saved
     * "sticker_name" untouched.
     */
    override fun applyDiaryMaterial(diaryMaterial: DiaryMaterial?) {
        if(!TextUtils.isEmpty(diaryMaterial!!.name)){
            Pref.get().put("sticker_name",diaryMaterial.name)
        }
        // In editor mode the event carries materialName, not name, and the screen closes so the
        // editor can receive the sticker.
        if (EditorController.isEditorMode()) {
            val event = DiaryStickerEvent()
            event.mStickerName = diaryMaterial.materialName
            EventBus.getDefault().post(event)
            finish()
        } else {
            // Outside the editor, a fresh diary is stamped with the current time, and the extra is
            // "type:name", for example type 3 and name cats give "3:cats".
            val diary = SimpleDiary(timeInMillis = System.currentTimeMillis())
            val data = Bundle()
            data.putString("extra_ext", "%s:%s".format(diaryMaterial.type, diaryMaterial.name))
            CreateDiaryActivity.launch(context, diary, data, CreateDiaryActivity.FLAG_FROM_CREATE or CreateDiaryActivity.FLAG_MASK_SPECIAL)
        }
    }


    inner class DiaryMaterialStickerPagerAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int = mMaterialDatas.size

        override fun onCreateViewHolder(parent: ViewGroup,  viewType: Int): ViewHolder {
            return ViewHolder.from(parent, R.layout.material_detail_sticker_pager)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val button = holder.getTextView(R.id.tv_status)
            holder.itemView.tag = position

            // Positions past the list end bind nothing, so a recycled page keeps its old content.
            if (position < mMaterialDatas.size) {
                val item = mMaterialDatas[position]
                // Owned, free or already unlocked items; otherwise VIP only when a paid unlock exists
                if (MaterialConnector.hasMaterial(item)) {
                    button.setText(R.string.we_have)

                }else{
                    // Packs gated on a comment or a share are also labelled free.
                    if(item.isFree() || item.needComment() || item.needShare()){
                        button.setText(R.string.free)
                    }else{
                        // Only packs that are neither owned nor free reach this check, and the !!
                        // throws here if the unlock id list is null.
                        if(mMaterialUnlockIds!!.contains(item.id)){
                            button.setText(R.string.free)
                        }else{
                            if(item.hasPayUnlock()){
                                button.setText(R.string.vip_en)
                            }else{
                                // Clearing the text stops a recycled page from showing another
                                // pack's label.
                                button.text = ""
                            }
                        }
                    }
                }



                holder.getTextView(R.id.tv_name).text = item.name;

                holder.getTextView(R.id.tv_author).text = getString(R.string.author_s, item.author)

                holder.getTextView(R.id.tv_size).text = getString(R.string.size_s, item.size)

                val imageView = holder.getImageView(R.id.sd_icon)
                imageView.setImageSign(item.imageSign)

                val gridView = holder.getView<GridView>(R.id.grid_view)

               // A new QuickAdapter is built on every bind over this pack's items; inside convert,
               // item is the single sticker and shadows the pack.
               val adapter =  object : QuickAdapter<DiaryTagGroup.DiaryTag>(context, item.items, R.layout.item_sticker) {

                    override fun convert(helper: BaseViewHolder, item: DiaryTagGroup.DiaryTag, position: Int) {

                        val imageView = helper.getView<ImageView>(R.id.sd_view)
                        imageView.setImageSign(item.imageSign)

                        val tvText = helper.getView<TextView>(R.id.sticker_name)
                        // The name label and the progress bar are hidden, so each grid cell shows
                        // only the sticker image.
                        tvText.visibility = View.GONE;

                        val smallProgressBar = helper.getView<SmallProgressBar>(R.id.sticker_progress)
                        smallProgressBar.visibility = View.GONE;


                    }

                }

                // Setting the adapter replaces whatever grid a recycled page was showing before.
                gridView.adapter = adapter;
            }

        }
    }



}
