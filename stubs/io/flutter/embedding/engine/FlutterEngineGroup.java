// Stand-in for the Flutter engine/embedding (io.flutter.*), holding only what this project calls.
package io.flutter.embedding.engine;

import android.content.Context;

import java.util.List;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.dart.DartExecutor;

/** Creates engines that run a given entry point with given arguments. */
public class FlutterEngineGroup {

    /** What an engine of the group is created with. */
    public static class Options {
        private final Context context;
        private DartExecutor.DartEntrypoint dartEntrypoint;
        private List<String> dartEntrypointArgs;

        public Options(Context context) {
            this.context = context;
        }

        public Options setDartEntrypoint(DartExecutor.DartEntrypoint dartEntrypoint) {
            this.dartEntrypoint = dartEntrypoint;
            return this;
        }

        public Options setDartEntrypointArgs(List<String> dartEntrypointArgs) {
            this.dartEntrypointArgs = dartEntrypointArgs;
            return this;
        }
    }

    /** Starts the Flutter loader's initialization if nothing has yet. */
    public FlutterEngineGroup(Context context) {
        if (!FlutterInjector.instance().flutterLoader().initialized()) {
            FlutterInjector.instance().flutterLoader().startInitialization(context);
        }
    }

    /** A new engine, already running the options' entry point with their arguments. */
    public FlutterEngine createAndRunEngine(Options options) {
        FlutterEngine engine = new FlutterEngine(options.context);
        // A null entry point is recorded as null, while Flutter's group runs the default main
        // entry point.
        engine.getDartExecutor().executeDartEntrypoint(options.dartEntrypoint, options.dartEntrypointArgs);
        return engine;
    }
}
