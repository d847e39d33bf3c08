/*
 * Hands the image name and path carried by an "imageResult" call to the imageSelected callback
 * given at construction; a value that is missing or not a String arrives as null, and other
 * actions do nothing.
 */
package app.bridge

import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.PasserCallback

class ImagePickerHandler(private val imageSelected: (String?, String?) -> Unit) : CXBridgePasser() {
    override fun getPasserName(): String {
        return "imagePicker"
    }

    override fun onBridgeCall(action: String, map: Map<String, Any?>?, ret: PasserCallback) {
        when (action) {
            "imageResult" -> {
                val imageName = map?.get("imageName") as? String
                val imagePath = map?.get("imagePath") as? String
                imageSelected(imageName,imagePath)
            }
        }
    }
}
