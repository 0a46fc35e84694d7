/*
 * Shows background materials in a pager and applies the chosen one, filling the hooks of
 * AbsMaterialMallDetailActivity from one lazily inflated FragmentDiaryMaterialDetailsBinding.
 * Every view property reads from that binding, so the first access inflates the layout and later
 * accesses reuse it. The inner adapter binds items from the base class's mMaterialDatas.
 * applyDiaryMaterial copies a DiaryMaterial into a Background, then either hands it to the open
 * editor over EventBus or starts a new diary with it.
 */
package com.selritra.color.ui.activity.material

import android.fast.ui.adapter.ViewHolder
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tellario.android.event.HideToolsEvent
import com.tellario.android.event.SetDiaryBgEvent
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.model.material.Background
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.ui.editor.EditorController
import com.tellario.android.ui.widget.frostedglass.FrostedGlassView
import com.tellario.android.ui.widget.progressbutton.SmallProgressBar
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentDiaryMaterialDetailsBinding
import com.selritra.color.db.MaterialConnector
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.widget.titlebar.TitleBar
import de.greenrobot.event.EventBus
import net.evtatec.widget.ratiolayout.widget.RatioImageView

/**
 * 背景详情页
 */
class MaterialBackgroundDetailActivity : AbsMaterialMallDetailActivity() {

    override val binding: FragmentDiaryMaterialDetailsBinding by lazy {
        FragmentDiaryMaterialDetailsBinding.inflate(layoutInflater)
    }
    override fun getTitleBar() = titleBar
    /**
     * The JvmName renames the generated private getter, which would otherwise share the JVM
     * signature getTitleBar() with the override above.
     */
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy { binding.titleBar }
    override val viewPager: ViewPager2 by lazy { binding.diaryViewPager }
    override val downloadText: TextView by lazy { binding.diaryMaterialDownloadText }
    override val downloadIcon: ImageView by lazy { binding.diaryMaterialDownloadIcon }
    override val downloadProgress: SmallProgressBar by lazy { binding.diaryProgress }
    override val downloadLayout: FrameLayout by lazy { binding.diaryMaterialDownload }

    override val pagerAdapter: DiaryMaterialPagerAdapter by lazy { DiaryMaterialPagerAdapter() }

    override val materialType: Int = MaterialConnector.MATERIAL_TYPE_BACKGROUD

    override fun applyDiaryMaterial(diaryMaterial: DiaryMaterial?) {
        val background = Background()
        // The !! throws on a null material before any field is copied. previewImageSign is filled
        // from imageSign, while the other signs keep their own names.
        background.unlockType = diaryMaterial!!.unlockType
        background.name = diaryMaterial.name
        background.footImageSign =diaryMaterial.footImageSign
        background.backgroundColor = diaryMaterial.backgroundColor
        background.headImageSign = diaryMaterial.headImageSign
        background.headRate = diaryMaterial.headRate
        background.footRate = diaryMaterial.footRate
        background.previewImageSign = diaryMaterial.imageSign
        background.bodyImageSign = diaryMaterial.bodyImageSign
        // In editor mode the background reaches the editor as a SetDiaryBgEvent, the screen
        // finishes, and a HideToolsEvent follows. finish() only schedules the close, so the second
        // post still runs, and return skips launching a new diary.
        if (EditorController.isEditorMode()) {
            EventBus.getDefault().post(SetDiaryBgEvent(background))
            finish()
            EventBus.getDefault().post(HideToolsEvent())
            return
        }
        // Outside the editor a new diary is started with a null first argument and the current
        // time. The background travels in the bundle under "extra_ext2".
        val diary = SimpleDiary(null, System.currentTimeMillis())
        val bundle = Bundle().apply {
            putParcelable("extra_ext2", background)
        }
        // The flags are combined with a bitwise or, so both FLAG_FROM_CREATE and
        // FLAG_MASK_BACKGROUND are set on the launch.
        CreateDiaryActivity.launch(context, diary, bundle, CreateDiaryActivity.FLAG_FROM_CREATE or CreateDiaryActivity.FLAG_MASK_BACKGROUND)
    }

    /**
     * Declared inner so it can read the outer activity's mMaterialDatas; the item count follows
     * that list's size.
     */
    inner class DiaryMaterialPagerAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return mMaterialDatas.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder.from(parent, R.layout.item_diary_material_details)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The position tag is set before the bounds check, so an out-of-range holder is still
            // tagged while its views keep their previous content.
            holder.itemView.setTag(position)
            if (position >= mMaterialDatas.size) {
                return
            }
            val data = mMaterialDatas[position]
            holder.getTextView(R.id.diary_material_name).text = data.name
            val frosted = holder.getView<FrostedGlassView>(R.id.diary_material_frosted)
            // The frosted view and the RatioImageView below both load the same materialImageSign.
            frosted.setImageSign(data.materialImageSign)
            holder.getView<RatioImageView>(R.id.sd_view)
                .setImageSign(data.materialImageSign, 0f, 0, 0, true)
        }

    }

}
