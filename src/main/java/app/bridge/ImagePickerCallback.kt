/*
 * Receives a picked image's name and path, either of which may be null.
 */
package app.bridge

interface ImagePickerCallback {
    fun onImageSelected(imageName: String?, imagePath: String?)
}
