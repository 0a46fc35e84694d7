/*
 * Collects finger strokes in pen mode, draws them as smoothed quadratic paths, and converts them
 * to and from JSON or a list. A touch sequence goes through touchStart on down, touchMove on move
 * and touchUp on up, and touchUp appends the finished PenLine to mPenLines. onDraw then paints
 * every stored line plus the stroke still in progress. Undo moves the last line onto a redo stack,
 * redo moves it back, and finishing a new stroke empties that stack. genPenList and
 * setPenData(List) exchange deep copies whose points go through handleData and restoreData with
 * Constants.AppParams.mScreenW.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.model.PenLine;
import com.lannovo.girldiary.model.Point;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PenLayout extends RelativeLayout {

    /**
     * touchUp adds PEN_MODE here once per finished stroke; undo and redo in this class leave the
     * list unchanged.
     */
    protected List<Character> mCharactersBack;
    protected List<Character> mCharactersNext;
    private Paint mPaint;
    private Path mPath;
    public static final char PEN_MODE = 1;
    public static final char LACE_MODE = 2;

    /**
     * Starts at the char default 0, so touches reach the stroke code only after mCurrentMode is
     * set to PEN_MODE; any other value passes events to RelativeLayout.
     */
    protected char mCurrentMode;

    /**
     * Last accepted touch point, used as the next curve control point and as the origin of the 4
     * px move threshold.
     */
    private float mX, mY;

    /**
     * True between ACTION_DOWN and ACTION_UP; while true, drawAllPath also paints mPath, the
     * stroke not yet added to mPenLines.
     */
    private boolean isUp;

    //保存每一笔数据
    private PenLine mCrrentPenLine;

    // 总的笔记数据
    private List<PenLine> mPenLines;

    //撤销栈
    private Stack<PenLine> mPenLinestack;

    private Point mPoint;

    /**
     * Copied into each new PenLine's lightColor in touchStart; it is null until setPenColor is
     * called.
     */
    private String color;

    public PenLayout(Context context) {
        super(context);
        init();
    }

    public PenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PenLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Builds one Paint shared by all strokes: a 60 px, round-capped, anti-aliased stroke at alpha
     * 100, handed to every PenLine.drawPath call and to the live path.
     */
    private void init() {

        mPaint = new Paint();
        mPath = new Path();
        mPaint.setColor(Color.BLUE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAlpha(100);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(60);

        mPenLines = new ArrayList<>();

        mPenLinestack = new Stack<>();

        mCharactersBack = new ArrayList<>();
        mCharactersNext = new ArrayList<>();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAllPath(canvas);
    }

    /**
     * 绘制所有已完成的笔迹，按下时再绘制当前笔迹
     *
     * @param canvas
     */
    private void drawAllPath(Canvas canvas) {

        // Stored lines are handed to their own drawPath in list order, before the in-progress
        // path.
        for (int i = 0; i < mPenLines.size(); i++) {
            mPenLines.get(i).drawPath(canvas, mPaint);
        }
        // After ACTION_UP the stroke is already in mPenLines, so painting mPath again here would
        // draw it twice.
        if (isUp) {
            canvas.drawPath(mPath, mPaint);
        }
        // Serializes every line to JSON on each draw, for the debug log.
        LogUtil.d(genPenData());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = true;
        if (mCurrentMode == PEN_MODE) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // touchStart must run first: touchMove and touchUp extend the Path and PenLine
                    // it creates.
                    isUp = true;
                    mPoint = new Point(event.getX(), event.getY());
                    touchStart(mPoint);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each MOVE builds a new Point, and touchMove stores it only if it moved at
                    // least 4 px along one axis.
                    mPoint = new Point(event.getX(), event.getY());
                    touchMove(mPoint);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    isUp = false;
                    touchUp();
                    invalidate();
                    // Finishing a new stroke drops every undone line, so redo can restore only
                    // lines undone since the last stroke.
                    mPenLinestack.clear();
                    break;
                default:
                    // Other actions, such as ACTION_CANCEL, go to RelativeLayout without calling
                    // touchUp, so no PenLine is stored for them.
                    handle = super.onTouchEvent(event);
                    break;
            }
        } else {
            handle = super.onTouchEvent(event);
        }
        return handle;
    }

    /**
     * 返回笔迹数据的JSON
     *
     * @return
     */
    public String genPenData() {
        // Produces the format that setPenData(String) reads back.
        return GsonUtil.toJson(mPenLines);
    }

    /**
     * 返回一份按屏幕宽度处理过坐标的笔迹副本
     *
     * @return
     */
    public List<PenLine> genPenList() {
        // Returns null rather than an empty list when there are no lines, when copying throws, or
        // when the copy is empty.
        if (mPenLines == null || mPenLines.isEmpty()) {
            return null;
        }

        List<PenLine> listCopy = null;
        try {
            // Copying first keeps handleData from altering the points of the lines on screen;
            // every PenLine and Point must be Serializable or deepCopy throws.
            listCopy = deepCopy(mPenLines);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (listCopy == null || listCopy.isEmpty()) {
            return null;
        }

        int screenW = Constants.AppParams.mScreenW;
        for (int i = 0; i < listCopy.size(); i++) {
            PenLine line = listCopy.get(i);
            // Lines without points stay in the result unchanged.
            if (line == null || line.points == null || line.points.isEmpty()) {
                continue;
            }
            int size = line.points.size();
            for (int j = 0; j < size; j++) {
                line.points.get(j).handleData(screenW);
            }
        }
        return listCopy;
    }

    /**
     * 反向取出数据绘制
     *
     * @param data
     */
    public void setPenData(final String data) {
        // Replaces the current lines but leaves the redo stack as it is; a null parse result
        // becomes an empty list.
        mPenLines = GsonUtil.fromJsonToList(data, new TypeToken<List<PenLine>>() {
        }.getType());
        if (mPenLines == null) {
            mPenLines = new ArrayList<>();
        }
        if (mPenLines != null) {
            for (PenLine penLine : mPenLines) {
                // Rebuilds each Path the way the live stroke was drawn: moveTo the first point,
                // quadTo with the previous point as control and the midpoint as end, then lineTo
                // the last point, which is the copy added by touchUp. Points A(0,0), B(10,0),
                // C(10,0) give moveTo(0,0), quadTo(0,0,5,0), lineTo(10,0).
                Path mPath = new Path();
                for (int i = 0; i < penLine.points.size(); i++) {
                    if (i == 0) {
                        mPath.moveTo(penLine.points.get(i).getX(), penLine.points.get(i).getY());
                    } else if (i == penLine.points.size() - 1) {
                        mPath.lineTo(penLine.points.get(i).getX(), penLine.points.get(i).getY());
                    } else {
                        mPath.quadTo(penLine.points.get(i - 1).getX(), penLine.points.get(i - 1).getY(), (penLine.points.get(i).getX() + penLine.points.get(i - 1).getX()) / 2, (penLine.points.get(i).getY() + penLine.points.get(i - 1).getY()) / 2);
                    }
                }
                penLine.mPath = mPath;
            }
        }
        // postInvalidate lets this method be called from a non-UI thread.
        postInvalidate();

    }

    /**
     * @param list 反序列化以后的数据
     */
    public synchronized void setPenData(List<PenLine> list) {
        // The current list is emptied before the new one is copied, so a null or empty argument
        // leaves the view blank.
        mPenLines.clear();
        if (list == null || list.isEmpty()) {
            invalidate();
            return;
        }
        try {
            // If copying throws, mPenLines stays the emptied list and the view is redrawn empty.
            mPenLines = deepCopy(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPenLines == null) {
            mPenLines = new ArrayList<PenLine>();
            invalidate();
            return;
        }
        int screenW = Constants.AppParams.mScreenW;
        for (int i = 0; i < mPenLines.size(); i++) {
            PenLine line = mPenLines.get(i);
            if (line == null) {
                continue;
            }
            // restoreData gets the same screen width that genPenList passes to handleData; unlike
            // setPenData(String), no Path is rebuilt here.
            for (int j = 0; line.getPoints() != null && j < line.getPoints().size(); j++) {
                ((Point) line.getPoints().get(j)).restoreData(screenW);
            }
        }

        postInvalidate();
    }


    /**
     * 深拷贝
     *
     * @param src
     * @return
     * @throws java.io.IOException
     * @throws ClassNotFoundException
     */
    public List deepCopy(List src) throws IOException, ClassNotFoundException {
        // Round-trips the list through Java serialization in memory, which copies the list and
        // every object reachable from it; each element must implement Serializable.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List dest = (List) in.readObject();
        return dest;
    }

    private void touchStart(Point point) {
        mPath = new Path();
        mPath.moveTo(point.getX(), point.getY());
        mX = point.getX();
        mY = point.getY();
        // Each stroke gets a new PenLine that starts with the down point and the colour set by
        // setPenColor.
        mCrrentPenLine = new PenLine();
        mCrrentPenLine.points = new ArrayList<>();
        mCrrentPenLine.points.add(point);
        mCrrentPenLine.lightColor = color;
    }

    private void touchMove(Point point) {
        float dx = Math.abs(point.getX() - mX);
        float dy = Math.abs(point.getY() - mY);

        // Moves under 4 px on both axes are dropped entirely. From (10,10), a point at (12,11) is
        // ignored, while (20,10) adds quadTo(10,10,15,10) and becomes the new mX, mY.
        if (dx >= 4 || dy >= 4) {
            mPath.quadTo(mX, mY, (point.getX() + mX) / 2, (point.getY() + mY) / 2);
            mX = point.getX();
            mY = point.getY();
            mCrrentPenLine.points.add(point);
        }
    }

    private void touchUp() {
        // Ends the curve at the last accepted point and stores that point again, so every saved
        // list ends with a duplicate, which setPenData(String) turns into the closing lineTo.
        mPath.lineTo(mX, mY);
        mCrrentPenLine.points.add(new Point(mX, mY));
        mCrrentPenLine.mPath = mPath;
        mPenLines.add(mCrrentPenLine);

        mCharactersBack.add(PEN_MODE);

    }

    public void undo() {
        if (isUndo()) {
            // Moves the newest line onto the redo stack and marks the diary as modified.
            PenLine penLine = mPenLines.get(mPenLines.size() - 1);
            mPenLinestack.push(penLine);
            mPenLines.remove(mPenLines.size() - 1);

            invalidate();
            DiaryDataHelper.isModify = true;
        }
    }

    /**
     * True whenever at least one line is shown.
     */
    public boolean isUndo() {
        return !mPenLines.isEmpty();
    }

    public void redo() {
        if (isRedo()) {
            // Puts the most recently undone line back at the end of the list.
            PenLine penLine = mPenLinestack.pop();
            mPenLines.add(penLine);
            invalidate();
            DiaryDataHelper.isModify = true;
        }
    }

    public boolean isRedo() {
        return !mPenLinestack.isEmpty();
    }

    public void setPenColor(String color) {
        this.color = color;
    }


}
