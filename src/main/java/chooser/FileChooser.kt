/*
 * The host wires this in: attachTo first, then it passes the permission asker's outcome to
 * onPermissionsGranted or onPermissionsDenied and every activity result to onActivityResult, which
 * ignores codes other than 100002. At most one page request is pending, held in filePathCallback
 * and params; deliver answers it once and clears both, so a late or repeated result finds nothing
 * to answer.
 */
package chooser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Serves a page's `<input type=file>`: asks for the permissions, opens a chooser and hands the
 * chosen files back to the page.
 */
class FileChooser {
    private var activity: Activity? = null
    private var permissionAsker: ((ValueCallback<Array<Uri>>, Activity) -> Unit)? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var params: WebChromeClient.FileChooserParams? = null

    fun attachTo(
        webView: WebView?, activity: Activity, permissionAsker: (ValueCallback<Array<Uri>>, Activity) -> Unit
    ) {
        this.activity = activity
        this.permissionAsker = permissionAsker
    }

    /**
     * The page asks for a file: the chooser opens once the permissions are granted.
     */
    fun onShowFileChooser(
        view: WebView?, callback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // Before attachTo, false tells the WebView this client does not handle the request, and
        // the callback is left unused.
        val host = activity ?: return false
        // A request still open is answered empty, else the page gets no further chooser.
        filePathCallback?.onReceiveValue(null)
        filePathCallback = callback
        params = fileChooserParams
        permissionAsker?.invoke(callback, host)
        return true
    }

    fun onPermissionsGranted() {
        val host = activity ?: return
        if (filePathCallback == null) return
        // createIntent builds the picker from the page's accept types; without params any openable
        // file may be picked.
        val intent = params?.createIntent()
            ?: Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        host.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE)
    }

    fun onPermissionsDenied() {
        deliver(null)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        if (resultCode != Activity.RESULT_OK || data == null) {
            deliver(null)
            return
        }
        val clip = data.clipData
        // A multi-pick lists its files in clipData, e.g. three files give three uris; a single
        // pick may set only data.
        val uris = if (clip != null && clip.itemCount > 0) {
            Array(clip.itemCount) { clip.getItemAt(it).uri }
        } else {
            // With neither, the page gets null, as on cancel.
            data.data?.let { arrayOf(it) }
        }
        deliver(uris)
    }

    private fun deliver(uris: Array<Uri>?) {
        filePathCallback?.onReceiveValue(uris)
        filePathCallback = null
        params = null
    }

    companion object {
        const val REQUEST_CODE = 100002
    }
}
