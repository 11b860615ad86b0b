/*
 * Holds the error code and message that Gson maps from the "error_code" and "message" JSON keys,
 * and compares, hashes and prints instances by those two values.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class AddClinicalResult {
    @SerializedName("error_code") private final int errorCode;
    @SerializedName("message") private final String message;

    public AddClinicalResult(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getError() {
        return this.errorCode;
    }

    /**
     * Equal only when the other object is an AddClinicalResult with the same error code and a
     * message that Intrinsics.areEqual accepts, which treats two null messages as equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AddClinicalResult)) {
            return false;
        }
        AddClinicalResult addClinicalResult = (AddClinicalResult) other;
        if (this.errorCode != addClinicalResult.errorCode) {
            return false;
        }
        if (Intrinsics.areEqual(this.message, addClinicalResult.message)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Combines the two fields with the usual 31 multiplier; for example, error code 2 and a
        // message whose hash is 5 give 2*31 + 5 = 67.
        return (this.errorCode * 31) + this.message.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AddClinicalResult(error=");
        sb.append(this.errorCode);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(')');
        return sb.toString();
    }
}
