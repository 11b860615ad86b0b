/*
 * Holds a testimonial response with an error code, a message and a list of video items. The first
 * two are mapped from "error_code" and "message", and the list is matched by its field name.
 * Equality compares all three fields, the list item by item, and hashing treats a null list as 0.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public final class TestimonialResult {

    @SerializedName("error_code")
    private final int errorCode;

    @SerializedName("message")
    private final String message;

    public final ArrayList<VideoItem> testimonials;

    public TestimonialResult(int errorCode, String message, ArrayList<VideoItem> testimonials) {
        this.errorCode = errorCode;
        this.message = message;
        this.testimonials = testimonials;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TestimonialResult)) return false;
        TestimonialResult that = (TestimonialResult) other;
        if (this.errorCode != that.errorCode) return false;
        if (!Objects.equals(this.message, that.message)) return false;
        if (!Objects.equals(this.testimonials, that.testimonials)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = errorCode;
        // message is dereferenced directly, so it must be non-null when hashing, whereas
        // testimonials may be null.
        result = 31 * result + message.hashCode();
        result = 31 * result + (testimonials == null ? 0 : testimonials.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TestimonialResult");
        // The code is printed under the label "error".
        sb.append("(error=").append(this.errorCode);
        sb.append(", message=").append(this.message);
        sb.append(", testimonials=").append(this.testimonials);
        sb.append(")");
        return sb.toString();
    }
}
