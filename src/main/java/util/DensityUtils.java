/*
 * Rounds half up with the system density, e.g. 10 dp at density 2.75 is 27.5 + 0.5, so 28 px.
 */
package util;

import android.content.res.Resources;

/**
 * dp / px conversion with the display density.
 */
public final class DensityUtils {

	public static int px2dp(int px) {
		return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
