// A small working replacement for the JPush Android SDK (not served by any registry here),
// with only what this project calls.
package cn.jpush.android.api;

/** The result of one alias or tag operation: its error code (0 = success) and the caller's sequence. */
public class JPushMessage {

    /**
     * Holds only the code and sequence; the SDK's JPushMessage also carries the alias and tags.
     */
    private final int errorCode;
    private final int sequence;

    public JPushMessage(int errorCode, int sequence) {
        this.errorCode = errorCode;
        this.sequence = sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public String toString() {
        return "JPushMessage{errorCode=" + errorCode + ", sequence=" + sequence + "}";
    }
}
