// Stand-in for the Flutter engine/embedding (io.flutter.*), holding only what this project calls.
package io.flutter.embedding.engine.loader;

import android.content.Context;

/**
 * Loads the Flutter app bundle; here it records that its initialization was started and names the
 * bundle folder.
 */
public class FlutterLoader {

    private boolean initialized;

    /** Starts initialization; later calls do nothing. */
    public void startInitialization(Context applicationContext) {
        // No main-thread check and no native loading here, unlike Flutter's loader.
        initialized = true;
    }

    public boolean initialized() {
        return initialized;
    }

    /** The app bundle's assets folder; only known once initialization has started. */
    public String findAppBundlePath() {
        if (!initialized) {
            throw new IllegalStateException("findAppBundlePath called before startInitialization");
        }
        return "flutter_assets";
    }
}
