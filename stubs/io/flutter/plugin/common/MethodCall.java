// Stand-in for the Flutter engine/embedding (io.flutter.*), holding only what this project calls.
package io.flutter.plugin.common;

/** One method call: the method name and its arguments, as sent. */
public final class MethodCall {
    /**
     * No argument(key) or arguments() accessors, unlike Flutter's MethodCall.
     */
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
