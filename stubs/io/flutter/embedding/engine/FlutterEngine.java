// Stand-in for the Flutter engine/embedding (io.flutter.*), holding only what this project calls.
package io.flutter.embedding.engine;

import android.content.Context;

import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * One engine: its Dart executor (messenger and entry point). A driver reads which page ran with
 * what from getDartEntrypoint()/getDartEntrypointArgs().
 */
public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    /**
     * Ignores the context; Flutter's constructor loads the engine and registers the generated
     * plugins.
     */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** The entry point this engine runs (its dartEntrypointFunctionName names the page). */
    public DartExecutor.DartEntrypoint getDartEntrypoint() {
        return dartExecutor.getDartEntrypoint();
    }

    public List<String> getDartEntrypointArgs() {
        return dartExecutor.getDartEntrypointArgs();
    }
}
