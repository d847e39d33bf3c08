// A small working replacement for the JPush Android SDK (not served by any registry here),
// with only what this project calls.
package cn.jpush.android.api;

/** A custom (in-app, not shown) message as the push server sends it. */
public class CustomMessage {

    public String messageId;
    public String title;
    public String message;
    /** The extras as a JSON object string. */
    public String extra;

    public CustomMessage() {
    }

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title
                + "', message='" + message + "', extra='" + extra + "'}";
    }
}
