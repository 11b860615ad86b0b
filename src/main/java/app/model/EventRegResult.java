/*
 * Holds a server reply made of an error code and a message, read from the JSON keys error_code and
 * message. It offers value equality over both fields and a toString that labels the code as error.
 */
package app.model;

import app.util.ViewUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class EventRegResult {

    @SerializedName("error_code")
    private final int errorCode;

    @SerializedName("message")
    private final String message;

    /**
     * message must be non-null or Intrinsics.checkNotNullParameter throws.
     */
    public EventRegResult(int errorCode, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.errorCode = errorCode;
        this.message = message;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final String getMessage() {
        return this.message;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventRegResult)) {
            return false;
        }
        EventRegResult eventRegResult = (EventRegResult) obj;
        if (this.errorCode != eventRegResult.errorCode) {
            return false;
        }
        return Intrinsics.areEqual(this.message, eventRegResult.message);
    }

    public int hashCode() {
        // Weights errorCode by 31 and adds the message hash, so with errorCode 1 the result is 31
        // plus message.hashCode().
        return this.message.hashCode() + (this.errorCode * 31);
    }

    public String toString() {
        StringBuilder builder = ViewUtils.newBuilder("EventRegResult(error=");
        builder.append(this.errorCode);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(')');
        return builder.toString();
    }
}
