package app.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DorveRixResult {
    /**
     * May be null, either from the two-argument constructor or from a null argument.
     */
    public final ArrayList<VideoItem> caseCompendiums;
    @SerializedName("error_code") private final int errorCode;
    @SerializedName("message") private final String message;

    // Default-argument form: the list is always left null here
    public DorveRixResult(int errorCode, String message, ArrayList caseCompendiums, int mask) {
        this.errorCode = errorCode;
        this.message = message;
        this.caseCompendiums = null;
    }

    public DorveRixResult(int errorCode, String message, ArrayList<VideoItem> caseCompendiums) {
        this.errorCode = errorCode;
        this.message = message;
        this.caseCompendiums = caseCompendiums;
    }

    public DorveRixResult(int errorCode, String message) {
        // Passes null and mask 4, and the target constructor reads neither of them.
        this(errorCode, message, null, 4);
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DorveRixResult)) {
            return false;
        }
        DorveRixResult dorveRixResult = (DorveRixResult) other;
        if (this.errorCode != dorveRixResult.errorCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, dorveRixResult.message)) {
            return false;
        }
        // Two null lists are equal; non-null lists are compared element by element.
        if (Intrinsics.areEqual(this.caseCompendiums, dorveRixResult.caseCompendiums)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Computes (errorCode*31 + hash(message))*31 plus the list hash, or plus 0 when the list
        // is null.
        int hashCode = ((this.message.hashCode() + (this.errorCode * 31)) * 31) + (this.caseCompendiums == null ? 0 : this.caseCompendiums.hashCode());
        return hashCode;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DorveRixResult(error=");
        sb.append(this.errorCode);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", caseCompendiums=");
        sb.append(this.caseCompendiums);
        sb.append(')');
        return sb.toString();
    }
}
