/*
 * Lets a passer report either success with parameters or a failure status for the call it handled.
 */
package zentarix

interface PasserCallback {
    fun onSuccess(message: String?, params: Map<String, Any?>?)
    fun onFailure(code: BridgeStatus?, message: String?)
}
