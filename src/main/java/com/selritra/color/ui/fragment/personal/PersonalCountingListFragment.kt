/*
 * Lists the current user's entries for one counting or countdown item, selected by the name in the
 * PersonalCount argument and by the counting flag. onCreate must run before requestParams, because
 * it reads both arguments and ensures mPersonalCount is non-null, which the !! relies on. Each row
 * shows its show date, the tag's date and the day distance between them plus one. Refresh is
 * switched off two seconds after the fragment first becomes lazily visible.
 */
package com.selritra.color.ui.fragment.personal

import android.fast.http.api.DataExt
import android.fast.ui.adapter.ViewHolder
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.account.AccountManager
import com.tellario.android.component.Res
import com.tellario.android.model.personal.PersonalCount
import com.tellario.android.model.personal.PersonalPaster
import com.tellario.android.utils.DateUtils
import com.lannovo.girldiary.R
import com.selritra.color.ui.fragment.AbsListFragment
import com.selritra.color.viewmodel.PersonalDataViewModel
import net.evtatec.meetrecycle.decoration.HorizontalDividerItemDecoration

class PersonalCountingListFragment : AbsListFragment<PersonalPaster, DataExt>() {

    /**
     * Null only before onCreate; after that it holds either the parcelable argument or an empty
     * fallback.
     */
    private var mPersonalCount: PersonalCount? = null
    /**
     * True requests type counting, false requests countdown; it defaults to countdown when no
     * arguments are given.
     */
    private var mIsCounting = false
    override val layoutManager by lazy {
        LinearLayoutManager(context)
    }

    /**
     * viewModels scopes this instance to the fragment itself, so it is not shared with the
     * activity.
     */
    override val viewModel by viewModels<PersonalDataViewModel>()

    // The divider is fixed; assigned values are ignored.
    override var itemDecoration: RecyclerView.ItemDecoration?
        get() = HorizontalDividerItemDecoration.Builder(context)
            .size(resources.getDimensionPixelSize(R.dimen.color_divider_line_size))
            .color(Res.getColor(R.color.color_divider_line_color))
            .build()
        set(value) {}

    override val itemLayoutId: Int get() = R.layout.item_personal_counting_list


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments is only reached after the null check, so it cannot throw here.
        if (arguments != null) {
            mPersonalCount = requireArguments().getParcelable("extra_ext")
            mIsCounting = requireArguments().getBoolean("extra_ext2")
        }
        if (mPersonalCount == null) {
            mPersonalCount = PersonalCount()
            mPersonalCount?.data = ArrayList()
        }
    }

    override fun onLazyVisible() {
        super.onLazyVisible()
        // Posted on the root view, so refresh is disabled only after 2000 ms on the main thread.
        // Until then it keeps whatever state the base class set.
        binding.root.postDelayed({
            refreshLayout.setEnableRefresh(false)
        }, 2000)
    }

    override fun requestParams(): MutableMap<String, Any> {
        // A count without a name (the fallback built in onCreate sets only data) asks for "".
        val name = mPersonalCount!!.name ?: ""
        return mutableMapOf(
            "cmd" to "Secret.getPasterList",
            "ownerUserId" to AccountManager.getUserId(),
            "name" to name,
            "type" to if (mIsCounting) "counting" else "countdown",
            "limit" to 20
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, item: PersonalPaster, position: Int) {
        val showDate = DateUtils.parserShowDate(item.showDate)
        holder.setText(R.id.view_text1, DateUtils.format(showDate, "yyyy-MM-dd"))
        // Without tag data, view_text2 and view_text3 are cleared in this bind.
        if (item.specialTagData == null) {
            holder.setText(R.id.view_text2, "")
            holder.setText(R.id.view_text3, "")
        }
        // When tag data exists, view_text2 gets the tag's date formatted as yyyy-MM-dd.
        item.specialTagData?.run {
            val time = DateUtils.s2millis(date)
            holder.setText(R.id.view_text2, DateUtils.format(time, "yyyy-MM-dd"))
            // One is added to the getDistanceDays result: a distance of 0 shows as 1 followed by
            // the day string, and a distance of 5 shows as 6.
            holder.setText(R.id.view_text3, (DateUtils.getDistanceDays(showDate, time) + 1).toString() + Res.getString(R.string.day))
        }

    }
}
