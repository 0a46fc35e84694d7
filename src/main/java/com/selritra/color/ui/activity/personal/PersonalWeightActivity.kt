/*
 * Shows the weight history carried in the intent's Personal: a chart, a summary line with the
 * latest weight and the overall change, and a dated list. Weights are held as integers scaled by
 * 1000 and divided by 1000 for display in kg. Unlike the period screen, there is no fallback when
 * the extra is missing. `mPersonal` then stays null, every read is a safe call, and only the title
 * bar is set up. The summary line and the list are built only when the weight data is non-empty.
 * The menu opens the diary editor tagged for weight.
 */
package com.selritra.color.ui.activity.personal

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.CommonAdapter
import com.tellario.android.component.Res
import com.tellario.android.model.common.Dictionary
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.model.personal.Personal
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.MathUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentPersonalWeightBinding
import com.selritra.color.app.Apps
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar

import kotlin.math.abs

import net.evtatec.meetrecycle.decoration.HorizontalDividerItemDecoration

class PersonalWeightActivity : BaseActivity() {

    private val binding: FragmentPersonalWeightBinding by lazy {
        FragmentPersonalWeightBinding.inflate(layoutInflater)
    }

    private var mPersonal: Personal? = null

    /**
     * This is lazy, so the adapter is first built when initViews assigns it to the recycler, after
     * onCreate has set `mPersonal`. It wraps the weight list directly.
     */
    private val mAdapter: CommonAdapter<Dictionary> by lazy {
        object : CommonAdapter<Dictionary>(
            context,
            mPersonal?.weight?.data,
            R.layout.item_personal_weight_list
        ) {
            override fun convert(holder: BaseViewHolder, entry: Dictionary?, position: Int) {
                if (entry == null) {
                    return
                }
                holder.setText(R.id.view_text1, DateUtils.format(DateUtils.parserShowDate(entry.getString("showDate")), "yyyy-MM-dd"))
                // A stored value of 72500 becomes 72.5 and renders as "72.5kg", using the app's
                // locale for the decimal separator.
                holder.setText(R.id.view_text2, String.format(Apps.getLocale(), "%.1fkg", entry.getFloat("value") / 1000))
            }
        }
    }

    @get:JvmName("titleBarView") private val titleBar get() = getTitleBar()

    override fun getTitleBar(): TitleBar {
        return binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPersonal = intent.getParcelableExtra("extra_data")
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        titleBar.setTitle(R.string.weight_title)
        titleBar.addMenu()!!.setText(R.string.add_weight_record)
        mPersonal?.weight?.let { binding.weightView.setWeightDatas(it.data) }
        if (mPersonal?.weight?.data?.isNotEmpty() == true) {
            val data = mPersonal!!.weight!!.data!!
            // The last element is taken as the current weight, so this relies on the list being
            // ordered with the latest entry last.
            val weightDictionary = data[data.size - 1]
            val sb = StringBuilder()
            sb.append(Res.getString(R.string.current_weight))
            sb.append(MathUtils.scaleFloat(weightDictionary.getFloat("value") / 1000f, 1))
            sb.append("kg，")
            // The change is divided by 1000 and rounded to one decimal. For example, -1500 becomes
            // -1.5, which is printed as weight_reduction followed by "1.5kg". A change of 0 also
            // takes the reduction branch, because only values above 0 count as a gain.
            // no_change_in_body_weight is shown only when `summary` is null.
            val bodyWeightChange = if (mPersonal?.summary != null) MathUtils.scaleFloat(mPersonal!!.summary!!.weightChange / 1000f, 1)
                else null
            if (bodyWeightChange != null) {
                if (bodyWeightChange > 0) {
                    sb.append(Res.getString(R.string.weight_gain))
                        .append(abs(bodyWeightChange))
                        .append("kg")
                } else {
                    sb.append(Res.getString(R.string.weight_reduction))
                        .append(abs(bodyWeightChange))
                        .append("kg")
                }
            } else {
                sb.append(Res.getString(R.string.no_change_in_body_weight))
            }

            binding.viewInfo1.text = sb.toString()
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            // The divider is added each time initViews runs; initViews is called once from
            // onCreate.
            binding.recyclerView.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                    .size(resources.getDimensionPixelSize(R.dimen.color_divider_line_size))
                    .color(Res.getColor(R.color.color_divider_line_color))
                    .build()
            )
            binding.recyclerView.adapter = mAdapter
        }
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        super.onMenuClick(item, position)
        val ext = Bundle()
        // This produces "tag_weight:".
        ext.putString("extra_ext", String.format("%s:", "tag_weight"))
        // The "extra_ext" bundle is passed through to CreateDiaryActivity as its extras argument;
        // the flags match the ones the period screen passes.
        CreateDiaryActivity.launch(context, SimpleDiary(time = System.currentTimeMillis()), ext, CreateDiaryActivity.FLAG_FROM_CREATE or CreateDiaryActivity.FLAG_MASK_SPECIAL)
    }

}
