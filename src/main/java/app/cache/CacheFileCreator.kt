/*
 * Builds a path in the app's cache directory named by a random UUID; nothing is created on disk.
 */
package app.cache

import android.content.Context

import java.io.File
import java.util.UUID

object CacheFileCreator {
    /**
     * 返回缓存目录下以随机 UUID 命名的文件
     */
    fun newCacheFile(context: Context): File {
        val fileName = UUID.randomUUID().toString()
        return File(context.cacheDir, fileName)
    }
}
