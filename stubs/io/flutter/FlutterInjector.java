// Stand-in for the Flutter engine/embedding (io.flutter.*), holding only what this project calls.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

/** The process-wide holder of the Flutter loader. */
public final class FlutterInjector {

    /**
     * Fixed when the class loads; Flutter's injector can be replaced with setInstance.
     */
    private static final FlutterInjector INSTANCE = new FlutterInjector();

    private final FlutterLoader flutterLoader = new FlutterLoader();

    private FlutterInjector() {
    }

    public static FlutterInjector instance() {
        return INSTANCE;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }
}
