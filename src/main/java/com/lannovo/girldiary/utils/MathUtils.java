package com.lannovo.girldiary.utils;

import java.math.BigDecimal;

/**
 * 数据计算工具类
 */

public class MathUtils {

    MathUtils() {

    }

    /**
     * 边缘值判断
     *
     * @param value      待判断的值
     * @param edgeLower  下边界
     * @param edgeHigher 上边界
     * @return
     */
    public static int edgeBounds(int value, int edgeLower, int edgeHigher) {
        // If edgeLower is greater than edgeHigher, edgeLower is returned, because max is applied
        // last.
        return Math.max(edgeLower, Math.min(value, edgeHigher));
    }

    /**
     * 边缘值判断
     *
     * @param value      待判断的值
     * @param edgeLower  下边界
     * @param edgeHigher 上边界
     * @return
     */
    public static float edgeBounds(float value, float edgeLower, float edgeHigher) {
        return Math.max(edgeLower, Math.min(value, edgeHigher));
    }

    /**
     * 边缘值判断 区间为闭区间
     *
     * @param value      待判断的值
     * @param edgeLower  下边界
     * @param edgeHigher 上边界
     * @return
     */
    public static boolean edgeDetect(int value, int edgeLower, int edgeHigher) {
        return (value <= edgeHigher && value >= edgeLower);
    }

    /**
     * 边缘值判断 区间为闭区间
     *
     * @param value      待判断的值
     * @param edgeLower  下边界
     * @param edgeHigher 上边界
     * @return
     */
    public static boolean edgeDetect(float value, float edgeLower, float edgeHigher) {
        // Both ends are inclusive. A NaN value fails both comparisons, so it returns false.
        return (value <= edgeHigher && value >= edgeLower);
    }

    /**
     * 残余方向角度
     *
     * @param degrees
     * @return
     */
    public static double residueDegrees(double degrees) {
        // Java's % keeps the sign of the dividend: -370 gives -10, not 350, so negative input
        // stays negative.
        return degrees % 360;
    }

    /**
     * 残余方向角度
     *
     * @param degrees
     * @return
     */
    public static float residueDegrees(float degrees) {
        return degrees % 360;
    }

    /**
     * 针对float的round
     *
     * @param value
     * @param newScale
     * @return
     */
    public static float scaleFloat(float value, int newScale) {
        // If setScale throws, 1 is returned instead of the input.
        float ret = 1;
        try {
            // HALF_EVEN sends ties to the even digit: 2.25 at scale 1 gives 2.2, and 2.75 gives
            // 2.8.
            ret = BigDecimal.valueOf(value).setScale(newScale, BigDecimal.ROUND_HALF_EVEN).floatValue();
        } catch (Exception e) {

        }

        return ret;
    }

}
