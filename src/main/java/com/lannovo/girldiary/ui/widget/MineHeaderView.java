/*
 * A header view for the personal-center page that shows the user's avatar, name and birth date
 * above a vertical summary list. The summary list is rebuilt from a MineModel: current or next
 * period, diary count, weight change, each countdown and anniversary, this month's bill, and
 * today's lessons split into morning, afternoon and night. Callers inject the model with
 * setMineModel, the hosting fragment with setFragment, and refresh the avatar area with
 * initUserInfoView. The day counts worked out for countdowns and anniversaries are stored in a
 * static map shared by every instance and read back through getCyDownCyonModelDaysBtw.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.model.Bill;
import com.lannovo.girldiary.model.BillMonthStatisticsRecord;
import com.lannovo.girldiary.model.CountDownModel;
import com.lannovo.girldiary.model.CountingModel;
import com.lannovo.girldiary.model.CtDownCyonModel;
import com.lannovo.girldiary.model.LessonList;
import com.lannovo.girldiary.model.LessonSchedule;
import com.lannovo.girldiary.model.MineModel;
import com.lannovo.girldiary.model.Period;
import com.lannovo.girldiary.model.Summary;
import com.lannovo.girldiary.model.UserInfo;
import com.lannovo.girldiary.ui.activity.EditUserActivity;
import com.lannovo.girldiary.ui.fragment.BaseFragment;
import com.lannovo.girldiary.ui.fragment.MineDiaryPager;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.lannovo.girldiary.utils.PeriodUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心主页的头部view（包括上方的头像和下方的生理期那些TextView）
 *
 */
public class MineHeaderView extends RelativeLayout {
    private Context mContext;
    // 用户头像
    private SimpleDraweeView mIVUserPortrait;
    // 用户名字
    private TextView mTVUserName;
    // 用户生日
    private TextView mTVUserBirth;
    // 用户信息整体
    private LinearLayout mLLSummary;
    // 鼻子
    private ImageView mIVNose;
    /**
     * Null until setMineModel is called; while null, initView hides the summary list.
     */
    private MineModel mMineModel;
    /**
     * Used to launch the edit-profile screen and the diary pager; the avatar click checks it for
     * null before using it.
     */
    private BaseFragment mFragment;

    // 缓存每个倒数日/纪念日计算出的天数
    private static Map<CtDownCyonModel, Integer> mCountDaysBtwMap = new HashMap<>();

    public MineHeaderView(Context context) {
        this(context, null);
    }

    public MineHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, starts with the summary hidden, then runs initView with
     * a null model so the summary stays empty until data arrives.
     */
    public MineHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.mine_list_header_view, this);
        mIVUserPortrait = (SimpleDraweeView) findViewById(R.id.iv_userportrait_header_mine);
        mTVUserName = (TextView) findViewById(R.id.tv_username_header_mine);
        mTVUserBirth = (TextView) findViewById(R.id.tv_userbirth_header_mine);
        mIVNose = (ImageView) findViewById(R.id.iv_nose);
        mLLSummary = (LinearLayout) findViewById(R.id.ll_summary_header_mine);
        mLLSummary.setVisibility(GONE);

        initView();
        setListeners();
    }

    private void setListeners() {
        // 用户头像点击事件监听
        mIVUserPortrait.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs first, so nothing happens offline; when online, a
                // logged-out user is sent to login instead of the edit screen.
                if (NetworkUtil.checkNetworkState(getContext(), R.string.no_connection_or_net_instable)) {
                    if (UserManager.isLogin()) {
                        if (mFragment != null) {
                            mFragment.startActivity(new Intent(mContext, EditUserActivity.class));
                        }
                    } else {
                        UserManager.toLogin(getContext());
                    }
                }
            }
        });
    }

    /**
     * Replacing the model always triggers a full rebuild of the summary rows.
     */
    public void setMineModel(MineModel newModel) {
        mMineModel = newModel;
        initView();
    }

    /**
     * 登录后初始化头像view
     */
    public void initUserInfoView() {
        // When logged out, the avatar, name and birth text are cleared so a previous user's data
        // does not remain visible.
        if (UserManager.isLogin()) {
            UserInfo userInfo = UserManager.getUserInfo();
            if (userInfo != null) {
                // The avatar URL is built for a 122dp square converted to pixels; an empty image
                // sign leaves the current image in place.
                if (!TextUtils.isEmpty(userInfo.getHeadImageSign())) {
                    mIVUserPortrait.setImageURI(Uri.parse(PosterUtil
                            .genImageUrl(userInfo.getHeadImageSign(),
                                    DensityUtil.dip2px(getContext(), 122),
                                    DensityUtil.dip2px(getContext(), 122))));
                }
                mTVUserName.setText(userInfo.getNickName());
                // Birth text is set only when year, month and day are all non-zero, giving e.g.
                // 1995.6.8; otherwise the earlier text is kept.
                if (userInfo.getBirthYear() != 0 && userInfo.getBirthMonth() != 0 && userInfo.getBirthDay() != 0) {
                    mTVUserBirth.setText(userInfo.getBirthYear() + "." +
                            userInfo.getBirthMonth() + "." + userInfo.getBirthDay());
                }
            }
        } else {
            mIVUserPortrait.setImageURI(Uri.parse(""));
            mTVUserName.setText("");
            mTVUserBirth.setText("");
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // 鼻子默认显示
        mIVNose.setImageResource(R.mipmap.mine_nose_long);

        // With no model there is nothing to show, so old rows are dropped and the block is hidden.
        if (null == mMineModel) {
            mLLSummary.removeAllViews();
            mLLSummary.setVisibility(GONE);
        } else {
            mLLSummary.setVisibility(VISIBLE);
            // Old rows are removed first so that repeated calls do not stack duplicate entries.
            if (mLLSummary.getChildCount() > 0) {
                mLLSummary.removeAllViews();
            }

            // 生理期
            Period period = mMineModel.getPeriod();
            if (period != null) {
                TextViewWithDot periodTextView = getTextViewWithDot();

                // 当前处于生理期的情况
                int intervalDays = PeriodUtil.getIntervalDay(System.currentTimeMillis(), period);
                // A result of -1 means today is not inside a period; any other value is the day
                // number within the current period.
                if (intervalDays != -1) {
                    periodTextView.setText(makePeriodSpanned2(intervalDays));
                    mLLSummary.addView(periodTextView);
                } else {
                    // 不在生理期，显示下次生理期日期
                    long nextPeriodMensesTime = PeriodUtil.getNextPeriodMensesTime(System.currentTimeMillis(), period);
                    // Only a positive timestamp is shown, so a period with no predictable next
                    // date adds no row.
                    if (nextPeriodMensesTime > 0) {
                        String periodDay = DateUtil.format(nextPeriodMensesTime, "MM.dd");
                        periodTextView.setText(makePeriodSpanned(periodDay));
                        mLLSummary.addView(periodTextView);
                    }
                }
            }

            // 基础数据相关
            Summary summary = mMineModel.getSummary();
            if (summary != null) {
                // 日记统计
                if (summary.getDiaryCount() > 0) {
                    // This row is inserted at index 0, so it appears above the period row even
                    // though it is built after it; tapping it opens the diary pager and logs the
                    // all_diary_click event.
                    TextView diaryTextView = new TextView(mContext);
                    diaryTextView.setText(makeDiarySpanned(summary.getDiaryCount()));
                    diaryTextView.setTextSize(16);
                    diaryTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFragment.startFragment(MineDiaryPager.class);
                            StatisticsUtil.onEvent(mFragment.getContext(), "all_diary_click");
                        }
                    });
                    diaryTextView.setGravity(Gravity.CENTER);
                    mLLSummary.addView(diaryTextView, 0);
                }

                // 体重变化
                if (summary.getWeightChange() < 1000000) {
                    // This row is added only when the raw weight change is below 1000000; the
                    // kilogram value is what gets displayed.
                    TextViewWithDot weightTextView = getTextViewWithDot();
                    weightTextView.setText(makeWeightSpanned(summary.getWeightChangeKG()));
                    mLLSummary.addView(weightTextView);
                }
            }

            // 用户所有的倒数日
            List<CountDownModel> countDownModels = mMineModel.getCountdown();
            // Each countdown gets its own dotted row, and building the row also stores its day
            // count in the shared map.
            if (countDownModels != null) {
                for (CountDownModel countDownModel : countDownModels) {
                    TextViewWithDot countDownTextView = getTextViewWithDot();
                    countDownTextView.setText(makeCountDownSpanned(countDownModel));
                    mLLSummary.addView(countDownTextView);
                }
            }

            // 用户所有的纪念日
            List<CountingModel> countingModels = mMineModel.getCounting();
            if (countingModels != null) {
                for (CountingModel countingModel : countingModels) {
                    TextViewWithDot countingTextView = getTextViewWithDot();
                    countingTextView.setText(makeCountingSpanned(countingModel));
                    mLLSummary.addView(countingTextView);
                }
            }

            // 本月账目统计
            Bill bill = mMineModel.getBill();
            if (bill != null) {
                // Calendar.MONTH is zero-based, so 1 is added before comparing; in March, MONTH is
                // 2 and the bill must report month 3.
                if (bill.data != null && bill.data.getMonth() == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    TextViewWithDot billTextView = getTextViewWithDot();
                    billTextView.setText(makeBillSpanned(bill.data));
                    mLLSummary.addView(billTextView);
                }
            }

            // 显示课程表
            LessonList lessonList = mMineModel.getLesson();
            // The three period lists stay null when the lesson data is null; they are created
            // together, so either all three exist or none do, which is why the size checks further
            // down need no null guard.
            List<LessonSchedule> lessonSchedules = null;
            if (lessonList != null) {
                lessonSchedules = lessonList.getData();
                // 显示的是从小到大的课程序号
                List<LessonSchedule> morningLessonsList = null;
                List<LessonSchedule> afternoonLessonsList = null;
                List<LessonSchedule> nightLessonsList = null;
                if (lessonSchedules != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // DAY_OF_WEEK uses Calendar's numbering, which starts with Sunday as 1, so
                    // each schedule's day-of-week value is compared on that same scale.
                    int currentDay = calendar.get(Calendar.DAY_OF_WEEK);

                    morningLessonsList = new ArrayList<>();
                    afternoonLessonsList = new ArrayList<>();
                    nightLessonsList = new ArrayList<>();
                    for (LessonSchedule schedule : lessonSchedules) {
                        if (schedule.getDayOfWeek() == currentDay) {
                            // Lesson numbers 1 to 4 count as morning, 5 to 8 as afternoon, and 9
                            // and above as night; for example, lesson 8 goes to afternoon and
                            // lesson 9 to night.
                            if (schedule.getLessonOfDay() < 5) {
                                // 上午
                                morningLessonsList.add(schedule);
                            } else if (schedule.getLessonOfDay() < 9) {
                                // 下午
                                afternoonLessonsList.add(schedule);
                            } else {
                                // 晚上
                                nightLessonsList.add(schedule);
                            }
                        }
                    }

                    sortLessonsList(morningLessonsList);
                    sortLessonsList(afternoonLessonsList);
                    sortLessonsList(nightLessonsList);
                }

                // A single dotted heading is added only if at least one of the three periods has a
                // lesson today; each non-empty period then gets its own line under it.
                if ((morningLessonsList != null && morningLessonsList.size() > 0) ||
                        (afternoonLessonsList != null && afternoonLessonsList.size() > 0)
                        || (nightLessonsList != null && nightLessonsList.size() > 0)) {
                    TextViewWithDot lessonScheduleTV = getTextViewWithDot();
                    lessonScheduleTV.setText(getResources().getString(R.string.today_lesson));
                    mLLSummary.addView(lessonScheduleTV);

                    // Each line has the form label, four spaces, then one entry per lesson in
                    // ascending order, as built by genLessonNameSB.
                    if (morningLessonsList.size() > 0) {
                        StringBuilder morningLessonSB = new StringBuilder();
                        morningLessonSB.append(getString(R.string.morning) + "    ");
                        for (LessonSchedule lessonSchedule : morningLessonsList) {
                            genLessonNameSB(morningLessonSB, lessonSchedule);
                        }
                        // The lesson lines use the variant created with false, which sets them
                        // apart from the dotted heading row above them.
                        TextViewWithDot morningLessonTV = getTextView();
                        morningLessonTV.setText(morningLessonSB.toString());
                        mLLSummary.addView(morningLessonTV);
                    }

                    if (afternoonLessonsList.size() > 0) {
                        StringBuilder afternoonLessonSB = new StringBuilder();
                        afternoonLessonSB.append(getString(R.string.afternoon) + "    ");
                        for (LessonSchedule lessonSchedule : afternoonLessonsList) {
                            genLessonNameSB(afternoonLessonSB, lessonSchedule);
                        }
                        TextViewWithDot afternoonLessonTV = getTextView();
                        afternoonLessonTV.setText(afternoonLessonSB.toString());
                        mLLSummary.addView(afternoonLessonTV);
                    }

                    if (nightLessonsList.size() > 0) {
                        StringBuilder nightLessonSB = new StringBuilder();
                        nightLessonSB.append(getString(R.string.at_night) + "    ");
                        for (LessonSchedule lessonSchedule : nightLessonsList) {
                            genLessonNameSB(nightLessonSB, lessonSchedule);
                        }
                        TextViewWithDot nightLessonTV = getTextView();
                        nightLessonTV.setText(nightLessonSB.toString());
                        mLLSummary.addView(nightLessonTV);
                    }
                }
            }

            // If every section was skipped, for example when no period, summary, countdowns, bill
            // or lessons apply, the block is hidden again.
            if (mLLSummary.getChildCount() == 0) {
                mLLSummary.setVisibility(GONE);
            }
        }
    }

    /**
     * Shorthand for looking up a string resource from this view's resources.
     */
    private String getString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    /**
     * Same as above, with format arguments passed on to Resources.getString.
     */
    private String getString(@StringRes int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /**
     * Builds the variant used for the lesson lines beneath the heading.
     */
    @NonNull
    private TextViewWithDot getTextView() {
        TextViewWithDot twd = new TextViewWithDot(mContext, false);
        return twd;
    }

    /**
     * Builds the dotted row used for each main summary entry.
     */
    @NonNull
    private TextViewWithDot getTextViewWithDot() {
        TextViewWithDot twd = new TextViewWithDot(mContext);
        return twd;
    }

    /**
     * 对每天的课程按照每节课的时间进行排序（从小到大）
     *
     * @param morningLessonsList 要排序的课程列表
     */
    private void sortLessonsList(List<LessonSchedule> morningLessonsList) {
        // Null and empty lists are skipped; the sort is in place and ordered by lesson number.
        if (morningLessonsList != null && morningLessonsList.size() > 0) {
            Collections.sort(morningLessonsList, new ComparatorLesson());
        }
    }

    /**
     * 生成课程名称的SB
     *
     * @param sb       追加课程名称的StringBuilder
     * @param schedule 课程
     */
    private void genLessonNameSB(StringBuilder sb, LessonSchedule schedule) {
        // Appends one entry made of the two surrounding string resources around the lesson number,
        // then the lesson name and two spaces as a separator.
        sb.append(getString(R.string.article));
        sb.append(schedule.getLessonOfDay());
        sb.append(getString(R.string.festival));
        sb.append(schedule.getName());
        sb.append("  ");
    }

    /**
     * 汇总信息区域是否有内容
     *
     * @return 是否是可见的
     */
    public boolean isSummaryLLVisible() {
        // Reports whether the summary block currently holds any rows, which after initView matches
        // whether it is shown.
        if (mLLSummary != null && mLLSummary.getChildCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 生成日记数量的spanned字符串
     *
     * @param diaryCount 日记数量
     * @return 生成的span
     */
    private Spanned makeDiarySpanned(int diaryCount) {
        // Renders the count in large bold pink, followed by the grey unit and label text.
        return Html.fromHtml(makeBigRedText("" + diaryCount) +
                makeNormalText(getString(R.string.piece) + " " + getResources().getString(R.string.diary)));
    }

    /**
     * 生成下次生理期到来日期的spanned字符串
     *
     * @param periodDate 生理期到来日期
     * @return 生成的span
     */
    private Spanned makePeriodSpanned(String periodDate) {
        // The date string is expected in MM.dd form, as produced in initView.
        return Html.fromHtml(makeRedText(periodDate) +
                makeNormalText(getString(R.string.aunt_visited)));
    }

    /**
     * 生成当前生理期第几天的spanned字符串
     *
     * @param periodDate 生理期的第几天
     * @return 生成的span
     */
    private Spanned makePeriodSpanned2(int periodDate) {
        // Puts the day number in pink between the grey prefix and suffix text.
        return Html.fromHtml(makeNormalText(getString(R.string.today_is_the_first_menstrual_period)) +
                makeRedText("" + periodDate) +
                makeNormalText(getString(R.string.day)));
    }

    /**
     * 生成体重变化的spanned字符串(无变化，增重，减重)
     *
     * @param weight 体重改变的值
     * @return 生成的span
     */
    private Spanned makeWeightSpanned(float weight) {
        String weightReuslt;
        // The sign picks the wording: a gain shows the value as is, a loss is negated so that -1.5
        // appears as 1.5kg under the reduction label, and zero shows the no-change text with no
        // number.
        if (weight > 0) {
            weightReuslt = makeNormalText(getString(R.string.weight_gain)) +
                    makeRedText(weight + "kg");
        } else if (weight < 0) {
            weightReuslt = makeNormalText(getString(R.string.weight_reduction)) +
                    makeRedText(-1 * weight + "kg");
        } else {
            weightReuslt = makeNormalText(getString(R.string.no_change_in_body_weight));
        }
        return Html.fromHtml(weightReuslt);
    }

    /**
     * 生成所有的倒数日的spanned字符串（距离XXX还有多少天，一共打卡了几次）
     *
     * @param countDownModel 倒数日model
     * @return 生成的span
     */
    private Spanned makeCountDownSpanned(CountDownModel countDownModel) {
        // 距离结束时间的天数
        int days = (int) (DateUtil.millis2day(countDownModel.getEndTime() * 1000L) -
                DateUtil.millis2day(System.currentTimeMillis()));
        // The end time is in seconds, so it is multiplied by 1000 before converting to days; the
        // difference in day numbers is cached for this model and then shown as days left and the
        // check-in count.
        mCountDaysBtwMap.put(countDownModel, days);
        return Html.fromHtml(makeNormalText(getString(R.string.distance) + countDownModel.getName() + getString(R.string.and_also)) +
                makeRedText(days + getString(R.string.day)) +
                makeNormalText("," + getString(R.string.punch) + countDownModel.getEnrollCount() + getString(R.string.secondary)));
    }

    /**
     * 生成用户所有的纪念日的spanned字符串（某纪念日过去了多少天，一共打卡了几次）
     *
     * @param countingModel 纪念日model
     * @return 生成的span
     */
    private Spanned makeCountingSpanned(CountingModel countingModel) {
        // 与纪念日标签使用相同的天数计算
        int diffDays = DiaryItemCountingTag.getCountingDays(System.currentTimeMillis(), countingModel.getStartTime() * 1000L);
        // Counts the days the same way as the anniversary tag so both places show the same number;
        // the result is cached for this model before the text is built.
        mCountDaysBtwMap.put(countingModel, diffDays);
        return Html.fromHtml(
                makeNormalText(countingModel.getName()) +
                        makeRedText(getString((R.string.article)) + diffDays + getString(R.string.day)) +
                        makeNormalText("," + getString(R.string.punch) + countingModel.getEnrollCount() + getString(R.string.secondary)));
    }

    /**
     * 生成本月收入支出的spanned字符串(本月收入XXXX元,支出XXXX元)
     *
     * @param billData 账目model
     * @return 生成的span
     */
    private Spanned makeBillSpanned(BillMonthStatisticsRecord billData) {
        // Income and expense values are inserted as given, each followed by the currency unit
        // string and shown in pink.
        return Html.fromHtml(
                makeNormalText(getString(R.string.month_revenue)) +
                        makeRedText(billData.billin + getString(R.string.yuan)) +
                        makeNormalText("," + getString(R.string.expenditure)) +
                        makeRedText(billData.billout + getString(R.string.yuan)));
    }

    private String makeNormalText(String normalText) {
        // Wraps text in a grey font tag, with spaces on both sides so neighbouring fragments stay
        // apart after HTML parsing.
        return "<font color=\"#777777\"> " + normalText + " </font> ";
    }

    private String makeRedText(String redText) {
        // Wraps text in the pink highlight color used for numbers and dates.
        return "<font color=\"#ff96aa\"> " + redText + " </font> ";
    }

    private String makeBigRedText(String bigRedText) {
        // Same pink as makeRedText, with the text also made bold; used for the diary count.
        return "<font color=\"#ff96aa\">  <b> " + bigRedText + " </b>  </font> ";
    }

    /**
     * Must be set before the diary row can be tapped, because that click uses the fragment without
     * a null check.
     */
    public void setFragment(BaseFragment mineFragment) {
        mFragment = mineFragment;
    }

    /**
     * Sorts lessons in ascending lesson-number order; subtracting is fine here because lesson
     * numbers are small.
     */
    private class ComparatorLesson implements Comparator<LessonSchedule> {
        @Override
        public int compare(LessonSchedule lhs, LessonSchedule rhs) {
            // A negative result puts lhs first; for example, lessons 3 and 1 give 2, so lesson 1
            // sorts before lesson 3.
            return lhs.getLessonOfDay() - rhs.getLessonOfDay();
        }
    }

    /**
     * 获得此处Header为倒数日/纪念日计算出的天数
     *
     * @param ctDownCyonModel 倒数正计基本数据
     * @return 天数，没有记录时为0
     */
    public static int getCyDownCyonModelDaysBtw(CtDownCyonModel ctDownCyonModel) {
        // Returns the value cached when a row was last built for an equal model key; 0 is returned
        // when no row was built, so a genuine zero-day result and a missing entry look the same to
        // the caller.
        if (mCountDaysBtwMap != null && mCountDaysBtwMap.containsKey(ctDownCyonModel)) {
            return mCountDaysBtwMap.get(ctDownCyonModel);
        }
        return 0;
    }
}
