/*
 * Shows a list of weight records as a horizontally scrolling line chart with one point per dated
 * entry. setWeightDatas stores the list and, when it is non-empty, generateValues builds the
 * points, X date labels and Y scale and writes bottomY and topY. resetViewport then reads those
 * two fields to set the visible range, so the two methods must run in that order. Tapping the view
 * toggles value labels on the shared line.
 */
package com.tellario.android.ui.widget.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tellario.android.model.common.Dictionary;
import com.tellario.android.utils.DateUtils;
import com.tellario.android.utils.DensityUtils;
import com.tellario.android.utils.MathUtils;
import com.selritra.color.app.Apps;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class PersonalWeightView extends LineChartView {

    public interface OnPointClickListener {
    }

    /**
     * bottomY starts at 0 and topY at 200; generateValues overwrites both before resetViewport
     * uses them.
     */
    private int bottomY, topY = 200;
    private List<Dictionary> mWeights;
    /**
     * Created on the first generateValues call and kept afterwards; later calls reuse it without
     * replacing its points.
     */
    private Line mLine;

    public PersonalWeightView(Context context) {
        this(context, null);
    }

    public PersonalWeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalWeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setListeners();
        // Zoom type is horizontal but zooming is switched off, and scrolling inside a container is
        // enabled horizontally.
        setZoomType(ZoomType.HORIZONTAL);
        setZoomEnabled(false);
        setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
    }

    private void setListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The line exists only once data has been set, so taps before that do nothing.
                if (mLine != null) {
                    mLine.setHasLabels(!mLine.hasLabels());
                }
            }
        });
    }

    private void initLCView() {
        // Null or empty input returns early and leaves the chart and its visibility unchanged.
        if (mWeights == null || mWeights.size() == 0) {
            return;
        }
        generateValues();
        resetViewport();
        setVisibility(VISIBLE);
    }

    private void resetViewport() {
        final Viewport v = new Viewport(getMaximumViewport());
        v.bottom = bottomY;
        v.top = topY;
        v.left = 0;
        if (mWeights != null && mWeights.size() > 0) {
            // Width is one slot for the empty index 0 plus one per entry; at most 31 units show
            // at once.
            v.right = mWeights.size() + 1;
        } else {
            v.right = 31;
        }
        setMaximumViewport(v);
        // The maximum viewport spans all entries while the current one shows at most 31 units; for
        // 40 entries right becomes 41, 0 to 31 is shown and the rest is reached by scrolling.
        final Viewport current = new Viewport(v);
        current.right = Math.min(v.right, 31);
        setCurrentViewport(current);
    }

    private void generateValues() {
        final List<PointValue> pointValues = new ArrayList<>();
        final List<AxisValue> axisXValues = new ArrayList<>();
        final List<AxisValue> axisYValues = new ArrayList<>();

        int maxY = 0;
        int minY = 0;
        // Runs size + 1 times: index 0 is an empty X slot and index i plots entry i - 1.
        for (int i = 0; i < mWeights.size() + 1; i++) {
            if (i == 0) {
                axisXValues.add(new AxisValue(i).setLabel(""));
                // Min and max start from the first entry's value divided by 1000, passed through
                // scaleFloat with 1 and truncated to int.
                minY = (int) MathUtils.scaleFloat(mWeights.get(0).getFloat("value") / 1000, 1);
                maxY = minY;
            } else {
                Dictionary weightInfo = mWeights.get(i - 1);
                float weight = MathUtils.scaleFloat(weightInfo.getFloat("value") / 1000, 1);
                long showTime = DateUtils.parserShowDate(weightInfo.getString("showDate"));

                // Entries whose date parses to 0 get neither a point nor a label, yet still count
                // toward min and max below.
                if (showTime != 0) {
                    axisXValues.add(new AxisValue(i).setLabel(formatXValue(showTime)));
                    pointValues.add(new PointValue(i, weight));
                }
                if (maxY < weight) {
                    maxY = (int) weight;
                }
                if (minY > weight) {
                    minY = (int) weight;
                }
            }
        }
        int space;
        int range = maxY - minY;
        // The tick step widens with the spread: 10 or less gives 2, up to 20 gives 5, up to 50
        // gives 10, and anything larger gives 20.
        if (range <= 10) {
            space = 2;
        } else if (range <= 20) {
            space = 5;
        } else if (range <= 50) {
            space = 10;
        } else {
            space = 20;
        }
        // The bottom is two steps below minY rounded down to the step and floored at 0; the top is
        // two steps above maxY rounded up. For minY 48 and maxY 56 the step is 2, bottomY 44 and
        // topY 60, with ticks 44 to 58 plus the unit label at 60.
        bottomY = Math.max((minY / space - 2) * space, 0);
        double maxYInSpaces = maxY * 1.0 / space;
        topY = (int) (Math.ceil(maxYInSpaces) * space + space * 2);
        for (int i = bottomY; i < topY; i += space) {
            axisYValues.add(new AxisValue(i).setLabel(String.valueOf(i)));
        }
        axisYValues.add(new AxisValue(topY).setLabel("(kg)"));

        final int r = DensityUtils.dp2px(getResources(), 1);
        final int sw = DensityUtils.dp2px(getResources(), 0.5f);

        if (mLine == null) {
            mLine = new Line(pointValues);
            mLine.setColor(0xFF31B2FE).setPointColor(0xFF31B2FE).setCubic(false)
                    .setPointRadius(r)
                    .setStrokeWidth(sw)
                    .setFormatter(new SimpleLineChartValueFormatter(1));
        }

        final List<Line> lines = new ArrayList<>();
        lines.add(mLine);
        final LineChartData data = new LineChartData(lines);

        final Axis axisX = new Axis();
        axisX.setAutoGenerated(true);
        axisX.setHasLines(true);
        axisX.setMaxLabelChars(6);
        axisX.setValues(axisXValues);
        axisX.setTextColor(0xFF000000);
        data.setAxisXBottom(axisX);

        final Axis axisY = new Axis();  // Y axis
        axisY.setValues(axisYValues);
        axisY.setTextSize(13);
        axisY.setMaxLabelChars(4);
        axisY.setHasLines(true);
        axisY.setTextColor(0xFF000000);
        data.setAxisYLeft(axisY);

        setLineChartData(data);
    }

    /**
     * 根据timestamp格式化成目标格式，如 08.23
     */
    @SuppressWarnings("all")
    private String formatXValue(final long timestamp) {
        // Formats as month.day in the app locale; a zero timestamp gives an empty label.
        return timestamp == 0 ? "" : new SimpleDateFormat("MM.dd", Apps.INSTANCE.getLocale())
                .format(new Date(timestamp));
    }

    /**
     * Keeps the given list by reference and rebuilds the chart from it.
     */
    public void setWeightDatas(List<Dictionary> weights) {
        mWeights = weights;
        initLCView();
    }

    public void setOnPointClickListener(final OnPointClickListener l) {

    }
}
