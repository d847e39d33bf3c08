// Stand-in for the Flutter engine/embedding (io.flutter.*), holding only what this project calls.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * An activity hosting one Flutter engine: onCreate takes the engine from provideFlutterEngine and
 * shows a plain view where the Flutter view would be.
 */
public class FlutterActivity extends Activity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this gives null, this stub has no engine, while Flutter's activity creates its own
        // engine.
        flutterEngine = provideFlutterEngine(this);
        setContentView(new FrameLayout(this));
    }

    /** The engine to show; null by default. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    /** The engine provided in onCreate, or null. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** The arguments for the Dart entry point; null by default. */
    public List<String> getDartEntrypointArgs() {
        return null;
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }
}
