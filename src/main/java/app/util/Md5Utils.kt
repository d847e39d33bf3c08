/*
 * Both results are hex with two lower-case digits per byte, so a digest is 32 characters. The
 * signature digest covers the encoded bytes of the first certificate; the file digest is fed 8 KB
 * at a time, so the file is never held whole in memory.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest

/**
 * MD5 digests (lower-case hex) of the app's signature and of its APK, for integrityInfo.
 */
object Md5Utils {

    /**
     * MD5 of the first signing certificate of the package; "" when it has none.
     */
    @Suppress("DEPRECATION")
    fun signatureMd5(context: Context, packageName: String): String {
        val signatures = try {
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        // A missing package and an empty signature array both end here.
        val signature = signatures?.firstOrNull() ?: return ""
        return toHex(MessageDigest.getInstance("MD5").digest(signature.toByteArray()))
    }

    /**
     * MD5 of the file's bytes; "" when it cannot be read.
     */
    fun fileMd5(path: String): String {
        val digest = MessageDigest.getInstance("MD5")
        try {
            FileInputStream(File(path)).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
        } catch (e: IOException) {
            return ""
        }
        return toHex(digest.digest())
    }

    /**
     * Each byte is formatted unsigned and padded, e.g. 10 becomes 0a and -1 becomes ff.
     */
    private fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
