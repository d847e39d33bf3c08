// Stand-in for the Flutter engine/embedding (io.flutter.*), holding only what this project calls.
package io.flutter.plugin.common;

/**
 * A named channel on a messenger: the Android handler of the name, and calls to the Dart side.
 */
public class MethodChannel {

    /** The answer to one method call, given once. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** Handles the calls that come over a channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the channel's handler on the messenger, replacing any; null removes it. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setAndroidHandler(name, handler);
    }

    /** Calls a Dart method of this channel; the answer goes to callback, which may be null. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        // Runs synchronously and without encoding; Flutter encodes the call and answers the
        // callback asynchronously on the main thread.
        messenger.sendToDart(name, new MethodCall(method, arguments), callback);
    }
}
