/*
 * Flutter activity routed at /flutter/file that shows the file picker page. While passers are
 * provided, it reads the serialized OptionsBean from the "options" extra and hands it to the first
 * FilePickerPasser. When the passer reports an upload through onFileUploaded, the three values go
 * back to the caller as extras with RESULT_OK. A failed result delivery makes the activity close
 * itself.
 */
package com.quadetec.nscloud.activitys.flutter

import android.content.Intent
import android.os.Build
import com.alibaba.android.arouter.facade.annotation.Route
import com.quadetec.android.base.bean.OptionsBean
import com.quadetec.nscloud.activitys.flutter.common.NSCFlutterActivity
import zentarix.PasserConsumer
import page.FlutterPage
import app.bridge.FilePickerCallback
import app.bridge.FilePickerPasser

@Route(path = "/flutter/file")
class FilePickerActivity : NSCFlutterActivity(), FilePickerCallback {
    private var options: OptionsBean? = null

    /**
     * Left empty because the result is set in onFileUploaded.
     */
    override fun setOkResult() {
    }

    override fun getEngineType(): FlutterPage {
        return FlutterPage.filePickerPage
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
        // The callback lives in the companion and outlives this instance, so it is dropped only
        // once the activity is really finishing, not on every pause.
        if (this.isFinishing) {
            resultCallback = null
        }
    }

    override fun getExtraArgs(): Map<String, Any>? {
        return null
    }

    override fun onFileUploaded(result: String?, response: String?, fileName: String?) {
        val intent = Intent()
        intent.putExtra("uploadResult", result)
        intent.putExtra("uploadResponse", response)
        intent.putExtra("uploadFileName", fileName)
        // Only sets the result and does not finish, so the page stays open until closed some other
        // way.
        setResult(RESULT_OK, intent)
    }

    override fun providePassers(register: PasserConsumer) {
        super.providePassers(register)
        // Before API 33 the extra is cast to a non-null type, so the intent must carry an
        // OptionsBean under "options" or this call throws.
        options = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.intent.getSerializableExtra("options", OptionsBean::class.java)
        } else {
            this.intent.getSerializableExtra("options") as OptionsBean
        }
        // Hand the upload options to the file picker passer
        passerList?.filterIsInstance<FilePickerPasser>()?.firstOrNull()?.apply {
            updateOptions(options)
        }

    }

    override fun getSubPasser(): String {
        return "FilePickerPasser"
    }

    companion object {
        private var resultCallback: ((String?, String?) -> Unit)? = null
    }
}
