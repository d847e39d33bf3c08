/*
 * Supplies the channel name, messenger and passers that BridgeHandler needs to open its channel.
 */
package zentarix

import io.flutter.plugin.common.BinaryMessenger

interface BridgeResource {
    val channelName: String
    val messenger: BinaryMessenger
    fun providePassers(consumer: PasserConsumer)
}
