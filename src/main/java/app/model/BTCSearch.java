package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class BTCSearch implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name when it rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<BTCSearch> CREATOR = new ParcelCreator();
    @SerializedName("name")
    private final String name;
    @SerializedName("description")
    private final String description;
    @SerializedName("media_path")
    private final String mediaPath;
    @SerializedName("search_type")
    private int searchType;

    public static final class ParcelCreator implements Creator {
        ParcelCreator() {
        }

        public BTCSearch createFromParcel(Parcel parcel) {
            // Java evaluates the arguments left to right, so the reads follow the write order
            // name, description, mediaPath, searchType.
            return new BTCSearch(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt());
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        public BTCSearch[] newArray(int size) {
            return new BTCSearch[size];
        }
    }

    public BTCSearch(String name, String description, String mediaPath, int searchType) {
        this.name = name;
        this.description = description;
        this.mediaPath = mediaPath;
        this.searchType = searchType;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getMediaPath() {
        return this.mediaPath;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BTCSearch)) {
            return false;
        }
        BTCSearch bTCSearch = (BTCSearch) other;
        if (!Intrinsics.areEqual(this.name, bTCSearch.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, bTCSearch.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediaPath, bTCSearch.mediaPath)) {
            return false;
        }
        // searchType is compared last, after the three strings have matched.
        if (this.searchType == bTCSearch.searchType) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A null description contributes 0, while name and mediaPath are hashed directly;
        // searchType is added last after a final multiply by 31.
        int hashCode = ((this.name.hashCode() * 31) + (this.description == null ? 0 : this.description.hashCode())) * 31;
        return ((hashCode + this.mediaPath.hashCode()) * 31) + this.searchType;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BTCSearch(name=");
        sb.append(this.name);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", media_path=");
        sb.append(this.mediaPath);
        sb.append(", search_type=");
        sb.append(this.searchType);
        sb.append(')');
        return sb.toString();
    }

    /**
     * The order of these writes is the layout ParcelCreator reads back. The flags argument is not
     * used, since only strings and an int are written.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeString(this.mediaPath);
        parcel.writeInt(this.searchType);
    }
}
