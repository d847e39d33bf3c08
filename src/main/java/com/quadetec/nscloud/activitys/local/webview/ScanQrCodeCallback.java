/*
 * Reports a QR scan as either cancelled or its result string.
 */
package com.quadetec.nscloud.activitys.local.webview;

public interface ScanQrCodeCallback {
    void onCancel();

    void onSuccess(String result);
}
