/*
 * Process-wide singleton that keeps one BridgeHandler per channel name. register builds the
 * handler for a resource, and unregister disposes that handler and removes it.
 */
package zentarix

class BridgeManager private constructor() {

    companion object {
        val instance: BridgeManager by lazy { BridgeManager() }
    }

    private val handlers = mutableMapOf<String, BridgeHandler>()

    fun register(resource: BridgeResource) {
        handlers[resource.channelName] = BridgeHandler(resource)
    }

    fun unregister(resource: BridgeResource) {
        handlers[resource.channelName]?.dispose()
        handlers.remove(resource.channelName)
    }
}
