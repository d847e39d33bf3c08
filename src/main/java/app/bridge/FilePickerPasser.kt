/*
 * Answers two bridge actions under the name "filePicker". One hands an upload outcome to the
 * FilePickerCallback given at construction. The other returns the upload settings last stored
 * through updateOptions. Any other action falls through the when with no reply on ret.
 */
package app.bridge

import com.quadetec.android.base.bean.OptionsBean
import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.PasserCallback

class FilePickerPasser(private val callback: FilePickerCallback):  CXBridgePasser() {
    /**
     * Stays null until updateOptions is called, and until then every value in the uploadOptions
     * reply is null.
     */
    private var options: OptionsBean? = null

    override fun onBridgeCall(
        action: String,
        data: Map<String, Any?>?,
        ret: PasserCallback
    ) {
        when (action) {
            "fileResult"->{
                // A value that is missing or is not a String becomes null instead of failing the
                // call.
                val uploadResult = data?.get("uploadResult") as? String
                val uploadResponse = data?.get("uploadResponse") as? String
                val fileName = data?.get("fileName") as? String
                callback.onFileUploaded(uploadResult,uploadResponse,fileName)
                ret.onSuccess("Success",null)
            }
            "uploadOptions"->{
                // The reply always carries all six keys, even when their values are null.
                val map = mapOf(
                    "url" to options?.url,
                    "accept" to options?.accept,
                    "fieldKey" to options?.fieldKey,
                    "headers" to options?.headers,
                    "data" to options?.data,
                    "maxSize" to options?.maxSize
                )
                ret.onSuccess("Success",map)
            }
        }
    }

    fun updateOptions(options: OptionsBean?) {
        this.options = options
    }

    override fun getPasserName(): String {
        return "filePicker"
    }
}
