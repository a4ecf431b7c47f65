package net.selderix.mc.util;

import android.content.Context;
import android.util.TypedValue;

public class UIHelper {

    /**
     * Scaled pixels to pixels, e.g. for a text size.
     */
    public static float sp(Context context, float sp) {
        // Follows the user's font scale as well as screen density, unlike px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Density-independent pixels to whole pixels, rounded.
     */
    public static int px(Context context, float dp) {
        // E.g. 10 dp at density 1.5 gives 15 px. A result of 0.5 rounds up to 1.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
