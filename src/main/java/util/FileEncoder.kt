/*
 * encodeFileToJSON copies before naming: the bytes go to a fresh cache file, and the name is the
 * provider's display name for a content uri, else the uri's last path segment, else the cache
 * file's own name. encodeFile reads the whole file into memory before encoding.
 */
package util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64
import app.cache.CacheFileCreator
import org.json.JSONObject
import java.io.File
import java.io.IOException

object FileEncoder {

    /**
     * Copies the file behind the uri into the cache (CacheFileCreator.newCacheFile) and returns
     * {"name": its display name, "path": the copy's path}; null for no uri or an unreadable one.
     */
    fun encodeFileToJSON(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        val target = CacheFileCreator.newCacheFile(context)
        try {
            // A missing file throws FileNotFoundException, an IOException, so it also yields null.
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
        } catch (e: IOException) {
            return null
        }
        val json = JSONObject()
        json.put("name", displayName(context, uri) ?: target.name)
        json.put("path", target.absolutePath)
        return json.toString()
    }

    private fun displayName(context: Context, uri: Uri): String? {
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0)
                }
        }
        // Also reached when the query finds no row or a null name; a file uri for in.txt in the
        // cache gives in.txt.
        return uri.lastPathSegment
    }

    /**
     * Base64 (no line breaks) of the file's bytes.
     */
    @JvmStatic
    fun encodeFile(file: File): String {
        return Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
    }
}
