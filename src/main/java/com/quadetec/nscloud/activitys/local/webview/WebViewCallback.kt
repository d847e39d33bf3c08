/*
 * Callback reporting that a web page finished loading or failed, with code and message as strings.
 */
package com.quadetec.nscloud.activitys.local.webview

interface WebViewCallback {
    fun onPageFinished()
    fun onLoadFailed(errorCode: String, errorMsg: String)
}
