package com.tellario.android.utils;

import java.math.BigDecimal;

public class MathUtils {
    private MathUtils() {
        throw new AssertionError("no instance");
    }

  /**
   * @param num 输入数字
   * @Description: 确保输入的数处于最大值和最小值之间
   */
  public static int edgeBounds(int num, int min, int max) {
    int edge = num;
    edge = Math.min(edge, max);
    edge = Math.max(edge, min);
    return edge;
  }

  /**
   * @param num 输入数字
   * @Description: 确保输入的数处于最大值和最小值之间
   */
  public static float edgeBounds(float num, float min, float max) {
    float edge = num;
    edge = Math.min(edge, max);
    edge = Math.max(edge, min);
    return edge;
  }

  /**
   * @param num   输入数字
   * @param count 保留位数，精确到小数点后X位
   * @return 返回浮点类型，如果出错返回0.00f
   * @Description: 按银行家舍入法保留小数位
   */
  public static float scaleFloat(float num, int count) {
    try {
      return BigDecimal.valueOf(num).setScale(count, BigDecimal.ROUND_HALF_EVEN)
          .floatValue();
    } catch (Exception e) {
      return 0.00f;
    }
  }

  /**
   * @param num   输入数字
   * @param count 保留位数，精确到小数点后X位
   * @return 返回浮点类型，如果出错返回0.00
   * @Description: 按银行家舍入法保留小数位
   */
  public static double scaleDouble(double num, int count) {
    try {
      return BigDecimal.valueOf(num).setScale(count, BigDecimal.ROUND_HALF_EVEN)
          .doubleValue();
    } catch (Exception e) {
      return 0.00;
    }
  }

  /**
   * 检测输入的一个数是否在这两个数字变量的中间
   *
   * @param num 输入数字
   * @param min 最小
   * @param max 最大值
   * @return num在min和max中间时返回true, 否则返回false
   */
  public static boolean edgeDetect(float num, float min, float max) {
    // Both ends are inclusive.
    return num <= max && num >= min;
  }

  public static boolean edgeDetect(int num, int min, int max) {
    return num <= max && num >= min;
  }

  /**
   * @description 余数（计算角度）
   */
  public static double residueDegrees(double num) {
    return num % 360;
  }

  public static float residueDegrees(float num) {
    return num % 360;
  }

}
