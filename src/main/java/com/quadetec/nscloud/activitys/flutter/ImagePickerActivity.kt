/*
 * Flutter activity routed at /flutter/image that shows the image picker page and returns the
 * chosen image name and path to the caller. Any call to onImageSelected closes the activity. A
 * result is set only when both values are present. A failed result delivery also closes it.
 */
package com.quadetec.nscloud.activitys.flutter

import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.quadetec.nscloud.activitys.flutter.common.NSCFlutterActivity
import page.FlutterPage
import app.bridge.ImagePickerCallback

@Route(path = "/flutter/image")
class ImagePickerActivity : NSCFlutterActivity(), ImagePickerCallback {

    override fun onImageSelected(imageName: String?, imagePath: String?) {
        // For example, a name with an empty path sets no result, yet the activity still finishes,
        // so the caller sees no RESULT_OK.
        if (!TextUtils.isEmpty(imageName) && !TextUtils.isEmpty(imagePath)){
            val intent = Intent();
            intent.putExtra("imageName", imageName);
            intent.putExtra("imagePath", imagePath);
            this.setResult(RESULT_OK,intent);
        }
        this.finish()
    }

    override fun getEngineType(): FlutterPage {
        return FlutterPage.imagePickerPage
    }

    override fun setOkResult() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
        } catch (e: IllegalStateException) {
            super.onActivityResult(requestCode, resultCode, null)
            this.finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // The companion callback is cleared only when the activity is finishing.
        if (this.isFinishing) {
            resultCallback = null
        }
    }

    override fun getExtraArgs(): Map<String, Any>? {
        return null
    }

    override fun getSubPasser(): String {
        return "ImagePickerPasser"
    }

    companion object {
        private var resultCallback: ((String?, String?) -> Unit)? = null
    }

}
