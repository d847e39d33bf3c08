// Stand-in for the Flutter engine/embedding (io.flutter.*), holding only what this project calls.
package io.flutter.embedding.engine.dart;

import java.util.List;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * The Dart side of one engine: its messenger, and the entry point it runs with its arguments
 * (recorded, as there is no Dart VM).
 */
public class DartExecutor {

    /** Where Dart code starts: a top-level function of a library in the app bundle. */
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointLibrary;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointLibrary, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointLibrary = dartEntrypointLibrary;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }

    private final BinaryMessenger binaryMessenger = new BinaryMessenger();
    private DartEntrypoint entrypoint;
    private List<String> entrypointArgs;

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }

    /** Runs the entry point with the arguments; an executor already running ignores it. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint, List<String> dartEntrypointArgs) {
        if (entrypoint != null) {
            return;
        }
        // Only records the entry point and its arguments, and no Dart code runs; Flutter starts
        // running the entry point here.
        entrypoint = dartEntrypoint;
        entrypointArgs = dartEntrypointArgs;
    }

    /** The entry point run, or null before it runs. */
    public DartEntrypoint getDartEntrypoint() {
        return entrypoint;
    }

    /** The arguments the entry point ran with (null when none were given). */
    public List<String> getDartEntrypointArgs() {
        return entrypointArgs;
    }
}
