/*
 * Plots weight records as a line chart over their position in the list and reports taps on points.
 * setWeightDatas stores the list. generateValues then builds the points, the axis labels and the Y
 * range in bottomY and topY, and resetViewport, which must run after it, fits the viewport to that
 * range and to the record count. Tapping a point sends a SimpleDiary with that record's show date
 * to the OnPointClickListener, and tapping the view toggles the line's value labels.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.model.WeightModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class RecordWeightView extends LineChartView {

    private LineChartData lineChartData;
    private Line mLine;

    private OnPointClickListener mOnPointClickListener;
    private List<WeightModel> mWeightRecords;

    /**
     * generateValues replaces this value and resetViewport reads it.
     */
    private int topY = 200;
    private int bottomY;
    private int intervalY = 5;

    public RecordWeightView(Context context) {
        this(context, null, 0);
    }

    public RecordWeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordWeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setListeners();
        // Allows zoom only along X and tells the chart that it sits in a horizontally scrolling
        // parent.
        setZoomType(ZoomType.HORIZONTAL);
        setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
    }

    private void setListeners() {
        setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                // The record index is taken from the point's x, since record k is plotted at
                // x = k + 1 even when records with a zero date were skipped in generateValues.
                int recordIndex = (int) value.getX() - 1;
                if (mOnPointClickListener != null && mWeightRecords != null && mWeightRecords.size() > recordIndex) {
                    WeightModel weightModel = mWeightRecords.get(recordIndex);
                    if (weightModel != null) {
                        // Only the show date is filled in on the SimpleDiary passed to the
                        // listener.
                        SimpleDiary simpleDiary = new SimpleDiary();
                        simpleDiary.showDate = weightModel.getShowDate();
                        mOnPointClickListener.onPointClick(simpleDiary);
                    }
                }
            }

            @Override
            public void onValueDeselected() {
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the value labels on the line; nothing happens before the first data set.
                if (mLine != null)
                    mLine.setHasLabels(!mLine.hasLabels());
            }
        });
    }

    public void setWeightDatas(List<WeightModel> weightRecords) {
        mWeightRecords = weightRecords;
        initLCView();
    }

    private void initLCView() {
        // A null or empty list leaves the chart and its visibility as they were.
        if (mWeightRecords == null || mWeightRecords.size() == 0) {
            return;
        }

        generateValues();

        resetViewport();

        setVisibility(View.VISIBLE);
    }

    private void resetViewport() {
        // Starts from the current maximum viewport and overrides all four edges with the range
        // computed by generateValues.
        Viewport v = new Viewport(getMaximumViewport());

        v.bottom = bottomY;
        v.top = topY;
        v.left = 0;
        if (mWeightRecords != null && mWeightRecords.size() > 0) {
            // The maximum viewport spans n + 1 units, so the last point at x = n stays inside, and
            // at most 31 units are visible at once. Five records give right = 6, and 40 records
            // give 41 with 31 visible.
            v.right = mWeightRecords.size() + 1;
        } else {
            v.right = 31;
        }

        setMaximumViewport(v);
        // The visible window keeps the same top and bottom and starts at x = 0.
        Viewport current = new Viewport(v);
        current.right = Math.min(v.right, 31);
        setCurrentViewport(current);
    }


    private void generateValues() {

        List<PointValue> mPointValues = new ArrayList<>();

        List<AxisValue> mAxisXValues = new ArrayList<>();
        List<AxisValue> mAxisYValues = new ArrayList<>();

        int maxValueY = 0;
        int minValueY = 0;

        // Runs n + 1 times. Index 0 adds an empty X label at x = 0 and seeds min and max from the
        // first weight, and each later index k plots record k - 1 at x = k.
        for (int i = 0; i < mWeightRecords.size() + 1; ++i) {
            if (i == 0) {
                mAxisXValues.add(new AxisValue(i).setLabel(""));
                minValueY = maxValueY = (int) mWeightRecords.get(0).getWeight();
                continue;
            }
            WeightModel weightModel = mWeightRecords.get(i - 1);
            long dateTimeMills = weightModel.getDateInMillis();

            // A record with a zero date gets neither a point nor an X label, but it still counts
            // toward the Y range.
            if (dateTimeMills != 0) {
                mAxisXValues.add(new AxisValue(i).setLabel(formatXValue(dateTimeMills)));
                mPointValues.add(new PointValue(i, weightModel.getWeight()));
            }

            // Min and max are truncated to int: records 50.6 then 53.2 give min 50 and max 53.
            if (maxValueY < weightModel.getWeight()) {
                maxValueY = (int) weightModel.getWeight();
            }
            if (minValueY > weightModel.getWeight()) {
                minValueY = (int) weightModel.getWeight();
            }
        }

        //计算Y轴坐标，确定Y轴显示区域和刻度间隔
        int diff = maxValueY - minValueY;
        // The tick step grows with the spread: up to 10 gives 2, up to 20 gives 5, up to 50 gives
        // 10, and anything larger gives 20.
        if (diff <= 10) {
            intervalY = 2;
        } else if (diff <= 20) {
            intervalY = 5;
        } else if (diff <= 50) {
            intervalY = 10;
        } else {
            intervalY = 20;
        }
        //Y区间确定 启用基准
        bottomY = Math.max((minValueY / intervalY - 2) * intervalY, 0);
        topY = (int) ((Math.ceil(maxValueY * 1.0 / intervalY)) * intervalY + intervalY * 2);
        // 基准差为2个间距
        for (int i = bottomY; i < topY; i += intervalY) {
            mAxisYValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
        }

        mAxisYValues.add(new AxisValue(topY).setLabel("(kg)"));

        int lineColor = Color.parseColor("#ff96aa");

        // The Line is built only while mLine is null. Later calls keep the same Line and its label
        // toggle state, and replace its points.
        if (mLine == null) {
            // Value labels are shown with one decimal digit.
            mLine = new Line(mPointValues).setColor(lineColor).setCubic(false)
                    .setFormatter(new SimpleLineChartValueFormatter(1));
        } else {
            mLine.setValues(mPointValues);
        }

        List<Line> lines = new ArrayList<>();
        lines.add(mLine);

        lineChartData = new LineChartData(lines);

        Axis axisX = new Axis();
        axisX.setAutoGenerated(true);
        axisX.setHasLines(true);
        // Six characters leave room for the five-character MM.dd labels; the Y axis allows four,
        // the width of its (kg) label.
        axisX.setMaxLabelChars(6);
        axisX.setValues(mAxisXValues);
        lineChartData.setAxisXBottom(axisX);

        Axis axisY = new Axis();
        axisY.setValues(mAxisYValues);
        axisY.setTextSize(13);
        axisY.setMaxLabelChars(4);
        axisY.setHasLines(true);
        axisY.setTextColor(lineColor);
        lineChartData.setAxisYLeft(axisY);

        setLineChartData(lineChartData);

    }

    /**
     * Formats the date as a two-digit month and day joined by a dot, in the default time zone;
     * zero returns an empty string.
     */
    private String formatXValue(long timeMills) {
        String result = "";
        if (timeMills == 0) {
            return result;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd");
        result = simpleDateFormat.format(new Date(timeMills));

        return result;
    }

    public void setOnPointClickListener(OnPointClickListener onPointClickListener) {
        mOnPointClickListener = onPointClickListener;
    }

    /**
     * Receives the diary entry for a tapped point.
     */
    public interface OnPointClickListener {
        void onPointClick(SimpleDiary simpleDiary);
    }
}
