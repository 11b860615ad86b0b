/*
 * Holds a news entry with a title, description, publish date and media path, whose JSON names are
 * given by the SerializedName keys. It declares no constructor or setters, so the shown code only
 * reads these fields. They start null until something outside this class fills them, such as Gson
 * through reflection.
 */
package app.model;

import app.util.ViewUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class News {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("publish_date")
    private String publishDate;

    @SerializedName("media_path")
    private String mediaPath;

    public final String getDescription() {
        return this.description;
    }

    public final String getMediaPath() {
        return this.mediaPath;
    }

    public final String getPublishDate() {
        return this.publishDate;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Intrinsics.areEqual treats two nulls as equal, so equals works even on fields that are still
     * null.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof News)) {
            return false;
        }
        News news = (News) obj;
        if (!Intrinsics.areEqual(this.title, news.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, news.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.publishDate, news.publishDate)) {
            return false;
        }
        return Intrinsics.areEqual(this.mediaPath, news.mediaPath);
    }

    public int hashCode() {
        // Calls hashCode directly on title and mediaPath, so it throws NullPointerException if
        // either is still null. description and publishDate go through ViewUtils.hashTimes with 31
        // instead.
        return this.mediaPath.hashCode() + ViewUtils.hashTimes(this.publishDate, ViewUtils.hashTimes(this.description, this.title.hashCode() * 31, 31), 31);
    }

    public String toString() {
        StringBuilder builder = ViewUtils.newBuilder("News(title=");
        builder.append(this.title);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", publish_date=");
        builder.append(this.publishDate);
        builder.append(", media_path=");
        builder.append(this.mediaPath);
        builder.append(')');
        return builder.toString();
    }
}
