/*
 * Holds a reply of an error code and a message mapped from the JSON keys error_code and message.
 * It is compared by value on both fields, and getError returns the code.
 */
package app.model;

import app.util.ViewUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class LogoutResult {

    @SerializedName("error_code")
    private final int errorCode;

    @SerializedName("message")
    private final String message;

    /**
     * message must be non-null or Intrinsics.checkNotNullParameter throws, while errorCode is
     * stored unchecked.
     */
    public LogoutResult(int errorCode, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.errorCode = errorCode;
        this.message = message;
    }

    public final int getError() {
        return this.errorCode;
    }

    public final String getMessage() {
        return this.message;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LogoutResult)) {
            return false;
        }
        LogoutResult logoutResult = (LogoutResult) obj;
        if (this.errorCode != logoutResult.errorCode) {
            return false;
        }
        return Intrinsics.areEqual(this.message, logoutResult.message);
    }

    public int hashCode() {
        // With errorCode 3 this is 93 plus message.hashCode().
        return this.message.hashCode() + (this.errorCode * 31);
    }

    public String toString() {
        StringBuilder builder = ViewUtils.newBuilder("LogoutResult(error=");
        builder.append(this.errorCode);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(')');
        return builder.toString();
    }
}
