/*
 * Provides an overlay on which the user draws strokes, either as trails of sign images or as a
 * highlighter path. In lace mode, touch events build mCurrentLine point by point. On ACTION_UP the
 * line moves into mLines, and a fresh line carrying the same signs and pen settings takes its
 * place; undo and redo move lines between mLines and mLineStack. setImagePaint and setData fetch
 * the sign images through Fresco into mSignBitmap and allow drawing once every distinct sign has
 * loaded. getLineData converts deep copies of the points with handleData, and setData reverses
 * this with restoreData on a worker thread before showLines installs the result on the main
 * thread.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.event.DiaryLaceEvent;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.tellario.android.component.ThreadHelper;
import com.lannovo.girldiary.model.LaceLine;
import com.lannovo.girldiary.model.PenLine;
import com.lannovo.girldiary.model.Point;
import com.lannovo.girldiary.utils.BitmapUtils;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class LaceLayout extends RelativeLayout {

    /**
     * Counts the sign bitmaps stored since the last reset in setImagePaint; when it equals the
     * number of distinct signs requested, drawing is switched on.
     */
    private int mSignCount = 0;
    /**
     * Side length in px of each resized sign bitmap; it is also the minimum move between sign
     * points and the offset subtracted from touch coordinates for sign strokes.
     */
    private int mSize;

    /**
     * onTouchEvent calls this whenever a touch arrives while stroke input is disabled or lace mode
     * is off.
     */
    interface OnImageLoadListener {
        void unLoad();
    }

    /**
     * When true, onInterceptTouchEvent takes every gesture away from the children and keeps the
     * parent from intercepting it.
     */
    private boolean mInLaceMode = false;

    /**
     * Gates touch input through canDraw(). It is false while setImagePaint's images load and
     * becomes true after setLightPen or once every sign has loaded.
     */
    private boolean mDrawStatus;

    private Paint mPaint = new Paint();

    /**
     * Committed strokes in drawing order. mLineStack holds undone strokes for redo and is cleared
     * by each new stroke. mCurrentLine is the stroke in progress and also carries the signs and
     * pen settings for the next stroke.
     */
    private List<LaceLine> mLines = new ArrayList<>();
    private Stack<LaceLine> mLineStack = new Stack<>();
    private LaceLine mCurrentLine = new LaceLine();

    /**
     * Maps each sign string to its bitmap resized to mSize by mSize; the Fresco callbacks write it
     * and drawBitmap reads it.
     */
    private Map<String, Bitmap> mSignBitmap = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    private int mSw = Constants.AppParams.mScreenW;

    private OnImageLoadListener mOnImageLoadListener;
    /**
     * Width in dp divided by 320. For example, a 360dp-wide view gives 1.125, so mSize becomes
     * dip2px(16.875).
     */
    private float mScale = DensityUtil.px2dip(getContext(), mSw) / 320F;
    // 荧光笔时候得画笔，粗细等
    private Paint mPenPaint;

    public LaceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The integer division gives one twentieth of the width, for example 1080px gives 54px.
        // Round joins and caps smooth the highlighter, and the colour is opaque yellow.
        mPenPaint.setStrokeWidth(mSw / 20);
        mPenPaint.setAntiAlias(true);
        mPenPaint.setDither(true);
        mPenPaint.setStyle(Paint.Style.STROKE);
        mPenPaint.setStrokeJoin(Paint.Join.ROUND);
        mPenPaint.setStrokeCap(Paint.Cap.ROUND);
        mPenPaint.setColor(0xFFFFFF00);
        // With canDraw false, onDraw paints nothing until a stroke, undo, redo, loaded data or a
        // scale change turns it on.
        canDraw = false;
    }

    public LaceLayout(Context context) {
        this(context, null);
    }

    public LaceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This field gates painting in onDraw. The canDraw() method is different: it returns
     * mDrawStatus, which gates touch input.
     */
    private boolean canDraw;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canDraw) {
            drawBitmap(canvas);
        }
    }

    /**
     * Committed lines are painted first, in order, and the current line last so it appears on top.
     * Lines with a lightPen are drawn as a path with mPenPaint; the others go through drawLine
     * with the sign bitmaps. The current line is skipped between strokes, when its points are
     * null.
     */
    private void drawBitmap(Canvas canvas) {
        if (!mLines.isEmpty()) {
            for (int i = 0; i < mLines.size(); i++) {
                LaceLine laceLine = mLines.get(i);
                if (laceLine.lightPen == null) {
                    laceLine.drawLine(canvas, mPaint, mSignBitmap);
                } else {
                    laceLine.drawPath(canvas, mPenPaint);
                }
            }
        }
        if (mCurrentLine != null && mCurrentLine.getPoints() != null) {
            if (mCurrentLine.lightPen == null) {
                mCurrentLine.drawLine(canvas, mPaint, mSignBitmap);
            } else {
                mCurrentLine.drawPath(canvas, mPenPaint);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In lace mode the whole gesture is claimed so this view's onTouchEvent receives it
        // instead of the children.
        getParent().requestDisallowInterceptTouchEvent(mInLaceMode);
        return mInLaceMode ? true : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // When the touch cannot become a stroke, the listener is told and the event falls back to
        // default handling.
        if (!canDraw() || !mInLaceMode) {
            if (mOnImageLoadListener != null) {
                mOnImageLoadListener.unLoad();
            }
            return super.onTouchEvent(event);
        }

        getParent().requestDisallowInterceptTouchEvent(true);

        if (mCurrentLine == null) {
            return super.onTouchEvent(event);
        }

        boolean isPen = mCurrentLine.lightPen != null;

        // Sign points are shifted up and left by mSize, so with mSize 50 a touch at (200,300) is
        // stored as (150,250). Highlighter points keep the raw coordinates.
        Point point = new Point(event.getX() - (isPen ? 0 : mSize),
                event.getY() - (isPen ? 0 : mSize));

        canDraw = true;
        float mX, mY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(isPen, point);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no preceding DOWN, for instance right after a stroke was committed,
                // is consumed and ignored.
                if (mCurrentLine.points == null) {
                    return true;
                }
                mX = mCurrentLine.points.get(mCurrentLine.points.size() - 1).getX();
                mY = mCurrentLine.points.get(mCurrentLine.points.size() - 1).getY();
                // A point is added only once it has moved far enough on either axis from the last
                // stored point: 4px for the pen, mSize for signs. With mSize 50 and a last point
                // at (100,100), (130,140) is dropped and (100,151) is kept.
                if (Math.abs(mX - point.getX()) >= (isPen ? 4 : mSize)
                        || Math.abs(mY - point.getY()) >= (isPen ? 4 : mSize)) {
                    mCurrentLine.getPoints().add(point);
                    if (isPen && (mCurrentLine.lightPen != null)
                            && mCurrentLine.lightPen.mPath != null) {
                        // The previous point serves as control point and the midpoint as end
                        // point, which smooths the curve. For example, last (10,10) and new
                        // (20,30) curve to (15,20).
                        mCurrentLine.lightPen.mPath.quadTo(mX, mY,
                                (point.getX() + mX) / 2.0F, (point.getY() + mY) / 2.0F);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mCurrentLine.points == null) {
                    return true;
                }
                // UP always appends the final point, whatever the distance, and the highlighter
                // path finishes with a straight segment to that point.
                mCurrentLine.points.add(point);
                mX = mCurrentLine.points.get(mCurrentLine.points.size() - 1).getX();
                mY = mCurrentLine.points.get(mCurrentLine.points.size() - 1).getY();
                if (isPen) {
                    mCurrentLine.lightPen.mPath.lineTo(mX, mY);
                }
                // The finished line is committed. Its replacement inherits the same signs list and
                // a copy of the pen's alpha, width, shape and colour, but has no points or Path,
                // so the next DOWN starts cleanly. The redo history is dropped and the diary is
                // marked modified.
                mLines.add(mCurrentLine);
                LaceLine tmpLine = new LaceLine();
                tmpLine.setPoints(null);
                tmpLine.setSigns(mCurrentLine.signs);
                if (isPen) {
                    tmpLine.lightPen = new PenLine();
                    tmpLine.lightPen.lightAlpha = mCurrentLine.lightPen.getLightAlpha();
                    tmpLine.lightPen.lightWidth = mCurrentLine.lightPen.getLightWidth();
                    tmpLine.lightPen.lightShape = mCurrentLine.lightPen.getLightShape();
                    tmpLine.lightPen.lightColor = mCurrentLine.lightPen.getLightColor();
                }
                mCurrentLine = tmpLine;
                mLineStack.clear();
                DiaryDataHelper.isModify = true;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Starts a new point list. For a highlighter it also starts a new Path at the first point; it
     * relies on lightPen already being set when isPen is true.
     */
    private void touchDown(boolean isPen, Point point) {
        mCurrentLine.setPoints(new ArrayList<Point>());
        mCurrentLine.getPoints().add(point);
        if (isPen) {
            mCurrentLine.lightPen.mPath = new Path();
            mCurrentLine.lightPen.mPath.reset();
            mCurrentLine.lightPen.mPath.moveTo(point.getX(), point.getY());
        }
    }


    private boolean canDraw() {
        return mDrawStatus;
    }

    public void setInLaceMode(boolean inLaceMode) {
        this.mInLaceMode = inLaceMode;
    }

    public boolean isInLaceMode() {
        return mInLaceMode;
    }

    /**
     * Moves the last committed line onto the redo stack. redo pops it back, and both mark the
     * diary modified and repaint.
     */
    public void undo() {
        if (isUndo()) {
            LaceLine line = mLines.get(mLines.size() - 1);
            mLineStack.push(line);
            mLines.remove(mLines.size() - 1);
            canDraw = true;
            invalidate();
            DiaryDataHelper.isModify = true;
        }
    }

    public boolean isUndo() {
        return !mLines.isEmpty();
    }

    public void redo() {
        if (canRedo()) {
            LaceLine line = mLineStack.pop();
            mLines.add(line);
            canDraw = true;
            invalidate();
            DiaryDataHelper.isModify = true;
        }
    }

    public boolean canRedo() {
        return !mLineStack.isEmpty();
    }

    /**
     * Switches the current line to highlighter mode. Colour and shape are copied from pen, alpha
     * is fixed at 0.57 and width is not copied. Input is enabled at once because there are no
     * images to wait for.
     */
    public void setLightPen(PenLine pen) {
        mDrawStatus = true;
        mCurrentLine.lightPen = new PenLine();
        mCurrentLine.lightPen.setLightColor(pen.lightColor);
        mCurrentLine.lightPen.lightAlpha = 0.57F;
        mCurrentLine.lightPen.lightShape = pen.lightShape;
        mSize = DensityUtil.dip2px(getContext(), 15F * mScale);
        EventBus.getDefault().post(new DiaryLaceEvent(3, null));
    }

    /**
     * Throws IllegalArgumentException for a null or empty list. Otherwise it disables input,
     * resets the counter, keeps the full list (duplicates included) on the line, and fetches each
     * distinct sign once. For example, [a,b,a] triggers two fetches and enables drawing after the
     * second bitmap is stored.
     */
    public void setImagePaint(List<String> signs) {
        if (signs == null || signs.size() == 0) {
            // don't allow signs is null
            throw new IllegalArgumentException("sign can't is null or sign size is 0");
        }
        mDrawStatus = false;
        mSignCount = 0;


        mCurrentLine.setSigns(signs);

        final HashSet<String> filterSigns = new HashSet<>();
        for (int j = 0; j < signs.size(); j++) {
            if (!filterSigns.contains(signs.get(j))) {
                filterSigns.add(signs.get(j));
            }
        }

        mSize = DensityUtil.dip2px(getContext(), 15F * mScale);
        mCurrentLine.lightPen = null;

        final int count = filterSigns.size();

        for (final String sign : filterSigns) {
            DataSubscriber<CloseableReference<CloseableBitmap>> dataSubscriber =
                    new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
                        @Override
                        public void onNewResultImpl(
                                DataSource<CloseableReference<CloseableBitmap>> dataSource) {
                            // An intermediate, unfinished result is handled like a failure: the
                            // event and a toast are shown, and nothing is stored.
                            if (!dataSource.isFinished()) {
                                EventBus.getDefault().post(new DiaryLaceEvent(3, null));
                                ToastUtil.shortToast(getContext(), R.string.lace_download_failed);
                                return;
                            }
                            CloseableReference<CloseableBitmap> imageReference = dataSource.getResult();
                            if (imageReference != null) {
                                imageReference.getValueHash();
                                // The clone gives an independent reference while the bitmap is
                                // read. The finally block closes the data source, the original
                                // reference and the clone; the map keeps the result returned by
                                // BitmapUtils.ResizeBitmap.
                                CloseableReference<CloseableBitmap> closeableReference = imageReference.clone();
                                try {
                                    CloseableBitmap closeableBitmap = closeableReference.get();
                                    Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        mSignBitmap.put(
                                                sign,
                                                BitmapUtils.ResizeBitmap(bitmap, mSize, mSize));
                                        // Only non-null, unrecycled bitmaps are counted. If any
                                        // sign fails to load, the count never reaches count and
                                        // mDrawStatus stays false.
                                        ++mSignCount;
                                        if (mSignCount == count) {
                                            mDrawStatus = true;
                                            canDraw = true;
                                            postInvalidate();
                                        }
                                        EventBus.getDefault().post(new DiaryLaceEvent(3, null));
                                    }
                                } finally {
                                    dataSource.close();
                                    imageReference.close();
                                    closeableReference.close();
                                }
                            }
                        }

                        @Override
                        public void onFailureImpl(DataSource dataSource) {
                            EventBus.getDefault().post(new DiaryLaceEvent(3, null));
                            ToastUtil.shortToast(getContext(), R.string.lace_download_failed);
                        }
                    };
            getBitmap(getContext(), Uri.parse(DiaryDataHelper.getUrl(sign)), dataSubscriber);
        }
    }

    /**
     * 对于Http请求来说,只要的图片的URL就好.
     *
     * @param context    Context
     * @param uri        请求图片的URL
     * @param dataSource 图片的DataSource的回调
     */
    public void getBitmap(Context context, Uri uri,
                          DataSubscriber dataSource) {
        // Requests the decoded image as a SMALL image type. Subscribing with the UI-thread
        // immediate executor runs the callbacks on the main thread.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);

        ImageRequest request = builder.setImageType(ImageRequest.ImageType.SMALL).build();

        DataSource<CloseableReference<CloseableImage>> dataSourceBitmap
                = imagePipeline.fetchDecodedImage(request, context);

        dataSourceBitmap.subscribe(dataSource, UiThreadImmediateExecutorService.getInstance());
    }

    public void setOnImageLoadListener(OnImageLoadListener listener) {
        mOnImageLoadListener = listener;
    }

    /**
     * 获取数据，除了需要坐标点信息，还需要添加的label图片的地址，而不是bitmap
     */
    public String getData() {
        return GsonUtil.toJson(getLineData());
    }

    /**
     * Deep-copies the lines so that handleData converts the copied points rather than the live
     * strokes. It returns null when there are no lines, the copy throws or the copy is empty. It
     * uses the constant screen width, not mSw, and leaves lines without points unchanged.
     */
    public List<LaceLine> getLineData() {
        List<LaceLine> data = null;
        if (mLines != null && !mLines.isEmpty()) {
            try {
                data = deepCopy(mLines);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (data == null || data.isEmpty()) {
                return null;
            }
            int sw = Constants.AppParams.mScreenW;
            for (int i = 0; i < data.size(); i++) {
                LaceLine line = data.get(i);
                if (line == null || line.points == null || line.points.isEmpty()) {
                    continue;
                }
                int count = line.points.size();
                for (int j = 0; j < count; j++) {
                    line.points.get(j).handleData(sw);
                }
            }
        }
        return data;
    }

    public boolean hasLineData() {
        return mLines != null && !mLines.isEmpty();
    }

    /**
     * 异步加载。不需要全部加载好才开始draw，可以开始就draw
     */
    public synchronized void setData(final List<LaceLine> lines) {
        // Runs on a ThreadHelper worker. Null or empty input installs an empty list.
        ThreadHelper.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                List<LaceLine> data = new ArrayList<>();
                if (lines == null || lines.isEmpty()) {
                    showLines(data);
                    return;
                }

                // Collects the distinct non-empty signs across all lines, so each image is fetched
                // once.
                final HashSet<String> filterSigns = new HashSet<>();
                try {
                    // The copy keeps restoreData from changing the caller's points. If the copy
                    // throws, the strokes are replaced by an empty list.
                    data = deepCopy(lines);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (data == null) {
                    showLines(new ArrayList<LaceLine>());
                    return;
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        LaceLine line = data.get(i);
                        if (line == null) {
                            continue;
                        }

                        for (int j = 0; line.getPoints() != null && j < line.getPoints().size(); j++) {
                            Point point = line.getPoints().get(j);
                            // restoreData converts each stored point back for this view's width,
                            // mSw; it is the reverse of handleData in getLineData.
                            point.restoreData(mSw);
                        }
                        for (int k = 0; line.getSigns() != null && k < line.getSigns().size(); k++) {
                            String sign = line.getSigns().get(k);
                            if (TextUtils.isEmpty(sign)) continue;

                            if (!filterSigns.contains(sign)) {
                                filterSigns.add(sign);
                            }
                        }
                        // For highlighter lines, the Path is rebuilt from the restored points
                        // through linePath.
                        if (line.lightPen != null) {
                            // init the linePath
                            for (int j = 0; line.getPoints() != null && j < line.getPoints().size(); j++) {
                                line.lightPen.linePath(line.getPoints());
                            }
                        }
                    }

                    mSize = DensityUtil.dip2px(getContext(), 15F * mScale);
                    // Drawing is enabled when mSignCount reaches the number of distinct signs,
                    // just as in setImagePaint.
                    final int count = filterSigns.size();

                    for (final String sign : filterSigns) {
                        final DataSubscriber<CloseableReference<CloseableBitmap>> dataSubscriber =
                                new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
                                    @Override
                                    public void onNewResultImpl(
                                            DataSource<CloseableReference<CloseableBitmap>> dataSource) {
                                        // Unlike setImagePaint, a failed or unfinished load here
                                        // shows no toast; only the event is posted.
                                        if (!dataSource.isFinished()) {
                                            EventBus.getDefault().post(new DiaryLaceEvent(3, null));
                                            return;
                                        }
                                        CloseableReference<CloseableBitmap> imageReference = dataSource.getResult();
                                        if (imageReference != null) {
                                            CloseableReference<CloseableBitmap> closeableReference = imageReference.clone();
                                            try {
                                                CloseableBitmap closeableBitmap = closeableReference.get();
                                                Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                                                if (bitmap != null && !bitmap.isRecycled()) {
                                                    mSignBitmap.put(
                                                            sign,
                                                            BitmapUtils.ResizeBitmap(bitmap, mSize, mSize));
                                                    ++mSignCount;
                                                    if (mSignCount == count) {
                                                        mDrawStatus = true;
                                                        canDraw = true;
                                                        postInvalidate();
                                                    }
                                                    EventBus.getDefault().post(new DiaryLaceEvent(3, null));
                                                }
                                            } finally {
                                                dataSource.close();
                                                imageReference.close();
                                                closeableReference.close();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailureImpl(DataSource dataSource) {
                                        EventBus.getDefault().post(new DiaryLaceEvent(3, null));
                                    }
                                };
                        getBitmap(getContext(), Uri.parse(DiaryDataHelper.getUrl(sign)), dataSubscriber);
                    }
                    // The lines are installed right after the fetches start, so they appear before
                    // the bitmaps arrive.
                    showLines(data);
                }
            }
        });
    }

    /**
     * Hands the strokes built by setData's worker to the main thread, which alone draws and edits
     * mLines, and shows the overlay.
     */
    private void showLines(final List<LaceLine> lines) {
        ThreadHelper.getDefault().post(new Runnable() {
            @Override
            public void run() {
                mLines = lines;
                canDraw = true;
                invalidate();
            }
        });
    }

    /**
     * Copies the list by a Java serialization round trip, producing an independent object graph.
     * Every element it reaches must be Serializable, or the IOException propagates to the caller.
     */
    public List deepCopy(List src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List dest = (List) in.readObject();
        return dest;
    }

    /**
     * 检测所有标签是否都在该高度之内
     */
    protected boolean isLaceInSet(int height) {
        // Returns true when every stored y is at most height minus mSize/2, and also when there
        // are no lines. For example, with height 1000 and mSize 50, maxH is 975, so a point at y
        // 980 returns false.
        if (mLines != null && !mLines.isEmpty()) {
            int maxH = height - mSize / 2;
            int size = mLines.size();
            for (int i = 0; i < size; i++) {
                LaceLine line = mLines.get(i);
                if (line == null || line.points == null || line.points.isEmpty()) {
                    continue;
                }
                int count = line.points.size();
                for (int j = 0; j < count; j++) {
                    Point point = line.points.get(j);
                    if (point != null) {
                        if (point.getY() > maxH) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 根据新的宽度重新设置缩放和画笔粗细
     */
    public void setScale(int sw) {
        // Recomputes the width, the scale and the pen width. mSize is not recomputed until the
        // next setLightPen, setImagePaint or setData call.
        this.mSw = sw;
        this.mScale = DensityUtil.px2dip(getContext(), mSw) / 320F;
        mPenPaint.setStrokeWidth(mSw / 20);
        canDraw = true;
        postInvalidate();
    }

    /**
     * Removes every point lower than height minus mSize/2 and drops any line left with no points.
     * It edits mLines in place, leaves the redo stack untouched, and then repaints.
     */
    protected void concatLacesByHeight(int height) {
        if (mLines != null && !mLines.isEmpty()) {
            int maxH = height - mSize / 2;
            List<LaceLine> tmp = new ArrayList<>();
            List<Point> list = new ArrayList<>();
            int size = mLines.size();
            for (int i = 0; i < size; i++) {
                LaceLine line = mLines.get(i);
                if (line == null || line.points == null || line.points.isEmpty()) {
                    continue;
                }
                int count = line.points.size();
                for (int j = 0; j < count; j++) {
                    Point point = line.points.get(j);
                    if (point != null) {
                        if (point.getY() > maxH) {
                            list.add(point);
                        }
                    }
                }
                if (!list.isEmpty()) {
                    line.points.removeAll(list);
                    if (line.points.isEmpty()) {
                        tmp.add(line);
                    }
                    list.clear();
                }
            }
            if (!tmp.isEmpty()) {
                mLines.removeAll(tmp);
            }
            canDraw = true;
            invalidate();
        }
    }
}
