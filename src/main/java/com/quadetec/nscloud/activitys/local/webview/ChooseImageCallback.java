/*
 * Reports an image pick as either cancelled or the chosen file's name and path.
 */
package com.quadetec.nscloud.activitys.local.webview;

public interface ChooseImageCallback {
    void onCancel();

    void onSuccess(String name, String path);
}
