package app.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class CategoryResult {
    public final ArrayList<Category> categories;
    @SerializedName("error_code") private final int errorCode;
    @SerializedName("message") private final String message;

    public CategoryResult(int errorCode, String message, ArrayList<Category> categories) {
        this.errorCode = errorCode;
        this.message = message;
        this.categories = categories;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final String getMessage() {
        return this.message;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CategoryResult)) {
            return false;
        }
        CategoryResult categoryResult = (CategoryResult) other;
        if (this.errorCode != categoryResult.errorCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, categoryResult.message)) {
            return false;
        }
        // Uses Intrinsics.areEqual, so a null list equals only another null list, and non-null
        // lists compare element by element.
        if (Intrinsics.areEqual(this.categories, categoryResult.categories)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A null list contributes 0, so a reply with code c, message m and no list hashes to (c*31
        // + hash(m))*31.
        return (this.categories == null ? 0 : this.categories.hashCode()) + ((this.message.hashCode() + (this.errorCode * 31)) * 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CategoryResult(error=");
        sb.append(this.errorCode);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", categories=");
        sb.append(this.categories);
        sb.append(')');
        return sb.toString();
    }
}
