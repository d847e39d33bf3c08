/*
 * Pairs a bridge error code with an optional message for completion callbacks.
 */
package app.bridge2

/**
 * 桥接方法调用结果
 *
 * 封装桥接调用的返回码和消息。
 */
class TurnValue(val code: BridgeError, val message: String?) {

    val isSuccess: Boolean
        get() = code == BridgeError.success
}
