/*
 * Forwards the image name and path from an "imageResult" bridge call to the ImagePickerCallback,
 * then confirms with "success". Any other action gets no reply at all.
 */
package app.bridge

import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.PasserCallback

class ImagePickerPasser(private val imagePickerCallback: ImagePickerCallback) : CXBridgePasser() {

    override fun onBridgeCall(
        action: String,
        data: Map<String, Any?>?,
        ret: PasserCallback
    ) {
        when (action) {
            "imageResult"->{
                // Missing or non-String values become null.
                val imageName = data?.get("imageName") as? String
                val imagePath = data?.get("imagePath") as? String
                imagePickerCallback.onImageSelected(imageName,imagePath)
                ret.onSuccess("success",null)
            }
        }
    }

    override fun getPasserName(): String {
        return "imagePicker"
    }
}
