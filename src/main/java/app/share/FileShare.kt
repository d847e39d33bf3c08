/*
 * Shares a file through a send chooser, first copying it when it lies outside the app's external
 * files and external cache directories. shareFile checks that the path exists. It then either
 * launches the intent at once, or copies the file into an exampleapp folder under the external
 * files directory and calls itself with the copy's path. The copy sits inside that directory, so
 * the second call shares it directly.
 */
package app.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import util.ThreadUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileShare {

    private fun fileExists(path: String?): Boolean {
        if (path == null) {
            return false
        }
        return File(path).exists()
    }

    /**
     * Canonical paths are compared by string prefix; if resolving a path throws IOException, the
     * file counts as outside and gets copied.
     */
    private fun isOutsideAppDirs(context: Context, path: String): Boolean {
        try {
            val externalDir = context.getExternalFilesDir(null)!!.canonicalPath
            val cacheDir = context.externalCacheDir!!.canonicalPath
            val filePath = File(path).canonicalPath
            return !filePath.startsWith(externalDir) && !filePath.startsWith(cacheDir)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * From API 24 the file goes through FileProvider with an authority derived from the package
     * name, which has to match a provider the app declares; older versions get a plain file Uri.
     */
    private fun launchShareIntent(activity: Activity, path: String) {
        val share = Intent(Intent.ACTION_SEND)
        share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                activity,
                activity.packageName + ".fileProvider.com.crazecoder.openfile",
                File(path)
            )
        } else {
            Uri.fromFile(File(path))
        }
        share.putExtra(Intent.EXTRA_STREAM, uri)
        share.type = "*/*"
        // Launch failures are only logged, so the caller learns nothing of them.
        try {
            activity.startActivity(
                Intent.createChooser(
                    share,
                    "分享"
                )
            )
        } catch (e: ActivityNotFoundException) {
            Log.e("AppShareUtils", "No APP found to open this file。")
        } catch (e: Exception) {
            Log.e("AppShareUtils", "File opened incorrectly。")
        }
    }

    fun shareFile(
        activity: Activity,
        filePath: String
    ) {
        with(ThreadUtils) {
            mainThread {
                if (fileExists(filePath)) {
                    // Example: a file in the public Download folder fails both prefixes, so it is
                    // copied to exampleapp/<name> under the external files directory.
                    if (isOutsideAppDirs(activity.applicationContext, filePath)) {
                        ThreadUtils.singlePool {
                            try {
                                val externalDir = activity.getExternalFilesDir(null)
                                val shareDir =
                                    File(externalDir?.absolutePath, "exampleapp")
                                if (!shareDir.exists()) {
                                    shareDir.mkdirs()
                                }
                                val inputFile = File(filePath)
                                // A file of the same name already in shareDir is overwritten.
                                val outputFile = File(shareDir, inputFile.name)
                                val input = FileInputStream(inputFile)
                                val output = FileOutputStream(outputFile)
                                val buffer = ByteArray(1024)
                                while (true) {
                                    // read returns -1 at end of stream, ending the loop.
                                    val bytesRead = input.read(buffer)
                                    if (bytesRead > 0) {
                                        output.write(buffer, 0, bytesRead)
                                    } else {
                                        break
                                    }
                                }
                                input.close()
                                output.close()

                                // The recursive call rechecks the copy's existence and location,
                                // then launches the intent from the mainThread block.
                                shareFile(activity, outputFile.absolutePath)
                            } catch (e: IOException) {
                                Log.e("AppShareUtils", "copy file IOException")
                            }
                        }
                    } else {
                        launchShareIntent(activity, filePath)
                    }
                }
            }
        }
    }
}
