/*
 * Looks the height up by name among the framework's dimens; getIdentifier gives 0 when no such
 * resource exists.
 */
package utils

import android.content.Context

object StatusBarHelper {
    /**
     * 返回系统状态栏的高度（px），取不到时为 0
     */
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}
