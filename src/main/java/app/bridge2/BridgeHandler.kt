package app.bridge2

/**
 * 桥接处理器抽象类
 *
 * 提供桥接接口的基础实现，包括方法调用转发和响应处理。
 */
abstract class BridgeHandler {
    /** 关联的Channel桥 */
    private var bridge: ChannelBridge? = null

    /**
     * 处理器名称，用于标识和路由
     */
    abstract val name: String

    /**
     * 设置桥对象
     *
     * @param bridge Channel桥实例
     */
    fun setBridge(bridge: ChannelBridge?) {
        // ChannelBridge sets this when built and clears it to null in dispose.
        this.bridge = bridge
    }

    /**
     * 处理方法调用
     *
     * @param action 操作标识符
     * @param arguments 参数映射
     * @param responder 响应器实例
     */
    abstract fun handle(
        action: String,
        arguments: Map<String, Any?>?,
        responder: BridgeResponder
    )

    /**
     * 转发原生调用到Flutter
     *
     * @param action 操作标识符
     * @param arguments 参数映射
     * @param completion 回调函数，返回调用结果和错误码
     */
    fun dispatch(
        action: String,
        arguments: Map<String, Any?>?,
        completion: ((TurnValue, Map<String, Any?>?) -> Unit)?
    ) {
        val args = mutableMapOf<String, Any?>().apply {
            arguments?.let { putAll(it) }
            // Written after the caller's arguments, so it replaces any action key they already
            // contain.
            this["CXZentaRixPasserActionKey"] = action
        }
        // With no bridge (never set or disposed), completion runs at once with invildBridge and a
        // null map.
        bridge?.callMethod(name, args, completion)
            ?: completion?.invoke(TurnValue(BridgeError.invildBridge, "无效的桥"), null)
    }
}
