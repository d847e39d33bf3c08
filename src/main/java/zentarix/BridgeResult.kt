/*
 * Status of one Flutter reply, where isSuccess is true only for the success status.
 */
package zentarix

class BridgeResult(val code: BridgeStatus, private val message: String?) {
    val isSuccess: Boolean
        get() = code == BridgeStatus.success
}
