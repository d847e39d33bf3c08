/*
 * The flag sits under one key in its own private preferences file; until setUsed writes true,
 * isFirstUse returns true, as on a fresh install or after the app's data is cleared.
 */
package util

import android.app.Application
import android.content.Context

/**
 * Whether the app is on its first use: true until the first launch's deferred init has finished
 * (RouterProvider.postInit records it).
 */
object FirstUseChecker {
    private const val PREF_FILE_NAME = "first_use_pref"
    private const val KEY_USED = "used"

    fun isFirstUse(app: Application): Boolean {
        return !app.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean(KEY_USED, false)
    }

    fun setUsed(app: Application) {
        app.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_USED, true).apply()
    }
}
