/*
 * Answers an incoming Flutter call with a map holding the bridge's code and message keys. Both
 * methods reply through success and never through the channel's error path.
 */
package app.bridge2

import io.flutter.plugin.common.MethodChannel

/**
 * 桥接响应者实现
 *
 * 基于Flutter MethodChannel.Result实现，将桥接响应转换为Flutter方法调用结果。
 */
class ResultReplier(private val result: MethodChannel.Result) : BridgeResponder {

    /**
     * 发送失败响应，返回码固定为failure
     */
    override fun sendFailure(error: BridgeError, message: String?) {
        result.success(mapOf(
            "CXZentaRixPasserBackCodeKey" to BridgeError.failure.ordinal,
            "CXZentaRixMessageKey" to message
        ))
    }

    /**
     * 发送成功响应
     */
    override fun sendSuccess(message: String?, extras: Map<String, Any?>?) {
        // Extras are copied first, so the code and message keys always override any extras with
        // the same names.
        result.success(mutableMapOf<String, Any?>().apply {
            extras?.let { putAll(it) }
            this["CXZentaRixPasserBackCodeKey"] = BridgeError.success.ordinal
            this["CXZentaRixMessageKey"] = message
        })
    }
}
