/*
 * Holds a server reply for an event list: an error code and message from JSON, plus a public
 * result list of Event objects that may be null. The two shorter constructors both end at the
 * three-argument one with result set to null. equals, hashCode and toString all cope with that
 * null.
 */
package app.model;

import app.util.ViewUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class EventResult {

    @SerializedName("error_code")
    private final int errorCode;

    @SerializedName("message")
    private final String message;

    /**
     * Has no SerializedName key and no null check, so callers reading it must allow for null.
     */
    public final ArrayList<Event> result;

    public EventResult(int errorCode, String message, ArrayList<Event> result) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.errorCode = errorCode;
        this.message = message;
        this.result = result;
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
        if (!(obj instanceof EventResult)) {
            return false;
        }
        EventResult eventResult = (EventResult) obj;
        if (this.errorCode != eventResult.errorCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, eventResult.message)) {
            return false;
        }
        return Intrinsics.areEqual(this.result, eventResult.result);
    }

    public int hashCode() {
        int hashTimes = ViewUtils.hashTimes(this.message, this.errorCode * 31, 31);
        ArrayList<Event> result = this.result;
        // Adds 0 for a null list instead of calling hashCode on it.
        return hashTimes + (result == null ? 0 : result.hashCode());
    }

    public String toString() {
        StringBuilder builder = ViewUtils.newBuilder("EventResult(error=");
        builder.append(this.errorCode);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(", result=");
        builder.append(this.result);
        builder.append(')');
        return builder.toString();
    }

    // Default-arguments constructor: the result list is always left null
    public EventResult(int errorCode, String message, ArrayList result, int mask) {
        this(errorCode, message, null);
    }

    public EventResult(int errorCode, String message) {
        // Passes 4 as the mask, but the four-argument constructor ignores both the list and the
        // mask.
        this(errorCode, message, null, 4);
    }
}
