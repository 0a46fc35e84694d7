/*
 * Lists the user's diary templates in a three-column grid and sends a tapped one to the editor.
 * mergeMaterialDatas appends default templates, parsed from the JSON cache named in
 * DiaryTemplateFragment, and then lets the base class merge. On click the material becomes a
 * template, which is prepared if valid. It is then posted on EventBus with a request to hide the
 * tools.
 */
package com.selritra.color.ui.fragment.edit

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.component.Directory
import com.tellario.android.component.Res
import com.tellario.android.event.DiaryTemplateEvent
import com.tellario.android.event.HideToolsEvent
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.diary.DiaryTemplate
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.utils.Gsons
import com.lannovo.girldiary.R
import com.selritra.color.db.MaterialConnector
import com.google.gson.reflect.TypeToken
import de.greenrobot.event.EventBus
import java.io.File
import java.nio.charset.Charset
import java.util.ArrayList
import kotlin.LazyThreadSafetyMode
import org.apache.commons.io.FileUtils

class MyTemplateFragment : BaseMineMaterialFragment() {
    override val viewHolderLayoutResourceId: Int
        get() = R.layout.item_me_material_template

    override val layoutManager by lazy(LazyThreadSafetyMode.NONE) { GridLayoutManager(context, 3) }

    override val materialType: String
        get() = "diaryTemplate"

    override val materialTypeInt: Int
        get() = MaterialConnector.MATERIAL_TYPE_TEMPLATE

    override fun mergeMaterialDatas(diaryMaterials: MutableList<DiaryMaterial>): MutableList<DiaryMaterial> {
        // Any failure reading or parsing the cache, such as a missing file, is only logged. The
        // merge then goes on with whatever was already added.
        try {
            val content = FileUtils.readFileToString(File(Directory.DOWNLOAD_JSON, DiaryTemplateFragment.DEFAULT_TEMPLATE_CACHE_NAME), Charset.defaultCharset())
            val type = object : TypeToken<ArrayList<DiaryTemplate>>() {}.type
            // A null parse result adds nothing, and entries whose toMaterial returns null are
            // skipped.
            val defaultTemplateList: ArrayList<DiaryTemplate>? = Gsons.parse(content, type)
            defaultTemplateList?.forEach {
                val material = it.toMaterial()
                if (material != null) {
                    // Defaults are appended after the user's items, whereas the background list
                    // puts its default first.
                    diaryMaterials.add(material)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return super.mergeMaterialDatas(diaryMaterials)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: DiaryMaterial?, position: Int) {
        item ?: return
        val ivBg = holder.getView<ImageView>(R.id.sd_view)
        ivBg.setImageSign(item.materialImageSign)
        // An empty or null name falls back to the user_works string.
        holder.setText(R.id.sticker_name, if (TextUtils.isEmpty(item.name))  Res.getString(R.string.user_works) else item.name)
    }

    override fun onItemClick(view: View, material: DiaryMaterial?, position: Int) {
        super.onItemClick(view, material, position)
        material ?: return

        // A null or invalid template is still posted, unprepared and possibly null.
        val template = material.toTemplate()
        if (template != null && template.valid()) {
            // diaryId is cleared before the title and diary order are set up, all before the
            // template is posted.
            template.diaryId = null
            template.initTitle()
            template.sortedDiary()
        }
        EventBus.getDefault().post(DiaryTemplateEvent().apply {
            mDiaryTemplate = template
        })
        EventBus.getDefault().post(HideToolsEvent())
    }

}
