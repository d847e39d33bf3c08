/*
 * Listener told when a web view's URL changes or a page starts.
 */
package com.quadetec.nscloud.activitys.local.webview

interface WebViewListener {
    fun onUrlChanged(url: String)
    fun onPageStarted()
}
