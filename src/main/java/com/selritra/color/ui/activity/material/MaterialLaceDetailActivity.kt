/*
 * Shows lace materials in a pager and applies the chosen one, with the same binding-backed view
 * properties and pager adapter as the background detail screen. Applying first leaves this screen,
 * either by finishing back into the editor or by launching a new diary. Then, after a 500 ms delay
 * on the pager's message queue, it posts a DiaryLaceEvent that carries a DiaryLace built from the
 * material.
 */
package com.selritra.color.ui.activity.material

import android.fast.ui.adapter.ViewHolder
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tellario.android.event.DiaryLaceEvent
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.model.material.DiaryLace
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.ui.editor.EditorController
import com.tellario.android.ui.widget.frostedglass.FrostedGlassView
import com.tellario.android.ui.widget.progressbutton.SmallProgressBar
import com.tellario.android.utils.Pref
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentDiaryMaterialDetailsBinding
import com.selritra.color.db.MaterialConnector
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.widget.titlebar.TitleBar
import de.greenrobot.event.EventBus
import net.evtatec.widget.ratiolayout.widget.RatioImageView

/**
 * 花边详情页
 */
class MaterialLaceDetailActivity : AbsMaterialMallDetailActivity() {

    override val pagerAdapter: DiaryMaterialPagerAdapter by lazy { DiaryMaterialPagerAdapter() }
    override val materialType: Int = MaterialConnector.MATERIAL_TYPE_LACE

    override val binding: FragmentDiaryMaterialDetailsBinding by lazy {
        FragmentDiaryMaterialDetailsBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    /**
     * The JvmName keeps this getter's JVM name apart from the getTitleBar() override.
     */
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy { binding.titleBar }
    override val viewPager: ViewPager2 by lazy { binding.diaryViewPager }
    override val downloadText: TextView by lazy { binding.diaryMaterialDownloadText }
    override val downloadIcon: ImageView by lazy { binding.diaryMaterialDownloadIcon }
    override val downloadProgress: SmallProgressBar by lazy { binding.diaryProgress }
    override val downloadLayout: FrameLayout by lazy { binding.diaryMaterialDownload }

    /**
     * Both branches leave this screen. The editor branch sets "isDetailBack" and finishes; the
     * other opens a new diary with FLAG_FROM_CREATE. The lace always follows as an event 500 ms
     * later.
     */
    override fun applyDiaryMaterial(diaryMaterial: DiaryMaterial?) {
        if (EditorController.isEditorMode()) {
            // Unlike the background screen, no event or bundle carries the material at this point.
            // Only this preference flag is written, and the lace itself comes from the delayed
            // block below.
            Pref.get().put("isDetailBack", true)
            finish()
        } else {
            val diary = SimpleDiary(null, System.currentTimeMillis())
            // This launch passes no bundle and only FLAG_FROM_CREATE, so the new diary starts
            // without the material.
            CreateDiaryActivity.launch(context, diary, CreateDiaryActivity.FLAG_FROM_CREATE)
        }
        // The block is queued on viewPager's handler and runs 500 ms after the finish or launch
        // above. diaryMaterial is only dereferenced inside it, so a null value surfaces there and
        // not at call time.
        viewPager.postDelayed({
            val diaryLace = DiaryLace()
            // iconSign, unlockType and name keep their own names, while previewImageSign is taken
            // from imageSign.
            diaryLace.iconSign = diaryMaterial!!.iconSign
            diaryLace.previewImageSign = diaryMaterial.imageSign
            diaryLace.unlockType = diaryMaterial.unlockType
            diaryLace.name = diaryMaterial.name
            val event = DiaryLaceEvent()
            event.mDiaryLace = diaryLace
            // EVENT_ID_SET_LACE tells receivers of DiaryLaceEvent that this event sets a lace.
            event.mEventId = DiaryLaceEvent.EVENT_ID_SET_LACE
            EventBus.getDefault().post(event)
        }, 500)
    }

    inner class DiaryMaterialPagerAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return mMaterialDatas.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder.from(parent, R.layout.item_diary_material_details)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Tagging happens before the bounds check, so an out-of-range holder is still tagged
            // while its views are left unchanged.
            holder.itemView.setTag(position)
            if (position >= mMaterialDatas.size) {
                return
            }
            val data = mMaterialDatas[position]
            holder.getTextView(R.id.diary_material_name).text = data.name
            holder.getView<FrostedGlassView>(R.id.diary_material_frosted).setImageSign(data.materialImageSign)
            holder.getView<RatioImageView>(R.id.sd_view).setImageSign(data.materialImageSign, 0f, 0, 0, true)
        }

    }
}
