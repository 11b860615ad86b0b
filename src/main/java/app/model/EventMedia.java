/*
 * Holds one media entry of an event: a type code, a media URL and a thumbnail, mapped from JSON by
 * the SerializedName keys. It is a Parcelable whose write and read both use the order int, string,
 * string. Event writes and reads these entries inline inside its own parcel, so a change here also
 * changes Event's parcel layout.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.util.ViewUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class EventMedia implements Parcelable {

    @SerializedName("media_type")
    private final int mediaType;

    @SerializedName("media_url")
    private final String mediaUrl;

    @SerializedName("thumbnail")
    private final String thumbnail;

    /**
     * Both strings must be non-null, or Intrinsics.checkNotNullParameter throws, while mediaType
     * takes any int.
     */
    public EventMedia(int mediaType, String media_url, String thumbnail) {
        Intrinsics.checkNotNullParameter(media_url, "media_url");
        Intrinsics.checkNotNullParameter(thumbnail, "thumbnail");
        this.mediaType = mediaType;
        this.mediaUrl = media_url;
        this.thumbnail = thumbnail;
    }

    public final int getMediaType() {
        return this.mediaType;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final String getThumbnail() {
        return this.thumbnail;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventMedia)) {
            return false;
        }
        EventMedia eventMedia = (EventMedia) obj;
        if (this.mediaType != eventMedia.mediaType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediaUrl, eventMedia.mediaUrl)) {
            return false;
        }
        return Intrinsics.areEqual(this.thumbnail, eventMedia.thumbnail);
    }

    public int hashCode() {
        // Seeds with mediaType * 31, folds in mediaUrl through ViewUtils.hashTimes with 31, then
        // adds the thumbnail hash. With mediaType 2 the seed is 62.
        return this.thumbnail.hashCode() + ViewUtils.hashTimes(this.mediaUrl, this.mediaType * 31, 31);
    }

    public String toString() {
        StringBuilder builder = ViewUtils.newBuilder("EventMedia(media_type=");
        builder.append(this.mediaType);
        builder.append(", media_url=");
        builder.append(this.mediaUrl);
        builder.append(", thumbnail=");
        builder.append(this.thumbnail);
        builder.append(')');
        return builder.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeInt(this.mediaType);
        parcel.writeString(this.mediaUrl);
        parcel.writeString(this.thumbnail);
    }

    public static final Parcelable.Creator<EventMedia> CREATOR = new Creator();

    private static final class Creator implements Parcelable.Creator<EventMedia> {
        public EventMedia createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "parcel");
            // Arguments are read left to right, matching the int, string, string write order. A
            // null string in the parcel makes the constructor throw.
            return new EventMedia(in.readInt(), in.readString(), in.readString());
        }

        public EventMedia[] newArray(int size) {
            return new EventMedia[size];
        }
    }
}
