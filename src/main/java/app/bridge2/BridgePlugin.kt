/*
 * Declares a Flutter plugin that does nothing when attached to or detached from an engine.
 */
package app.bridge2

import io.flutter.embedding.engine.plugins.FlutterPlugin

class BridgePlugin: FlutterPlugin {
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
  }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
  }
}
