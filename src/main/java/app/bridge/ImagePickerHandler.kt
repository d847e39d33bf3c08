package app.bridge

import channel.BridgeHandler
import channel.BridgeResponder

class ImagePickerHandler(private val imageSelected: (String?, String?) -> Unit) : BridgeHandler() {
    override fun getChannelName(): String {
        return "imagePicker"
    }

    /**
     * Unknown actions are ignored without a reply, and the callback runs even when name or path is
     * missing or not a String.
     */
    override fun handle(action: String, map: Map<String, Any?>?, ret: BridgeResponder) {
        when (action) {
            "imageResult" -> {
                // Missing keys and non-String values both arrive in the callback as null.
                val imageName = map?.get("imageName") as? String
                val imagePath = map?.get("imagePath") as? String
                imageSelected(imageName,imagePath)
            }
        }
    }
}
