/*
 * Holds a card's transform as five floats indexed by the constants: scale, minimum scale, a
 * rotation slot and a translation stored as a fraction of the view size. concat reads an Android
 * Matrix into this form by dividing the translation by the view dimensions. concatMatrix rebuilds
 * a Matrix by multiplying the translation back, so the stored values stay usable when the view
 * size changes. Equality and hashing compare the array contents, and clone copies them into a new
 * instance.
 */
package com.tellario.android.ui.widget.card;

import android.graphics.Matrix;

import java.util.Arrays;

public final class CardMatrix implements Cloneable {

    /**
     * 当前缩放比例
     */
    public static final int SCALE = 0;

    /**
     * 最小缩放比例
     */
    public static final int SCALE_MIN = 1;

    /**
     * X轴偏移量
     */
    public static final int TRANS_X = 2;

    /**
     * Y轴偏移量
     */
    public static final int TRANS_Y = 3;

    /**
     * 旋转角度
     */
    public static final int ROTATE = 4;

    /**
     * Sized by newTemp to five entries, so any array passed to setValues or getValues must hold at
     * least five.
     */
    private final float[] mValues = newTemp();

    public static CardMatrix concat( Matrix matrix, float viewWidth,  float viewHeight, float scaleMin) {
        float[] initValue = new float[9];
        matrix.getValues(initValue);

        CardMatrix cardMatrix = new CardMatrix();
        // The larger of the two axis scales is kept, so non-uniform scaling collapses to one
        // value; rotation stays at zero.
        cardMatrix.setValue(SCALE, Math.max(initValue[Matrix.MSCALE_X], initValue[Matrix.MSCALE_Y]));
        cardMatrix.setValue(SCALE_MIN, scaleMin);
        // Stored as a fraction; for example, a 150px offset in a 600px-wide view becomes 0.25.
        cardMatrix.setValue(TRANS_X, initValue[Matrix.MTRANS_X] / viewWidth);
        cardMatrix.setValue(TRANS_Y, initValue[Matrix.MTRANS_Y] / viewHeight);

        return cardMatrix;
    }

    public static float[] newTemp() {
        return new float[5];
    }

    /**
     * 设置Matrix矩阵数值
     *
     * @param values 矩阵值
     */
    public void setValues( float[] values) {
        if (values.length < mValues.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        System.arraycopy(values, 0, mValues, 0, mValues.length);
    }

    /**
     * 获取Matrix矩阵数值
     *
     * @param values 保存矩阵值的数组
     */
    public void getValues( float[] values) {
        if (values.length < mValues.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        System.arraycopy(mValues, 0, values, 0, mValues.length);
    }

    public float getValue(int idx) {
        return mValues[idx];
    }

    public void setValue(int idx, float v) {
        mValues[idx] = v;
    }

    public Matrix concatMatrix(Matrix baseMatrix, float viewWidth, float viewHeight) {
        final Matrix m = baseMatrix;

        // setScale replaces whatever baseMatrix held, so the matrix passed in is overwritten and
        // returned rather than copied, and ROTATE is not read.
        m.setScale(getValue(SCALE), getValue(SCALE));
        m.postTranslate(getValue(TRANS_X) * viewWidth, getValue(TRANS_Y) * viewHeight);

        return m;
    }

    @Override
    public CardMatrix clone() {
        final CardMatrix copy = new CardMatrix();
        copy.setValues(mValues);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CardMatrix)) return false;
        return Arrays.equals(mValues, ((CardMatrix) o).mValues);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mValues);
    }

}
