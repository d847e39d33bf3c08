// A small working replacement for the JPush Android SDK (not served by any registry here),
// with only what this project calls.
package cn.jpush.android.api;

/** A notification as the push server sends it; a driver fills the fields and hands it to the receiver. */
public class NotificationMessage {

    /**
     * The SDK's NotificationMessage has more fields, such as notificationId.
     */
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    /** The extras as a JSON object string. */
    public String notificationExtras;

    public NotificationMessage() {
    }

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationTitle='" + notificationTitle
                + "', notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}
