// Stand-in for the Flutter engine/embedding (io.flutter.*), holding only what this project calls.
package io.flutter.plugin.common;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * The channel messenger of one engine, routing method calls in process and on the calling thread.
 * The Android side is the handler a MethodChannel sets per channel name; the Dart side (there is
 * no Dart VM) is a driver: it calls channel methods with callFromDart and answers Android's
 * invokeMethod calls with handlers set by setDartHandler. A call with no handler on the other side
 * is answered with notImplemented, and every call may be answered once only.
 */
public class BinaryMessenger {

    /** A Dart-side handler for one channel method; it may keep the result and answer later. */
    public interface DartHandler {
        void onCall(Object arguments, MethodChannel.Result result);
    }

    /** Thrown by the synchronous callFromDart when the Android side answers with error. */
    public static class PlatformException extends RuntimeException {
        public final String code;
        public final Object details;

        public PlatformException(String code, String message, Object details) {
            super(code + ": " + message);
            this.code = code;
            this.details = details;
        }
    }

    /** Thrown by the synchronous callFromDart when the Android side has no handler for the call. */
    public static class MissingPluginException extends RuntimeException {
        public MissingPluginException(String message) {
            super(message);
        }
    }

    private static final String TAG = "BinaryMessenger";

    /**
     * Handlers are kept and called directly, and arguments and answers pass as Java objects that
     * no codec encodes, so values that Flutter's standard codec would reject still get through
     * here.
     */
    private final Map<String, MethodChannel.MethodCallHandler> androidHandlers = new HashMap<>();
    private final Map<String, DartHandler> dartHandlers = new HashMap<>();

    void setAndroidHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            androidHandlers.remove(channel);
        } else {
            androidHandlers.put(channel, handler);
        }
    }

    /** Android to Dart (MethodChannel.invokeMethod); the callback may be null. */
    void sendToDart(String channel, MethodCall call, MethodChannel.Result callback) {
        // The Dart handler runs at once on the calling thread, so the callback may be answered
        // before invokeMethod returns; in Flutter the call is encoded and the answer arrives
        // asynchronously.
        DartHandler handler = dartHandlers.get(channel + "#" + call.method);
        MethodChannel.Result reply = new OnceResult(callback);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onCall(call.arguments, reply);
        }
    }

    /** Driver: sets (or, with null, removes) the Dart-side handler of one method of a channel. */
    public void setDartHandler(String channel, String method, DartHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel + "#" + method);
        } else {
            dartHandlers.put(channel + "#" + method, handler);
        }
    }

    /**
     * Driver: calls a channel method as Dart does; the Android handler's answer, now or later, goes
     * to reply. An exception thrown by the handler is answered as error "error" with the stack
     * trace as details, as the embedding does.
     */
    public void callFromDart(String channel, String method, Object arguments, MethodChannel.Result reply) {
        OnceResult result = new OnceResult(reply);
        MethodChannel.MethodCallHandler handler = androidHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to handle method call " + channel + "#" + method, e);
            if (!result.replied) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                result.error("error", e.getMessage(), trace.toString());
            }
        }
    }

    /**
     * Driver: calls a channel method as Dart does and returns the value the Android handler passed
     * to success. Throws PlatformException for error, MissingPluginException for notImplemented or
     * no handler, and IllegalStateException when the handler has not answered before returning
     * (use the variant with a reply for answers that come later).
     */
    public Object callFromDart(String channel, String method, Object arguments) {
        final Object[] answer = new Object[1];
        final RuntimeException[] failure = new RuntimeException[1];
        final boolean[] answered = new boolean[1];
        callFromDart(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answered[0] = true;
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answered[0] = true;
                failure[0] = new PlatformException(errorCode, errorMessage, errorDetails);
            }

            @Override
            public void notImplemented() {
                answered[0] = true;
                failure[0] = new MissingPluginException("No implementation found for method " + method + " on channel " + channel);
            }
        });
        if (!answered[0]) {
            throw new IllegalStateException("No reply yet to " + channel + "#" + method);
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        return answer[0];
    }

    /** Passes the first answer on (to nothing when the target is null) and refuses a second. */
    private static final class OnceResult implements MethodChannel.Result {
        private final MethodChannel.Result target;
        boolean replied;

        OnceResult(MethodChannel.Result target) {
            this.target = target;
        }

        private void reply() {
            if (replied) {
                throw new IllegalStateException("Reply already submitted");
            }
            replied = true;
        }

        @Override
        public void success(Object result) {
            reply();
            if (target != null) target.success(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            reply();
            if (target != null) target.error(errorCode, errorMessage, errorDetails);
        }

        @Override
        public void notImplemented() {
            reply();
            if (target != null) target.notImplemented();
        }
    }
}
