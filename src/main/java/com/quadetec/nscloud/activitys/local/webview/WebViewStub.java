/*
 * Declares an empty final class that has no fields or methods.
 */
package com.quadetec.nscloud.activitys.local.webview;

public final class WebViewStub {}
