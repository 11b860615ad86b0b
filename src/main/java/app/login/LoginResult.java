/*
 * Models the login response as an error code, a message and an optional LoginData. The
 * two-argument constructor goes through the four-argument one, which leaves result null, while the
 * three-argument one keeps the given result.
 */
package app.login;

import app.util.ViewUtils;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Login response model class that is parsed
 * from the JSON pairs of the login request.
 */
public final class LoginResult {

    /**
     * Maps the JSON error_code key, which getError returns.
     */
    @SerializedName("error_code")
    private final int errorCode;
    @SerializedName("message")
    private final String message;
    @SerializedName("result")
    private final LoginData result;

    /**
     * The trailing int is never read, and the third argument is dropped as well, so new
     * LoginResult(500, msg, data, 4) still ends with no result.
     */
    public LoginResult(int errorCode, String message, LoginData result, int defaults) {
        this.errorCode = errorCode;
        this.message = message;
        // Only the result is defaulted here, so it is always null
        this.result = null;
    }

    public LoginResult(int errorCode, String message, LoginData result) {
        this.errorCode = errorCode;
        this.message = message;
        this.result = result;
    }

    public LoginResult(int errorCode, String message) {
        this(errorCode, message, null, 4);
    }

    public final int getError() {
        return this.errorCode;
    }

    public final String getMessage() {
        return this.message;
    }

    public final LoginData getResult() {
        return this.result;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginResult)) {
            return false;
        }
        LoginResult loginResult = (LoginResult) obj;
        if (this.errorCode != loginResult.errorCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, loginResult.message)) {
            return false;
        }
        // A null result equals only another null result, so an error response without data never
        // equals one carrying LoginData.
        if (!Intrinsics.areEqual(this.result, loginResult.result)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Seeds with errorCode * 31, so 200 gives 6200, folds in message with ViewUtils.hashTimes,
        // then adds the result's hash, or 0 when it is null.
        int hashCode = ViewUtils.hashTimes(this.message, this.errorCode * 31, 31);
        LoginData loginData = this.result;
        return hashCode + (loginData == null ? 0 : loginData.hashCode());
    }

    public String toString() {
        StringBuilder stringBuilder = ViewUtils.newBuilder("LoginResult(error=");
        stringBuilder.append(this.errorCode);
        stringBuilder.append(", message=");
        stringBuilder.append(this.message);
        stringBuilder.append(", result=");
        stringBuilder.append(this.result);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
