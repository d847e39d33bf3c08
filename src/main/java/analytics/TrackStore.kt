/*
 * Every call opens the same private preferences file: save overwrites any record under the same
 * key, getTrackData returns all records and clearTrackData removes them. Writes use apply, so they
 * reach disk in the background.
 */
package analytics

import android.content.Context

/**
 * Track records kept in SharedPreferences, keyed by their time, until trackCollect takes them.
 */
object TrackStore {
    private const val PREF_FILE_NAME = "track_store_pref"

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)

    fun save(context: Context, key: String, track: String) {
        prefs(context).edit().putString(key, track).apply()
    }

    fun getTrackData(context: Context): Map<String, *> {
        return prefs(context).all
    }

    fun clearTrackData(context: Context) {
        prefs(context).edit().clear().apply()
    }
}
