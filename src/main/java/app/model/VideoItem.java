package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class VideoItem implements Parcelable {
    public static final Parcelable.Creator<VideoItem> CREATOR = new ParcelCreator();
    @SerializedName("title") private final String title;
    @SerializedName("description") private final String description;
    /**
     * The only JSON-mapped field that is not final, although nothing shown here reassigns it.
     */
    @SerializedName("media_path") private String mediaPath;
    @SerializedName("thumb") private final String thumb;
    /**
     * Public and mutable; since equals and hashCode include it, changing it while an instance sits
     * in a hash-based collection changes the instance's hash.
     */
    public int bgRes;

    public static final class ParcelCreator implements Creator {
        ParcelCreator() {
        }

        public VideoItem createFromParcel(Parcel parcel) {
            // Left-to-right argument evaluation reads title, description, mediaPath, thumb and
            // bgRes in the order writeToParcel wrote them.
            return new VideoItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt());
        }

        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    }

    public VideoItem(String title, String description, String mediaPath, String thumb, int bgRes) {
        this.title = title;
        this.description = description;
        this.mediaPath = mediaPath;
        this.thumb = thumb;
        this.bgRes = bgRes;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getMediaPath() {
        return this.mediaPath;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final String getTitle() {
        return this.title;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Compares the four strings with Intrinsics.areEqual, where two nulls count as equal, and then
     * compares bgRes.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VideoItem)) {
            return false;
        }
        VideoItem videoItem = (VideoItem) other;
        if (!Intrinsics.areEqual(this.title, videoItem.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, videoItem.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediaPath, videoItem.mediaPath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.thumb, videoItem.thumb)) {
            return false;
        }
        if (this.bgRes == videoItem.bgRes) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Title, description and mediaPath are hashed directly and a null thumb adds 0, so the
        // result is ((hash(title)*31 + hash(description))*31 + hash(mediaPath))*31 + hash(thumb).
        int hashCode = ((this.mediaPath.hashCode() + (((this.title.hashCode() * 31) + this.description.hashCode()) * 31)) * 31) + (this.thumb == null ? 0 : this.thumb.hashCode());
        // bgRes is folded in last with one more multiply by 31.
        return (hashCode * 31) + this.bgRes;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VideoItem(title=");
        sb.append(this.title);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", media_path=");
        sb.append(this.mediaPath);
        sb.append(", thumb=");
        sb.append(this.thumb);
        sb.append(", bgRes=");
        sb.append(this.bgRes);
        sb.append(')');
        return sb.toString();
    }

    /**
     * The order of these writes is the layout that ParcelCreator reads; flags is not used, since
     * only strings and an int are written.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeString(this.mediaPath);
        parcel.writeString(this.thumb);
        parcel.writeInt(this.bgRes);
    }
}
