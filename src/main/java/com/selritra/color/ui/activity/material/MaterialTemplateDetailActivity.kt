/*
 * Shows a swipeable detail view of diary templates and applies the one the user picks. Each page
 * shows the template's name, with its material image drawn both on a frosted-glass view and on a
 * ratio-sized image view. Applying copies the material's content, preview image, fonts and name
 * into a new DiaryTemplate dated today. In editor mode it then posts the template, closes, and
 * posts an event to hide the tools. Otherwise it opens the diary creator in template mode.
 */
package com.selritra.color.ui.activity.material

import android.fast.ui.adapter.ViewHolder
import android.text.TextUtils
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tellario.android.event.DiaryTemplateEvent
import com.tellario.android.event.HideToolsEvent
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.diary.DiaryTemplate
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.ui.editor.EditorController
import com.tellario.android.ui.widget.frostedglass.FrostedGlassView
import com.tellario.android.utils.DateUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentDiaryMaterialDetailsBinding
import com.selritra.color.db.MaterialConnector
import com.selritra.color.ui.activity.diary.CreateDiaryActivity

import de.greenrobot.event.EventBus

import net.evtatec.widget.ratiolayout.widget.RatioImageView

class MaterialTemplateDetailActivity : AbsMaterialMallDetailActivity() {

    override val materialType = MaterialConnector.MATERIAL_TYPE_TEMPLATE

    override val pagerAdapter by lazy { DiaryMaterialPagerAdapter() }
    override val binding by lazy { FragmentDiaryMaterialDetailsBinding.inflate(layoutInflater) }

    override fun getTitleBar() = titleBar
    /**
     * The JvmName keeps this property's JVM getter from clashing with the overridden getTitleBar()
     * function above.
     */
    @get:JvmName("titleBarView") private val titleBar by lazy { binding.titleBar }
    override val viewPager by lazy { binding.diaryViewPager }


    override val downloadText by lazy { binding.diaryMaterialDownloadText }
    override val downloadIcon by lazy { binding.diaryMaterialDownloadIcon }
    override val downloadProgress by lazy { binding.diaryProgress }
    override val downloadLayout by lazy { binding.diaryMaterialDownload }


    override fun applyDiaryMaterial(diaryMaterial: DiaryMaterial?) {
        // The !! on the next line throws if no material is passed.
        val diaryTemplate = DiaryTemplate()
        diaryTemplate.contentJson = diaryMaterial!!.contentJson
        // The second image sign is preferred as the preview, and the first is used when it is null
        // or empty.
        diaryTemplate.previewImageSign = if (TextUtils.isEmpty(diaryMaterial.imageSign2)) diaryMaterial.imageSign else diaryMaterial.imageSign2
        diaryTemplate.fontList = diaryMaterial.fontList
        diaryTemplate.name = diaryMaterial.materialName
        // The date is stored as eight digits: year, month, day.
        diaryTemplate.showDate = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd")
        diaryTemplate.diaryId = null
        // These two calls run only after every field above has been set.
        diaryTemplate.initTitle()
        diaryTemplate.sortedDiary()
        if (EditorController.isEditorMode()) {
            val event = DiaryTemplateEvent()
            event.mDiaryTemplate = diaryTemplate
            EventBus.getDefault().post(event)
            // Finish only schedules closing, so the HideToolsEvent posted on the next line still
            // goes out after the template event.
            finish()
            EventBus.getDefault().post(HideToolsEvent())
        } else {
            // FLAG_FROM_TEMPLATE tells the creator that the template object is the source.
            CreateDiaryActivity.launch(context, diaryTemplate,CreateDiaryActivity.FLAG_FROM_TEMPLATE)
        }
    }

    inner class DiaryMaterialPagerAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int = mMaterialDatas.size

        override fun onCreateViewHolder(parent: ViewGroup,  viewType: Int): ViewHolder {
            return ViewHolder.from(parent, R.layout.item_diary_material_details)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemView.tag = position

            // Positions past the list end bind nothing, so a recycled page keeps its old content.
            if (position < mMaterialDatas.size) {
                val item = mMaterialDatas[position]

                val tvName = holder.getTextView(R.id.diary_material_name)
                tvName.text = item.name

                val frostedGlassView = holder.getView<FrostedGlassView>(R.id.diary_material_frosted)
                // The same material image feeds both views, and autoRatio lets the RatioImageView
                // size itself to the image.
                frostedGlassView.setImageSign(item.materialImageSign)

                val imageView = holder.getView<RatioImageView>(R.id.sd_view)
                imageView.setImageSign(item.materialImageSign, autoRatio = true)

            }

        }
    }


}
