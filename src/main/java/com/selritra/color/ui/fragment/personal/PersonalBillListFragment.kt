/*
 * Lists the current user's bill entries in a single column with fixed dividers, loading pages of
 * 20 through the activity-scoped PersonalDataViewModel. Each row shows the formatted show date,
 * the tag's value string and a signed amount.
 */
package com.selritra.color.ui.fragment.personal

import android.fast.http.api.DataExt
import android.fast.ui.adapter.ViewHolder
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.account.AccountManager
import com.tellario.android.component.Res
import com.tellario.android.model.personal.PersonalPaster
import com.tellario.android.ui.editor.component.DiaryItems
import com.tellario.android.utils.DateUtils
import com.lannovo.girldiary.R
import com.selritra.color.ui.fragment.AbsListFragment
import com.selritra.color.viewmodel.PersonalDataViewModel
import net.evtatec.meetrecycle.decoration.HorizontalDividerItemDecoration

class PersonalBillListFragment : AbsListFragment<PersonalPaster, DataExt>() {
    override val layoutManager by lazy {
        LinearLayoutManager(context)
    }

    /**
     * activityViewModels shares this instance with the hosting activity and any fragment there
     * that uses the same scope.
     */
    override val viewModel by activityViewModels<PersonalDataViewModel>()

    // The divider is fixed; assigned values are ignored.
    override var itemDecoration: RecyclerView.ItemDecoration?
        get() = HorizontalDividerItemDecoration.Builder(context)
            .size(resources.getDimensionPixelSize(R.dimen.color_divider_line_size))
            .color(Res.getColor(R.color.color_divider_line_color))
            .build()
        set(value) {}

    override val itemLayoutId: Int get() = R.layout.item_personal_bill_list
    /**
     * The map is built fresh on each call, so the user id is read at request time.
     */
    override fun requestParams(): MutableMap<String, Any> {
        return mutableMapOf(
            "cmd" to "Secret.getPasterList",
            "ownerUserId" to AccountManager.getUserId(),
            "type" to "bill",
            "limit" to 20
        )

    }

    override fun onBindViewHolder(holder: ViewHolder, item: PersonalPaster, position: Int) {
        // The show date is parsed and then reformatted as yyyy-MM-dd.
        holder.setText(R.id.text1, DateUtils.format(DateUtils.parserShowDate(item.showDate), "yyyy-MM-dd"))
        holder.setText(R.id.text2, item.specialTagData?.valueString ?: "")
        // Payout tags negate valueInt: a payout with valueInt 35 shows -35, and any other type
        // shows 35. Missing tag data shows 0, and a missing value string shows an empty text.
        holder.setText(R.id.text3, item.specialTagData?.run {
            ((if (DiaryItems.isPayOutTag(item.type)) -1 else 1) * valueInt).toString()
        } ?: "0")
    }
}
