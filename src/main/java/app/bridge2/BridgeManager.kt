/*
 * Keeps one ChannelBridge per channel name inside a single, lazily created instance. Register
 * builds the bridge, and unregister disposes it and then drops it.
 */
package app.bridge2

/**
 * 桥管理器
 *
 * 管理所有活动的桥接，提供桥接的注册和注销功能，单例模式实现。
 */
class BridgeManager private constructor() {

    private val bridges = mutableMapOf<String, ChannelBridge>()

    companion object {
        private val lazyInstance = lazy { BridgeManager() }

        @get:JvmName("getInstance")
        val instance: BridgeManager by lazyInstance
    }

    fun register(resource: BridgeResource) {
        // Registering a channel name that is already present replaces the stored bridge.
        bridges[resource.channelName] = ChannelBridge(resource)
    }

    fun unregister(resource: BridgeResource) {
        // An unknown channel name is ignored, and the remove below does nothing.
        bridges[resource.channelName]?.let { item ->
            item.dispose()
        }
        bridges.remove(resource.channelName)
    }
}
