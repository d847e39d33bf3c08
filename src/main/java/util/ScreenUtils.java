/*
 * Reads widthPixels from the given context's display metrics, not the system resources
 * DensityUtils uses.
 */
package util;

import android.content.Context;

/**
 * Screen size.
 */
public final class ScreenUtils {

	/** The screen width in px. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
