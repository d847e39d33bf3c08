/*
 * Flutter plugin entry point whose attach and detach callbacks do nothing. Channels here are
 * opened through BridgeManager registration.
 */
package zentarix

import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * FlutterBridgePlugin
 */
class FlutterBridgePlugin: FlutterPlugin {

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
