/*
 * Renders a personal profile screen as a RecyclerView list: a user header row followed by summary
 * cards for period, weight, countdowns, bills, counting and sign-in balance. The rows come from
 * two data sources, a Personal object and a SignInInfo, which are set through the two setNewData
 * overloads. Each call rebuilds the ordered mViewTypes list, and both getItemCount and
 * getItemViewType read that list. Binding fills each row from the current data, and clicks go
 * through onClick and then onPersonalCardClick. Those methods pick the screen to open from the
 * view id or from the row type stored as the view's tag.
 */
package com.tellario.android.adapter.mine

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.account.AccessRuler
import com.tellario.android.account.AccountManager
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.QuickAdapter
import com.tellario.android.extension.setCircleImage
import com.tellario.android.extension.startActivity
import com.tellario.android.model.personal.Personal
import com.tellario.android.model.personal.PersonalCount
import com.tellario.android.model.redenvelopes.SignInInfo
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.MathUtils
import com.tellario.android.utils.PeriodV2Utils
import com.tellario.android.utils.StatisticsUtils
import com.lannovo.girldiary.R
import com.selritra.color.app.Apps
import com.selritra.color.ui.activity.account.AccountCenterActivity
import com.selritra.color.ui.activity.book.PersonalBookshelfActivity
import com.selritra.color.ui.activity.diary.DiaryListActivity
import com.selritra.color.ui.activity.personal.PersonalBillActivity
import com.selritra.color.ui.activity.personal.PersonalCountingActivity
import com.selritra.color.ui.activity.personal.PersonalPeriodActivity
import com.selritra.color.ui.activity.personal.PersonalWeightActivity
import com.selritra.color.ui.activity.redenvelope.RedEnvelopeCompat
import com.selritra.color.ui.activity.redenvelope.SignInActivity
import java.util.Date

/**
 * The adapter is its own click listener for every row and for the rows of the nested ListView, so
 * all navigation runs through onClick.
 */
class PersonalAdapter : RecyclerView.Adapter<BaseViewHolder>(), View.OnClickListener {

    /**
     * Holds the view type for each adapter position, in display order. Its size is the item count,
     * so it must be rebuilt whenever mPersonal or mSignInInfo changes.
     */
    private val mViewTypes: MutableList<Int> = mutableListOf()
    private var mPersonal: Personal? = null
    /**
     * Starts as a non-null empty instance, so the sign-in row is listed even before any sign-in
     * data arrives.
     */
    private var mSignInInfo: SignInInfo? = SignInInfo()

    /**
     * Builds the initial rows with mPersonal still null: only the user header and the sign-in row,
     * which makes two items.
     */
    init {
        notifyViewTypes()
    }

    override fun getItemViewType(position: Int): Int = mViewTypes[position]

    /**
     * Period, weight, bill and sign-in rows share the text layout. Counting and countdown use the
     * list layout, because they hold a nested ListView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        return when (viewType) {
            TYPE_USER_INFO -> {
                BaseViewHolder.get(context, parent, R.layout.item_personal_user_info)
            }
            TYPE_COUNTING,
            TYPE_COUNTDOWN -> {
                BaseViewHolder.get(context, parent, R.layout.item_personal_list)
            }
            else -> {
                BaseViewHolder.get(context, parent, R.layout.item_personal_text)
            }
        }
    }

    /**
     * Each branch only sets views when its data is present. A recycled holder whose data is
     * missing keeps whatever text it showed before.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val context = holder.itemView.context
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            TYPE_USER_INFO -> {
                (holder.getView<View>(R.id.view_avatar) as ImageView).setCircleImage(AccountManager.headImageSign, 200)
                holder.setText(R.id.view_nickname, AccountManager.nickname)
                holder.setText(R.id.view_like_num, String.format(Apps.locale, "Color-ID:%d", AccountManager.userId))
                mPersonal?.summary?.let {
                    holder.setText(R.id.view_diary_count, String.format("%d%s", it.diaryCount, context.getString(R.string.piece)))
                    holder.setText(R.id.view_book_count, String.format("%d%s", it.bookCount, context.getString(R.string.ben)))
                }
                holder.setOnClickListener(R.id.action_account, this)
                holder.setOnClickListener(R.id.action_diary, this)
                holder.setOnClickListener(R.id.action_book, this)
            }
            // The first line of the card joins cycle length and period duration. The second line
            // shows either the current period day or the days until the next one.
            TYPE_PERIOD -> {
                holder.setImageResource(R.id.view_icon, R.mipmap.personal_period_icon)
                holder.setText(R.id.view_name, R.string.period_statistics)
                mPersonal?.period?.let {
                    val builder = StringBuilder()
                    builder.append(context.getString(R.string.cycle_picker_item, it.cyclePeriod)).append("，")
                            .append(context.getString(R.string.period_days, it.durationPeriod))
                    builder.append("\n")
                    // A return of -1 means there is no current-period day count. In that case the
                    // next expected start time is looked up instead.
                    val day = PeriodV2Utils.getIntervalDay(System.currentTimeMillis(), it)
                    if (day != -1) {
                        builder.append(context.getString(R.string.today_is_the_first_menstrual_period)).append(day).append(context.getString(R.string.day))
                    } else {
                        val nextPeriodMensesTime = PeriodV2Utils.getNextPeriodMensesTime(System.currentTimeMillis(), it)
                        // A next time of 0 or below adds no second line, leaving only the cycle
                        // summary.
                        if (nextPeriodMensesTime > 0L) {
                            val distanceDays = DateUtils.getDistanceDays(System.currentTimeMillis(), nextPeriodMensesTime)
                            builder.append(context.getString(R.string.period_aunt_visited, distanceDays))
                        }
                    }
                    holder.setText(R.id.view_text, builder.toString())
                }
                // The row type is stored as the tag so that onClick can route action_text clicks
                // without knowing the position.
                holder.setTag(R.id.action_text, itemViewType)
                holder.setOnClickListener(R.id.action_text, this)
            }
            TYPE_WEIGHT -> {
                holder.setImageResource(R.id.view_icon, R.mipmap.personal_weight_icon)
                holder.setText(R.id.view_name, R.string.weight_statistics)
                // Only the last entry of weight.data is shown, as the current weight. The row is
                // only listed when data is non-empty, and the isNotEmpty check guards the bind as
                // well.
                mPersonal?.weight?.let { weight ->
                    weight.data?.let {
                        if (it.isNotEmpty()) {
                            val weightDict = it[it.size - 1]
                            val builder = StringBuilder()
                            builder.append(context.getString(R.string.current_weight))
                            // The stored value is divided by 1000 and scaled to one decimal. For
                            // example, a stored 52340 becomes 52.34 before MathUtils.scaleFloat
                            // reduces it to one decimal place.
                            builder.append(MathUtils.scaleFloat(weightDict.getFloat("value")/1000f,1))
                            builder.append("kg，")
                            if (null == mPersonal?.summary) {
                                builder.append(context.getString(R.string.no_change_in_body_weight))
                            } else {
                                // A positive change uses the gain string. Otherwise the reduction
                                // string is used, and Math.abs removes the sign, so -1.5 prints as
                                // 1.5kg.
                                val weightChange = MathUtils.scaleFloat(mPersonal!!.summary!!.weightChange/1000f,1)
                                if (weightChange > 0) {
                                    builder.append(context.getString(R.string.weight_gain)).append(Math.abs(weightChange)).append("kg")
                                } else {
                                    builder.append(context.getString(R.string.weight_reduction)).append(Math.abs(weightChange)).append("kg")
                                }
                            }
                            holder.setText(R.id.view_text, builder.toString())
                        }
                    }
                }
                holder.setTag(R.id.action_text, itemViewType)
                holder.setOnClickListener(R.id.action_text, this)
            }
            TYPE_COUNTING -> {
                holder.setImageResource(R.id.view_icon, R.mipmap.personal_counting_icon)
                holder.setText(R.id.view_name, R.string.counting_statistics)
                // A fresh QuickAdapter is created over a new copy of the list on every bind. The
                // nested ListView therefore always reflects the current mPersonal.
                mPersonal?.counting?.let {
                    if (it.isNotEmpty()) {
                        (holder.getView<View>(R.id.view_list) as ListView).run {
                            adapter = object : QuickAdapter<PersonalCount>(this.context, it.toMutableList(), R.layout.item_personal_list_text) {
                                override fun convert(helper: BaseViewHolder, item: PersonalCount, position: Int) {
                                    // The reference date defaults to now but is replaced by the
                                    // parsed first entry of item.data when there is one.
                                    var nowDate = System.currentTimeMillis()
                                    item.data?.let {
                                        if (it.isNotEmpty()) {
                                            nowDate = DateUtils.parserShowDate(it[0])
                                        }
                                    }
                                    // The text is built as HTML and parsed by Html.fromHtml so the
                                    // day count and the punch count can carry their own font
                                    // color. The shown day is DateUtils.getDistanceDays(nowDate,
                                    // start) plus one, so a distance of 0 displays as 1.
                                    helper.setText(R.id.view_text,
                                            Html.fromHtml(item.name +
                                                          "<font color='#F55252'>" +
                                                          (DateUtils.getDistanceDays(nowDate, DateUtils.s2millis(item.startTime)) + 1) +
                                                          context.getString(R.string.day) +
                                                          "</font>，" + context.getString(R.string.punch) + "<font color='#F55252'>" + item.enrollCount + context.getString(R.string.secondary) + "</font>"))
                                    helper.setTag(R.id.action_text, itemViewType)
                                    // The PersonalCount item is stored under R.id.extra_data, and
                                    // onPersonalCardClick later passes it on to the detail screen.
                                    helper.setTag(R.id.action_text, R.id.extra_data,item)
                                    helper.setOnClickListener(R.id.action_text, this@PersonalAdapter)
                                }
                            }
                        }
                    }
                }
            }
            // Mirrors the counting branch, but counts days from the reference date to endTime and
            // also prints endTime using the date pattern given to DateUtils.format.
            TYPE_COUNTDOWN -> {
                holder.setImageResource(R.id.view_icon, R.mipmap.personal_countdown_icon)
                holder.setText(R.id.view_name, R.string.countdown_statistics)
                mPersonal?.countdown?.let {
                    if (it.isNotEmpty()) {
                        (holder.getView<View>(R.id.view_list) as ListView).run {
                            adapter = object : QuickAdapter<PersonalCount>(this.context, it.toMutableList(), R.layout.item_personal_list_text) {
                                override fun convert(helper: BaseViewHolder, item: PersonalCount, position: Int) {
                                    var nowDate = System.currentTimeMillis()
                                    item.data?.let {
                                      if (it.isNotEmpty()) {
                                          nowDate = DateUtils.parserShowDate(it[0])
                                      }
                                    }
                                    var builder = StringBuilder()
                                    builder.append(item.name).append(": ").append(context.getString(R.string.distance))
                                           .append(DateUtils.format(DateUtils.s2millis(item.endTime), "yyyy年MM月dd日")).append(context.getString(R.string.and_also))
                                           .append("<font color='#F55252'>").append(DateUtils.getDistanceDays(DateUtils.s2millis(item.endTime), nowDate) + 1)
                                           .append(context.getString(R.string.day)).append("</font>")
                                    helper.setText(R.id.view_text, Html.fromHtml(builder.toString()))
                                    helper.setTag(R.id.action_text, itemViewType)
                                    helper.setTag(R.id.action_text, R.id.extra_data,item)
                                    helper.setOnClickListener(R.id.action_text, this@PersonalAdapter)
                                }
                            }
                        }
                    }
                }
            }
            TYPE_BILL -> {
                holder.setImageResource(R.id.view_icon, R.mipmap.personal_bill_icon)
                holder.setText(R.id.view_name, R.string.bill_statistics)
                // The heading depends on showDate. If it falls in the current month, the plain
                // month-revenue label is used. Otherwise the label includes the month number
                // formatted with "M", so March prints as 3. An empty showDate also falls back to
                // the plain label.
                mPersonal?.bill?.let {
                    it.data?.let {
                        var builder = StringBuilder()
                        var now = Date()
                        val dateStr = it.getString("showDate")
                        if (!TextUtils.isEmpty(dateStr)) {
                            val date = Date(DateUtils.parserShowDate(dateStr!!))
                            if (DateUtils.compareMonth(date,now) == 0) {
                                builder.append(context.getString(R.string.month_revenue))
                            } else {
                                builder.append(context.getString(R.string.month_num_revenue, DateUtils.format(date.time, "M")))
                            }
                        } else {
                            builder.append(context.getString(R.string.month_revenue))
                        }

                        // Income and expenditure are read as floats from the billin and billout
                        // keys and wrapped in font markup before Html.fromHtml parses them.
                        builder.append("<font color='#F55252'>").append(it.getFloat("billin")).append(context.getString(R.string.yuan)).append("</font>，")
                                .append(context.getString(R.string.expenditure)).append("<font color='#F55252'>").append(it.getFloat("billout")).append(context.getString(R.string.yuan))
                                .append("</font>")
                        holder.setText(R.id.view_text, Html.fromHtml(builder.toString()))
                    }
                }
                holder.setTag(R.id.action_text, itemViewType)
                holder.setOnClickListener(R.id.action_text, this)
            }
            TYPE_SIGNIN_INFO -> {
                holder.setImageResource(R.id.view_icon, R.mipmap.personal_signin_icon)
                holder.setText(R.id.view_name, R.string.account_balance)
                holder.setText(R.id.view_extra,R.string.sign_in_personal_tip)
                // The balance text is skipped when mSignInInfo is null. In that case
                // notifyViewTypes does not list this row either.
                mSignInInfo?.let {
                    holder.setText(R.id.view_text,context.getString(R.string.total_current_account,RedEnvelopeCompat.format((it.moneySum))))
                }
                holder.setTag(R.id.action_text, itemViewType)
                holder.setOnClickListener(R.id.action_text, this)
            }
        }
    }

    /**
     * Every click first passes through AccessRuler.access. If it returns false, nothing is opened
     * and no statistics event is sent.
     */
    override fun onClick(view: View) {
        val context = view.context
        if (!AccessRuler.access(context)) {
            return
        }
        when (view.id) {
            R.id.action_account -> {
                startActivity(context, AccountCenterActivity::class.java)
                StatisticsUtils.onEvent(context, "modify_profile")
            }
            R.id.action_diary -> startActivity(context, DiaryListActivity::class.java)
            R.id.action_book -> startActivity(context, PersonalBookshelfActivity::class.java)
            R.id.action_text -> {
                // A view without a tag falls back to 100, which matches no row type, so
                // onPersonalCardClick opens nothing for it.
                val tag = view.tag ?: 100
                onPersonalCardClick(context, tag as Int, view.getTag(R.id.extra_data))
            }
        }
    }

    /**
     * Every branch except sign-in receives the whole Personal under "extra_data" when it is set.
     */
    private fun onPersonalCardClick(context: Context, tag: Int, extra :Any?) {
        val bundle = Bundle()
        mPersonal?.let { bundle.putParcelable("extra_data", it) }
        when (tag) {
          TYPE_PERIOD ->{
              startActivity(context, PersonalPeriodActivity::class.java, bundle)
          }
          TYPE_WEIGHT -> {
              startActivity(context, PersonalWeightActivity::class.java, bundle)
          }
          // Counting and countdown open the same activity. They differ in the boolean under
          // "extra_ext2": true for counting, false for countdown. The tapped PersonalCount, when
          // present, goes under "extra_ext".
          TYPE_COUNTING -> {
              (extra as PersonalCount?)?.let { bundle.putParcelable("extra_ext", it) }
              bundle.putBoolean("extra_ext2", true)
              startActivity(context, PersonalCountingActivity::class.java, bundle)
          }
          TYPE_COUNTDOWN -> {
              (extra as PersonalCount?)?.let { bundle.putParcelable("extra_ext", it) }
              bundle.putBoolean("extra_ext2", false)
              startActivity(context, PersonalCountingActivity::class.java, bundle)
          }
          TYPE_BILL -> {
              startActivity(context, PersonalBillActivity::class.java, bundle)
          }
            // The sign-in screen is started without the bundle.
            TYPE_SIGNIN_INFO -> {
                startActivity(context, SignInActivity::class.java)
            }
        }
    }

    override fun getItemCount(): Int = mViewTypes.size

    /**
     * Rebuilds mViewTypes from scratch in a fixed order: header, period, weight, countdown, bill,
     * counting, then sign-in. Because positions are taken from this list, changing the order
     * changes where rows appear.
     */
    private fun notifyViewTypes() {
        mViewTypes.clear()
        mViewTypes.add(TYPE_USER_INFO)
        mPersonal?.also {
            if (it.period != null)
                mViewTypes.add(TYPE_PERIOD)
            // A weight row is only added when weight.data exists and holds at least one entry,
            // which matches the last-entry read in onBindViewHolder.
            it.weight?.also {
                if (it.data != null) {
                    if (it.data!!.isNotEmpty()) {
                        mViewTypes.add(TYPE_WEIGHT)
                    }
                }
            }
            // Countdown is listed whenever the list is non-null, even if it is empty. In that case
            // the bind sets only the icon and name and leaves the nested ListView unset.
            if (it.countdown != null) {
                mViewTypes.add(TYPE_COUNTDOWN)
            }
            it.bill?.apply {
                if (it.bill!!.data != null) {
                   mViewTypes.add(TYPE_BILL)
                }
            }
            // Counting, unlike countdown, is only listed when it has at least one entry.
            it.counting?.also {
                if (it.isNotEmpty()) {
                    mViewTypes.add(TYPE_COUNTING)
                }
            }
        }
        mSignInInfo?.also {
          mViewTypes.add(TYPE_SIGNIN_INFO)
        }
    }

    /**
     * Replaces the Personal data, rebuilds the row list and refreshes every row. The sign-in row
     * is kept as long as mSignInInfo is non-null.
     */
    fun setNewData(personal: Personal?) {
        synchronized(this) {
            mPersonal = personal
            notifyViewTypes()
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces only the sign-in data. Passing null drops the sign-in row on the rebuild, while the
     * Personal rows stay as they were.
     */
    fun setNewData(signInInfo: SignInInfo?) {
        synchronized(this) {
            mSignInInfo = signInInfo
            notifyViewTypes()
            notifyDataSetChanged()
        }
    }

    /**
     * These values serve both as RecyclerView view types and as the click tags read back in
     * onPersonalCardClick, so each value must stay distinct.
     */
    companion object {
        private const val TYPE_USER_INFO = 0
        private const val TYPE_PERIOD = 1
        private const val TYPE_WEIGHT = 2
        private const val TYPE_COUNTING = 3
        private const val TYPE_COUNTDOWN = 4
        private const val TYPE_BILL = 5
        private const val TYPE_SIGNIN_INFO = 6
    }
}
