// Stand-in for the Flutter engine/embedding (io.flutter.*), holding only what this project calls.
package io.flutter.embedding.engine.plugins;

/** A plugin an engine attaches and detaches. */
public interface FlutterPlugin {

    /** What a plugin is given on attach; nothing in this project reads it. */
    class FlutterPluginBinding {
    }

    /**
     * The binding here carries nothing, while Flutter's gives the context and messenger.
     */
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);
}
