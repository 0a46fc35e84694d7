package com.tellario.android.ui.widget.crop.view;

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

import com.tellario.android.ui.widget.crop.help.TouchHelper;
import com.tellario.android.ui.widget.crop.model.PathItem;
import com.tellario.android.ui.widget.crop.model.PhotoStampEditParam;
import com.tellario.android.ui.widget.crop.model.PointF;
import com.tellario.android.utils.BitmapEx;

import java.util.List;

/**
 * 비트맵에 자유곡선으로 돌려진 폐곡선을 빈공백으로 비트맵상에 창조하는 클라스
 */
public class FreeDrawView {
    /**
     * 비트맵상에 자유곡선으로 돌려진 폐곡선을 표기할 화면
     */
    private View parent;

    /**
     * 비트맵을 그리는데 사용되는 페인트객체
     */
    private final Paint bitmapPaint;

    /**
     * 비트맵객체
     */
    private Bitmap bitmap;

    /**
     * 전략객체 - 비트맵상에 드로잉할 때 이용하는 전략객체
     */
    private FreeDrawDrawingStrategy drawingStrategy;

    /**
     * 전략객체 - 점을 찍으면서 비트맵상에 그릴때 이용하는 전략객체
     */
    private FreeDrawDotStrategy dotStrategy;

    /**
     * 전략객체 - 여러개의 점을 곡선으로 이어붙여 비트맵상에 창조할 때 이용하는 전략객체
     */
    private FreeDrawCurveStrategy curveStrategy;

    /**
     * 전략객체 - drawingStrategy, dotStrategy, curveStrategy중의 하나인 현재 사용되는 전략객체
     */
    private FreeDrawStrategy freeDrawStrategy;

    /**
     * Stays null until setOnMenuStatusChangeListener is called; both menu-update methods return
     * early while it is null.
     */
    private OnMenuStatusChangeListener menuStatusChangeListener;

    /**
     * Given only to the dot and curve strategies so they can erase the shared offscreen bitmap.
     * The drawing strategy never receives it.
     */
    private OnBitmapClearListener bitmapClearListener = new OnBitmapClearListener() {
        @Override
        public void clear() {
            clearBitmap();
        }
    };

    /**
     * Bundle key under which onSaveInstanceState stores the current FreeDrawMode as a
     * Serializable.
     */
    public static final String PARAM_FREE_DRAW_MODE
            = "paramFreeDrawMode";

    /**
     * 비트맵에 이미 뭔가 그려져 있을때 이것을 지워버리기 위한 인터페잇체
     */
    public static interface OnBitmapClearListener {
        public abstract void clear();
    }

    /**
     * 메뉴의 상태변화를 감지하기 위한 메뉴상태 변화감지객체의 인터페잇체
     */
    public static interface OnMenuStatusChangeListener {
        /**
         * Undo 메뉴 지원함수
         */
        public abstract void onChangeUndoMenu(boolean undoable);

        /**
         * Clear All 지원함수
         */
        public abstract void onChangeClearAllMenu(boolean clearable);

        /**
         * Next 지원함수
         */
        public abstract void onChangeNextMenu(boolean toCropable);
    }

    /**
     * 다른 방식으로 비트맵에 그림을 그릴때 이용되는 변환값으로 사용되는 결거형
     */
    public static enum FreeDrawMode {
        CURVE, DOT, DRAWING;

        /**
         * 주어진 문자렬값에 대한 FreeDrawMode 결거값을 돌려준다.
         */
        public static FreeDrawMode getFreeDrawModeFromValue(String value) {
            for (FreeDrawMode freeDrawMode : FreeDrawMode.values()) {
                if (freeDrawMode.toString().equals(value)) {
                    return freeDrawMode;
                }
            }
            return null;
        }
    }

    /**
     * 화면과 페인트객체에 대한 초기화를 진행한다.
     *
     * @param parent : 드로잉이 진행되는 화면객체
     */
    public FreeDrawView(View parent) {
        this.parent = parent;

        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);

        // All three strategies are built once and kept for the life of this object. Switching
        // modes only changes which one is active, so each mode keeps its own data.
        dotStrategy = new FreeDrawDotStrategy(parent.getContext());
        drawingStrategy = new FreeDrawDrawingStrategy(parent.getContext());
        curveStrategy = new FreeDrawCurveStrategy(parent.getContext());

        dotStrategy.setOnBitmapClearListener(bitmapClearListener);
        curveStrategy.setOnBitmapClearListener(bitmapClearListener);

        // DOT is the mode until setFreeDrawMode is called.
        this.freeDrawStrategy = dotStrategy;
    }

    /**
     * 프리뷰미니맵의 위치를 변경한다.
     *
     * @param handleTouch : FreeDrawStrategy에서 터치가 현재 이 View에서 료기되였는가에 대한 Flag
     * @param action      : 현재 터치가 시작된(DOWN) 떨구기된(UP) 움직임(MOVE)되였는가에 대한 값
     * @param x           : 터치가 감지된 x위치값
     * @param y           : 터치가 감지된 y위치값
     * @param minimap     : 위치를 바꾸고싶은 FreeDrawPreviewMinimap객체
     * @param matrix      : 변경에 필요한 Matrix객체
     */
    private void handleMinimapByTouchEvent(boolean handleTouch, int action,
                                           float x, float y, FreeDrawPreviewMinimap minimap,
                                           Matrix matrix) {
        if (minimap == null) {
            return;
        }
        // Masking with ACTION_MASK drops the pointer-index bits. Multi-touch actions such as a
        // second finger going down therefore reach the default branch and are handled like
        // ACTION_DOWN.
        int actionMaked = (action & MotionEvent.ACTION_MASK);
        switch (actionMaked) {
            case (MotionEvent.ACTION_MOVE):
                if (handleTouch) {
                    minimap.setFingerPosition(x, y);
                    // A move only repositions the minimap; the matrix is set only on down.
                    minimap.show(x, y, -1);
                }
                break;
            case (MotionEvent.ACTION_DOWN):
            default:
                if (!handleTouch)
                    break;
                minimap.setMatrix(matrix);
                minimap.setFingerPosition(x, y);
                minimap.show(x, y, 100);
                break;
            // The menu state is refreshed on every finger-up or cancel, even when the touch missed
            // the strategy. The minimap is hidden only when the touch hit.
            case (MotionEvent.ACTION_UP):
            case (MotionEvent.ACTION_CANCEL):
                updateMenuBtnStatus();

                if (!handleTouch)
                    break;
                minimap.hide();
                break;
        }
    }

    /**
     * 드로잉이 진행된 여백이나 닫긴 자유곡선들이 삭제가능한가에 대한 상태Flag에 따라
     * ClearAll메뉴의 활성화 상태를 조절하고 크롭가능한가에 대한 상태Flag에 따라 Next메뉴의 활성화상태를 조절한다.
     */
    private void updateClearAllAndNextBtnStatus() {
        if (menuStatusChangeListener == null) {
            return;
        }
        menuStatusChangeListener.onChangeClearAllMenu(
                freeDrawStrategy.isClearable());
        menuStatusChangeListener.onChangeNextMenu(
                freeDrawStrategy.isAbleToCrop());
    }

    /**
     * 이 View에서 현재 그려낸 폐곡선정보들을 모두 지운다.
     */
    public void clearAll() {
        // Clears the strategy's data before erasing the bitmap and invalidating, so the next draw
        // shows an empty layer.
        freeDrawStrategy.clear();
        clearBitmap();
        parent.invalidate();

        updateClearAllAndNextBtnStatus();
    }

    /**
     * 비트맵을 지운다.
     */
    public void clearBitmap() {
        // Does nothing before the first draw, because the bitmap does not exist yet.
        if (bitmap == null) {
            return;
        }
        bitmap.eraseColor(Color.TRANSPARENT);
    }

    /**
     * 이 View가 실현되초기시작할 때 비트맵을 창조하고 비트맵객체를 할당하며
     * 이 비트맵객체를 View의 백경화상에 맞게 그린다.
     *
     * @param canvas : View의 백경화상
     */
    public void draw(Canvas canvas) {
        Canvas newCanvas;

        // The offscreen bitmap is created lazily on the first draw, at that canvas's size. It is
        // never recreated, so it keeps this first size afterwards. All three strategies share the
        // one canvas backed by it.
        if (bitmap == null) {
            bitmap = BitmapEx.createBitmap(canvas.getWidth(), canvas.getHeight(),
                    Bitmap.Config.ARGB_8888);
            newCanvas = new Canvas(bitmap);
            newCanvas.drawColor(Color.TRANSPARENT);

            dotStrategy.setCanvas(newCanvas);
            drawingStrategy.setCanvas(newCanvas);
            curveStrategy.setCanvas(newCanvas);
        }
        // The bitmap layer is drawn first, and the active strategy then draws its live overlay on
        // top of it.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

        freeDrawStrategy.onDraw(parent, canvas, false);
    }

    /**
     * 잘라내기를 위한 폐곡선 Path를 얻는다.
     *
     * @return 폐곡선Path
     */
    public Path getCropPath() {
        return freeDrawStrategy.getCropPath();
    }

    /**
     * 자유곡선을 잘라내기 위한 정보를 PathItem목록으로 돌려준다.
     */
    public List<PathItem> getCropPathItem(Matrix matrix) {
        return freeDrawStrategy.getCropPathItem(matrix);
    }

    /**
     * 현재 자유곡선 모드를 돌려준다.
     */
    public FreeDrawMode getFreeDrawMode() {
        if (freeDrawStrategy == drawingStrategy) {
            return FreeDrawMode.DRAWING;
        }
        if (freeDrawStrategy == dotStrategy) {
            return FreeDrawMode.DOT;
        }
        // Any strategy that is neither drawing nor dot is reported as CURVE.
        return FreeDrawMode.CURVE;
    }

    /**
     * 미리보기모드인가를 돌려준다.
     */
    public boolean isPreviewMode() {
        return freeDrawStrategy.isPreviewMode();
    }

    /**
     * 현재 전략객체의 편집상태를 PhotoStampEditParam객체에 넣는다.
     *
     * @param editParam : 편집정보가 저장될 PhotoStampEditParam 객체
     */
    public void makeEditParam(PhotoStampEditParam editParam) {
        freeDrawStrategy.makeEditParam(editParam);
    }

    /**
     * Bundle객체에 저장된 각 전략객체의 상태를 읽어들이고 필요하면 메뉴상태를 갱신한다.
     */
    public void onRestoreInstanceState(Bundle savedState, boolean isUndoable) {
        // Every strategy restores its own state whatever mode is active. This method does not read
        // PARAM_FREE_DRAW_MODE, so the active strategy stays as it is.
        drawingStrategy.onRestoreInstanceState(savedState);
        dotStrategy.onRestoreInstanceState(savedState);
        curveStrategy.onRestoreInstanceState(savedState);

        if (isUndoable) {
            updateMenuBtnStatus();
        }
    }

    /**
     * 현재 자유곡선모드와 각 전략객체의 상태를 Bundle객체에 보관한다.
     */
    public void onSaveInstanceState(Bundle saveState) {
        saveState.putSerializable(PARAM_FREE_DRAW_MODE,
                getFreeDrawMode());

        // All three strategies are saved, not only the active one, so the other modes keep their
        // work across a restore.
        drawingStrategy.onSaveInstanceState(saveState);
        dotStrategy.onSaveInstanceState(saveState);
        curveStrategy.onSaveInstanceState(saveState);
    }

    /**
     * 터치구동을 진행한다.
     *
     * @param event     : 터치동작을 정의하는 객체
     * @param limitRect : 터치동작을 한정할 직4각형
     * @param minimap   : 전체자유곡선의 미니맵객체
     * @param matrix    : 미니맵에 설정할 Matrix객체
     */
    public boolean onTouchEvent(MotionEvent event, RectF limitRect,
                                FreeDrawPreviewMinimap minimap, Matrix matrix) {
        // The strategy receives the raw event. Only the coordinates sent to the minimap are
        // clamped to limitRect, and only when it is non-null and non-empty.
        FreeDrawStrategy.TouchResult result = freeDrawStrategy.onTouchEvent(
                parent, event, limitRect);

        float x = event.getX();
        float y = event.getY();

        if ((limitRect != null) && !limitRect.isEmpty()) {
            PointF pt = TouchHelper.getLimitedCoord(event.getX(), event.getY(), limitRect);
            x = pt.xPos;
            y = pt.yPos;
        }

        handleMinimapByTouchEvent(result.isHit, event.getAction(),
                x, y, minimap, matrix);
        // Whether the event is consumed depends only on the strategy, not on the minimap.
        return result.isConsumed;
    }

    /**
     * 전략객체의 터치처리 상태를 리셋한다.
     */
    public void resetTouchStatus() {
        freeDrawStrategy.resetTouchStatus();
    }

    /**
     * PhotoStampEditParam객체에 존재하는 자유곡선 정보들을
     * 리용하여 현재 freeDrawStrategy객체를 회복시킨다.
     */
    public void restoreInstanceStateWithEditParam(PhotoStampEditParam editParam) {
        // Only the active strategy is refilled. The dot and curve strategies read the same point
        // and midpoint lists from editParam.
        if (freeDrawStrategy == drawingStrategy) {
            drawingStrategy.restorePathContainer(editParam.freeDrawPathInfoList);
        } else if (freeDrawStrategy == dotStrategy) {
            dotStrategy.resotorePointContainer(editParam.freeDrawPointInfoList,
                    editParam.freeDrawMidPointInfoList);
        } else {
            curveStrategy.resotorePointContainer(editParam.freeDrawPointInfoList,
                    editParam.freeDrawMidPointInfoList);
        }
    }

    /**
     * 현재 화상보기의 Matrix객체를 전략객체에 설정한다.
     */
    public void setCurrentImageViewMatrix(Matrix currentImageViewMatrix) {
        freeDrawStrategy.setCurrentImageViewMatrix(currentImageViewMatrix);
    }

    /**
     * curveStrategy객체의 DivideValue를 설정한다.
     */
    public void setCurveDivideVal(float divideVal) {
        // Ignored unless curve mode is active; the stored value is then left unchanged.
        if (!(freeDrawStrategy instanceof FreeDrawCurveStrategy)) {
            return;
        }
        curveStrategy.setDivideValue(divideVal);
        parent.invalidate();
    }

    /**
     * 자유곡선의 모드를 설정한다.
     */
    public void setFreeDrawMode(FreeDrawMode freeDrawMode,
                                FreeDrawPreviewMinimap minimap) {
        // A null mode, or any value other than DRAWING and DOT, selects CURVE.
        if (freeDrawMode == FreeDrawMode.DRAWING) {
            this.freeDrawStrategy = drawingStrategy;
        } else if (freeDrawMode == FreeDrawMode.DOT) {
            this.freeDrawStrategy = dotStrategy;
        } else {
            this.freeDrawStrategy = curveStrategy;
        }

        if (minimap != null) {
            minimap.setFreeDrawStrategy(freeDrawStrategy);
        }
        updateMenuBtnStatus();

        // The shared bitmap is erased on every mode switch. The strategies' own data is kept.
        clearBitmap();
        parent.invalidate();
    }

    public void setOnCurveEditorOpenListener(
            FreeDrawCurveStrategy.OnCurveEditorOpenListener curveEditorOpenListener) {
        curveStrategy.setOnCurveEditorOpenListener(curveEditorOpenListener);
    }

    /**
     * 메뉴상태변화감지객체를 재설정한다.
     */
    public void setOnMenuStatusChangeListener(
            OnMenuStatusChangeListener menuChangeObserver) {
        this.menuStatusChangeListener = menuChangeObserver;
    }

    /**
     * 미리보기모드를 재설정한다.
     */
    public void setPreviewMode(boolean isPreviewMode) {
        freeDrawStrategy.setPreviewMode(isPreviewMode);
        parent.invalidate();
    }

    /**
     * 이전에 행한 그리기동작을 되돌리기한다.
     */
    public void undo() {
        // Redraws before the menus are refreshed, so the menu state matches the undone result.
        freeDrawStrategy.undo();
        parent.invalidate();
        updateMenuBtnStatus();
    }

    /**
     * 메뉴들의 활성화상태를 갱신한다.
     */
    public void updateMenuBtnStatus() {
        if (menuStatusChangeListener == null) {
            return;
        }
        menuStatusChangeListener.onChangeClearAllMenu(
                freeDrawStrategy.isClearable());
        menuStatusChangeListener.onChangeUndoMenu(
                freeDrawStrategy.isAbleToUndo());
        menuStatusChangeListener.onChangeNextMenu(
                freeDrawStrategy.isAbleToCrop());
    }
}
