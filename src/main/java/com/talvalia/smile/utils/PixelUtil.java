package com.talvalia.smile.utils;

/**
 * 尺寸换算
 */
public class PixelUtil {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5,
        // so 28px.
        return (int) (dp * InitUtil.mAppContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
