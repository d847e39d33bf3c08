/*
 * Receives an upload's result, response and file name, each possibly null, from the bridge.
 */
package app.bridge

interface FilePickerCallback {
    fun onFileUploaded(result: String?, response: String?, fileName: String?)
}
