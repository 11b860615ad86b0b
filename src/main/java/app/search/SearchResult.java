/*
 * Holds one search response as Gson maps it: the error_code and message JSON fields plus an item
 * list read from a result field. SearchResultObserver treats error code 200 as success and reads
 * the list only then. Equality and hashing cover all three fields.
 */
package app.search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public final class SearchResult {
    @SerializedName("error_code")
    private final int error;
    @SerializedName("message")
    private final String message;
    public final ArrayList<Object> result;

    public SearchResult(int error, String message, ArrayList<Object> result) {
        this.error = error;
        this.message = message;
        this.result = result;
    }

    // The given list is ignored; result is always left null.
    public SearchResult(int error, String message, ArrayList result, int mask) {
        this.error = error;
        this.message = message;
        this.result = null;
    }

    /**
     * Yields a result with no item list, which SearchResultObserver skips even on code 200.
     */
    public SearchResult(int error, String message) {
        this(error, message, null, 4);
    }

    public final int getError() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchResult)) {
            return false;
        }
        SearchResult other = (SearchResult) o;
        if (error != other.error) {
            return false;
        }
        if (!Objects.equals(message, other.message)) {
            return false;
        }
        if (!Objects.equals(result, other.result)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: error 200 and message "ok" give (3548 + 6200) * 31 = 302188, then the list's
        // hash, or 0 for a null list, is added.
        int hash = error * 31;
        hash = (message.hashCode() + hash) * 31;
        return hash + (result == null ? 0 : result.hashCode());
    }

    @Override
    public String toString() {
        return new StringBuilder("SearchResult(error=").append(error).append(", message=").append(message).append(", result=")
                .append(result).append(')').toString();
    }

}
