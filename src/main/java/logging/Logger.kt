/*
 * Logs at error level; a null message is logged as an empty string.
 */
package logging

import android.util.Log

object Logger {
    @JvmStatic
    fun error(tag: String, message: String?) {
        Log.e(tag, message ?: "")
    }
}
