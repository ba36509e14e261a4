/*
 * Converts dp to pixels from the display density.
 */
package com.dalmetra.comm.util;

import android.content.Context;

public class ScreenUtil {

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 1 dp at density
        // 2.75 gives 3.25, cast to 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
