package com.huawei.hwdockbar.utils;

import android.graphics.PointF;

/**
 * 数据处理
 */
public class DataProcessUtil {
    /**
     * 获取两个数中最小的数
     *
     * @param firstValue 第一个数
     * @param secondValue 第二个数
     * @return 最小的数
     */
    public static float getMinValue(final float firstValue, final float secondValue) {
        // Float.compare treats NaN as largest, so a NaN argument loses unless both are NaN.
        if (Float.compare(firstValue, secondValue) < 0) {
            return firstValue;
        } else {
            return secondValue;
        }
    }

    /**
     * 获取两个坐标点之间的距离
     *
     * @param firstPoint1 第一个坐标点
     * @param secondPoint2 第二个坐标点
     * @return 两个坐标点之间的距离
     */
    public static float getDistanceBetween2Points(final PointF firstPoint1, final PointF secondPoint2) {
        if (firstPoint1 == null || secondPoint2 == null) {
            return 0;
        }
        // Euclidean distance, so (0,0) to (3,4) gives 5. A null point gives 0.
        return (float)Math.sqrt(Math.pow(firstPoint1.y - secondPoint2.y, 2) + Math.pow(firstPoint1.x - secondPoint2.x, 2));
    }
}
