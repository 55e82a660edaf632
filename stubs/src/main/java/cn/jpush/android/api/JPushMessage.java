// Stand-in for JPush's operation result (cn.jpush.android.api.JPushMessage), which no registry serves.
package cn.jpush.android.api;

public class JPushMessage {

    private final int sequence;
    private final String alias;
    private final int errorCode;

    public JPushMessage(int sequence, String alias, int errorCode) {
        this.sequence = sequence;
        this.alias = alias;
        this.errorCode = errorCode;
    }

    /** The sequence number the operation was started with. */
    public int getSequence() {
        return sequence;
    }

    /** 0 on success, otherwise a JPush error code (6001, 6003, 6004, 6012, ...). */
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", alias=" + alias + ", errorCode=" + errorCode + "}";
    }
}
