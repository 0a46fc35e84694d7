/*
 * Drawing layer for free-form crop tracing that holds three strategy objects (dot, drawing, curve)
 * and forwards touch, draw, undo, clear, save/restore and crop-path queries to whichever one is
 * active. An offscreen ARGB bitmap is created on the first draw at the canvas size, and its Canvas
 * is handed to all three strategies. Each frame blits that bitmap before the active strategy draws
 * on the view canvas. The dot and curve strategies can erase the bitmap through a shared listener.
 * After calls that change strokes or mode, it pushes clear-all, undo and next enablement to an
 * optional menu listener and invalidates the parent View.
 */
package com.zenbevia.cropimage.crop.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.TouchHelper;
import com.tellario.android.ui.widget.crop.model.PathItem;
import com.zenbevia.cropimage.crop.model.PhotoStampEditParam;
import com.tellario.android.ui.widget.crop.model.PointF;

import java.util.List;

public class FreeDrawView {

    /**
     * フリー線モード選択IDを格納するキー
     * 引数を格納する際にキーとして使う
     */
    public static final String PARAM_FREE_DRAW_MODE = "paramFreeDrawMode";

    /**
     * UI表示してる各ボタンのステータス変更してもらうためのコールバック通知
     */
    private OnMenuStatusChangeListener menuStatusChangeListener;

    /**
     * Used only to blit the offscreen bitmap, with bitmap filtering and anti-aliasing switched on
     * in the constructor.
     */
    private final Paint bitmapPaint;
    /**
     * bitmap保存したいためそのためのbitmap
     */
    private Bitmap bitmap;

    // ストラテジ側からFreeDrawViewのbitmapをクリアしてもらうためのリスナ
    private OnBitmapClearListener bitmapClearListener = new OnBitmapClearListener() {
        @Override
        public void clear() {
            clearBitmap();
        }
    };

    /**
     * 独自VIEW
     */
    private View parent;

    /**
     * 点描ストラテジ
     */
    private FreeDrawDotStrategy dotStrategy;
    /**
     * 線描ストラテジ
     */
    private FreeDrawDrawingStrategy drawingStrategy;

    /**
     * 曲線描写ストラテジ
     */
    private FreeDrawCurveStrategy curveStrategy;

    /**
     * 描写ストラテジ
     */
    private FreeDrawStrategy freeDrawStrategy;


    /**
     * All three strategies are built up front from the parent's Context, so switching modes never
     * creates new ones; dot mode is active until setFreeDrawMode is called.
     */
    public FreeDrawView(View parent) {
        this.parent = parent;
        // bitmap描写用ペイントの設定
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);

        // 各描写ストラテジ生成
        dotStrategy = new FreeDrawDotStrategy(parent.getContext());
        drawingStrategy = new FreeDrawDrawingStrategy(parent.getContext());
        curveStrategy = new FreeDrawCurveStrategy(parent.getContext());
        // dotStrategyとcurveStrategyがbitmapをクリアするためにリスナを設ける
        dotStrategy.setOnBitmapClearListener(bitmapClearListener);
        curveStrategy.setOnBitmapClearListener(bitmapClearListener);
        // 描きモータのデフォルトは点描にする
        freeDrawStrategy = dotStrategy;
    }

    /**
     * ミニマップ処理
     *
     * @param isConsumed
     * @param action
     * @param xPos
     * @param yPos
     * @param minimap
     * @param matrix
     */
    private void handleMinimapByTouchEvent(boolean isConsumed, int action, float xPos, float yPos,
                                           FreeDrawPreviewMinimap minimap, Matrix matrix) {

        // The minimap is optional; with null, even the menu update on ACTION_UP is skipped.
        if (minimap == null) {
            return;
        }

        // Masking strips the pointer-index bits, so only the action code is compared; DOWN, CANCEL
        // and pointer down/up all reach the default branch.
        switch (action & MotionEvent.ACTION_MASK) {
            // The default branch is written first but is still taken only when no case matches; it
            // is also the only place that sets the minimap matrix.
            default:
                if (isConsumed) {
                    // ミニマップにマトリクスを設定する
                    minimap.setMatrix(matrix);
                    // ミニマップ位置調整
                    minimap.setFingerPosition(xPos, yPos);
                    // 画像をミニ画像に表示する
                    minimap.show(xPos, yPos, 100L);
                }
                break;
            case MotionEvent.ACTION_UP:
                // ミニ画像消す
                updateMenuBtnStatus();
                if (isConsumed) {
                    minimap.hide();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isConsumed) {
                    // フリー線の場合、常にmini表示のため
                    minimap.setFingerPosition(xPos, yPos);
                    // MOVE passes -1L to show, where the default branch passes 100L, and it reuses
                    // the matrix that was set earlier.
                    minimap.show(xPos, yPos, -1L);
                }
                break;
        }
    }

    /**
     * クリア全て・次のボタンのステータス変更してもらう
     */
    private void updateClearAllAndNextBtnStatus() {
        // Same as updateMenuBtnStatus but leaves the undo button untouched; clearAll calls it
        // after the strategy and bitmap are cleared, so both checks see the empty state.
        if (menuStatusChangeListener == null) {
            return;
        }
        // 現在の線があるか判断し、クリアするボタン有効/無効処理してもらう
        menuStatusChangeListener.onChangeClearAllMenu(freeDrawStrategy.isClearable());

        // 現在の線があるか判断し、次のボタン有効/無効処理してもらう
        menuStatusChangeListener.onChangeNextMenu(freeDrawStrategy.isAbleToCrop());
    }

    /**
     * 線を全てクリアする
     */
    public void clearAll() {
        // ストラテジに委任する
        freeDrawStrategy.clear();
        // 描かれたbitmapをクリア
        clearBitmap();
        // 画面更新
        parent.invalidate();
        // メニュー・ボタンステータス変更
        updateClearAllAndNextBtnStatus();
    }

    /**
     * eraseColor keeps the same Bitmap object, so the Canvas that the strategies got in draw stays
     * bound to it.
     */
    public void clearBitmap() {
        if (bitmap == null) {
            return;
        }
        // bitmapフィールドをクリアする
        bitmap.eraseColor(Color.TRANSPARENT);
    }

    /**
     * 線の描画処理
     *
     * @param canvas
     */
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            // Sized from the canvas of the first draw call; later draws reuse this bitmap.
            bitmap = BitmapEx.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            // ストラテジ側のキャンバスに自身のキャンバスから作りあげたキャンバスを設定する
            Canvas bmpPage = new Canvas(bitmap);
            bmpPage.drawColor(Color.TRANSPARENT);
            // All three strategies share one bitmap canvas, so anything one strategy left there
            // stays until clearBitmap; setFreeDrawMode calls it for this reason.
            dotStrategy.setCanvas(bmpPage);
            drawingStrategy.setCanvas(bmpPage);
            curveStrategy.setCanvas(bmpPage);
        }

        // Content kept in the bitmap is drawn first, so the active strategy's onDraw paints on top
        // of it.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

        // ストラテジ毎の描画処理
        freeDrawStrategy.onDraw(parent, canvas, false);
    }

    /**
     * トリミングパス取得
     *
     * @return
     */
    public Path getCropPath() {
        return freeDrawStrategy.getCropPath();
    }

    public List<PathItem> getCropPathItem(Matrix matrix) {
        return freeDrawStrategy.getCropPathItem(matrix);
    }

    /**
     * 現在線モードをEnumの形で取得
     *
     * @return
     */
    public FreeDrawMode getFreeDrawMode() {
        // Identity checks against the held instances; anything that is neither the drawing nor the
        // dot strategy is reported as CURVE.
        if (freeDrawStrategy == drawingStrategy) {
            return FreeDrawMode.DRAWING;
        } else if (freeDrawStrategy == dotStrategy) {
            return FreeDrawMode.DOT;
        } else {
            return FreeDrawMode.CURVE;
        }
    }

    /**
     * プレビューモード中か取得する
     *
     * @return
     */
    public boolean isPreviewMode() {
        return freeDrawStrategy.isPreviewMode();
    }

    /**
     * 各行った情報をPhotoStampEditParamに保存してもらう
     *
     * @param stampEditParam
     */
    public void makeEditParam(PhotoStampEditParam stampEditParam) {
        // ストラテジ毎の処理
        freeDrawStrategy.makeEditParam(stampEditParam);
    }

    /**
     * 復元処理
     *
     * @param savedInstanceState
     * @param isToCrop
     */
    public void onRestoreInstanceState(Bundle savedInstanceState, boolean isToCrop) {

        // All three strategies restore from the same Bundle, whatever mode is active; the mode
        // saved under PARAM_FREE_DRAW_MODE is not applied here, and isToCrop only decides whether
        // buttons are refreshed.
        drawingStrategy.onRestoreInstanceState(savedInstanceState);
        dotStrategy.onRestoreInstanceState(savedInstanceState);
        curveStrategy.onRestoreInstanceState(savedInstanceState);

        // isToCropがtrueの場合に、ステータスを更新する
        if (isToCrop) {
            updateMenuBtnStatus();
        }
    }

    /**
     * 保存処理
     *
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        // 現在作業状態を保存する
        outState.putSerializable(PARAM_FREE_DRAW_MODE, getFreeDrawMode());
        // 各ストラテジー毎保存処理
        drawingStrategy.onSaveInstanceState(outState);
        // Every strategy saves its own state, not only the active one, which matches the three-way
        // restore above.
        dotStrategy.onSaveInstanceState(outState);
        curveStrategy.onSaveInstanceState(outState);
    }

    /**
     * タッチイベントの処理
     *
     * @param event
     */
    public boolean onTouchEvent(MotionEvent event, RectF mImageRect, FreeDrawPreviewMinimap minimap, Matrix matrix) {

        // ストラテジに委任する
        FreeDrawStrategy.TouchResult touchResult = freeDrawStrategy.onTouchEvent(parent, event, mImageRect);

        // The strategy has already received the raw event; the clamped position below is used only
        // for the minimap.
        float xPos = event.getX();
        float yPos = event.getY();

        // Clamped only when the image rect is present and non-empty; otherwise the raw event
        // coordinates go to the minimap.
        if (mImageRect != null && !mImageRect.isEmpty()) {
            PointF point = TouchHelper.getLimitedCoord(event.getX(), event.getY(), mImageRect);
            xPos = point.xPos;
            yPos = point.yPos;
        }

        // ミニマップ処理
        handleMinimapByTouchEvent(touchResult.isHit, event.getAction(), xPos, yPos, minimap, matrix);

        // The caller gets isConsumed, while the minimap step above was driven by isHit.
        return touchResult.isConsumed;
    }

    /**
     * 各ボタンで使ったタッチ状態をリセットする
     */
    public void resetTouchStatus() {
        // ストラテジに委任する
        freeDrawStrategy.resetTouchStatus();
    }

    /**
     * 状態を復元する
     *
     * @param stampEditParam
     */
    public void restoreInstanceStateWithEditParam(PhotoStampEditParam stampEditParam) {
        // ストラテジ毎の処理
        if (freeDrawStrategy == drawingStrategy) {
            // Only the active strategy is restored: drawing mode reads freeDrawPathInfoList, while
            // dot and curve read the point and mid-point lists; the other two strategies are left
            // unchanged.
            drawingStrategy.restorePathContainer(stampEditParam.freeDrawPathInfoList);
        } else if (freeDrawStrategy == dotStrategy) {
            dotStrategy.resotorePointContainer(stampEditParam.freeDrawPointInfoList,
                    stampEditParam.freeDrawMidPointInfoList);
        } else {
            curveStrategy.resotorePointContainer(stampEditParam.freeDrawPointInfoList,
                    stampEditParam.freeDrawMidPointInfoList);
        }
    }

    /**
     * 現在のイメージマトリクスを設定する
     *
     * @param currentMatrix
     */
    public void setCurrentImageViewMatrix(Matrix currentMatrix) {

        // ストラテジに委任する
        freeDrawStrategy.setCurrentImageViewMatrix(currentMatrix);
    }

    /**
     * 曲線の分割量を変更する
     *
     * @param divideVal
     */
    public void setCurveDivideVal(float divideVal) {
        // 曲線モード以外の時は処理しない
        if ((freeDrawStrategy instanceof FreeDrawCurveStrategy) == false) {
            // Returns without a redraw unless the active strategy is a FreeDrawCurveStrategy.
            return;
        }

        curveStrategy.setDivideValue(divideVal);

        // 画面表示を更新したいため
        parent.invalidate();
    }

    /**
     * フリー線モードを設定する
     *
     * @param freeDrawMode
     * @param minimap
     */
    public void setFreeDrawMode(FreeDrawMode freeDrawMode, FreeDrawPreviewMinimap minimap) {

        // Any value other than DRAWING or DOT, null included, selects the curve strategy.
        if (freeDrawMode == FreeDrawMode.DRAWING) {
            freeDrawStrategy = drawingStrategy;
        } else if (freeDrawMode == FreeDrawMode.DOT) {
            freeDrawStrategy = dotStrategy;
        } else {
            freeDrawStrategy = curveStrategy;
        }

        // 使うミニマップストラテジーセット
        if (minimap != null) {
            // The minimap is told which strategy to use, so it stays in step with the mode switch.
            minimap.setFreeDrawStrategy(freeDrawStrategy);
        }

        // 各ボタンの有効/無効処理してもらう
        updateMenuBtnStatus();
        // 画面上、すでに描かれた線をクリアしたい為
        clearBitmap();
        // 画面更新
        parent.invalidate();
    }

    /**
     * 曲線編集画面をオープンするリスナをセットする
     *
     * @param listener
     */
    public void setOnCurveEditorOpenListener(FreeDrawCurveStrategy.OnCurveEditorOpenListener listener) {
        // Forwarded to the curve strategy only, so it takes effect no matter which mode is active.
        curveStrategy.setOnCurveEditorOpenListener(listener);
    }

    /**
     * × や ＞ボタンの有効/無効処理を変更する時に呼び出されるリスナ
     *
     * @param listener
     */
    public void setOnMenuStatusChangeListener(OnMenuStatusChangeListener listener) {
        // Passing null turns off all menu updates.
        menuStatusChangeListener = listener;
    }

    /**
     * プレビューモードを設定する
     *
     * @param isSet
     */
    public void setPreviewMode(boolean isSet) {
        // ストラテジに委任する
        freeDrawStrategy.setPreviewMode(isSet);
        // Redraws at once so the preview state shows.
        parent.invalidate();
    }

    /**
     * 直前の操作を元に戻す
     */
    public void undo() {
        // ストラテジに委任する
        freeDrawStrategy.undo();

        // Redraws before the buttons are refreshed, so the status checks see the state after the
        // undo.
        parent.invalidate();

        updateMenuBtnStatus();
    }

    /**
     * メニュー・ボタンステータス変更
     */
    public void updateMenuBtnStatus() {
        // Reports three checks from the active strategy: clearable, undoable and able to crop.
        if (menuStatusChangeListener == null) {
            return;
        }
        // 現在の線があるか判断し、クリアするボタン有効/無効処理してもらう
        menuStatusChangeListener.onChangeClearAllMenu(freeDrawStrategy.isClearable());

        // 元に戻すことが可能か判断してもらう
        menuStatusChangeListener.onChangeUndoMenu(freeDrawStrategy.isAbleToUndo());

        // 次の可能か判断してもらう
        menuStatusChangeListener.onChangeNextMenu(freeDrawStrategy.isAbleToCrop());
    }

    /**
     * フリー線のモードをIDで保持するEnum
     */
    public enum FreeDrawMode {

        /**
         * 曲線
         */
        CURVE,

        /**
         * 点描
         */
        DOT,

        /**
         * 線描
         */
        DRAWING;

        /**
         * 文字列からEnum取得
         *
         * @param freeDrawModeStr
         * @return
         */
        public static FreeDrawMode getFreeDrawModeFromValue(String freeDrawModeStr) {
            // Matches on the constant name, case-sensitively: "DOT" gives DOT, while "dot", null
            // or an unknown string returns null.
            for (FreeDrawMode freeDrawMode : values()) {
                if (freeDrawMode.toString().equals(freeDrawModeStr)) {
                    return freeDrawMode;
                }
            }
            return null;
        }
    }

    /**
     * メニューボタンの有効/無効処理を変更するインタフェース
     */
    public interface OnMenuStatusChangeListener {

        /**
         * Each callback receives whether the button should be enabled, as computed by the active
         * strategy.
         */
        void onChangeClearAllMenu(boolean enabled);

        void onChangeNextMenu(boolean enabled);

        void onChangeUndoMenu(boolean enabled);
    }

    public interface OnBitmapClearListener {

        /**
         * Implemented in this class by clearBitmap, which erases the shared offscreen bitmap.
         */
        void clear();
    }
}
