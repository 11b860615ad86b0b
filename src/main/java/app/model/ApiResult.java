package app.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class ApiResult {
    @SerializedName("error_code") private final int errorCode;
    @SerializedName("message") private final String message;
    public String result;
    public final int userId;

    // Fills in defaults: bit 4 of the mask gives an empty result, bit 8 a user id of 0
    public ApiResult(int errorCode, String message, String result, int userId, int defaultsMask) {
        // The passed result is replaced outright, so with bit 4 set any value given for it is
        // dropped.
        if ((defaultsMask & 4) != 0) {
            result = "";
        }
        if ((defaultsMask & 8) != 0) {
            userId = 0;
        }
        this.errorCode = errorCode;
        this.message = message;
        this.result = result;
        this.userId = userId;
    }

    public ApiResult(int errorCode, String message, String result, int userId) {
        this.errorCode = errorCode;
        this.message = message;
        this.result = result;
        this.userId = userId;
    }

    public ApiResult(int errorCode, String message) {
        // Mask 12 is 4 plus 8, so this form yields result "" and userId 0.
        this(errorCode, message, null, 0, 12);
    }

    public ApiResult(int errorCode, String message, String result) {
        // Mask 8 sets only the user-id bit, so the given result is kept and userId becomes 0.
        this(errorCode, message, result, 0, 8);
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Returns the same value as getErrorCode, since both read errorCode.
     */
    public final int getError() {
        return this.errorCode;
    }

    /**
     * Compares error code, message, result and userId in that order and stops at the first
     * difference.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiResult)) {
            return false;
        }
        ApiResult apiResult = (ApiResult) other;
        if (this.errorCode != apiResult.errorCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, apiResult.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.result, apiResult.result)) {
            return false;
        }
        if (this.userId == apiResult.userId) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Folds the fields in the order errorCode, message, result, userId with multiplier 31,
        // giving ((errorCode*31 + hash(message))*31 + hash(result))*31 + userId.
        return ((this.result.hashCode() + ((this.message.hashCode() + (this.errorCode * 31)) * 31)) * 31) + this.userId;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ApiResult(error=");
        sb.append(this.errorCode);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", result=");
        sb.append(this.result);
        sb.append(", userId=");
        sb.append(this.userId);
        sb.append(')');
        return sb.toString();
    }
}
