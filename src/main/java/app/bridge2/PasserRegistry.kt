/*
 * Collects handlers keyed by their name for ChannelBridge; a later handler with the same name
 * replaces the earlier one.
 */
package app.bridge2

/**
 * 处理器注册表
 *
 * 实现PasserRegistrar接口，管理桥接处理器注册
 */
class PasserRegistry : PasserRegistrar {

    private val passers = mutableMapOf<String, BridgeHandler>()

    override fun register(passer: BridgeHandler) {
        passers[passer.name] = passer
    }

    fun getPassers(): Map<String, BridgeHandler> {
        return passers
    }
}
