/*
 * Turns a passer's outcome into the reply map for a pending Flutter call. It always answers
 * through result.success, so the status travels inside the map rather than as a channel error.
 */
package zentarix

import io.flutter.plugin.common.MethodChannel

internal class PasserCallbackImpl(private val result: MethodChannel.Result) : PasserCallback {
    override fun onSuccess(message: String?, params: Map<String, Any?>?) {
        val dict = mutableMapOf<String, Any?>()
        params?.let {
            dict.putAll(it)
        }
        // Written after putAll, so the status and message overwrite any entries with the same key
        // in params.
        dict["CXZentaRixPasserBackCodeKey"] = BridgeStatus.success.ordinal
        dict["CXZentaRixMessageKey"] = message
        this.result.success(dict)
    }

    override fun onFailure(code: BridgeStatus?, message: String?) {
        val dict = mutableMapOf<String, Any?>()
        // A null code is sent as failure, which is ordinal 1.
        dict["CXZentaRixPasserBackCodeKey"] = (code ?: BridgeStatus.failure).ordinal
        dict["CXZentaRixMessageKey"] = message
        this.result.success(dict)
    }
}
