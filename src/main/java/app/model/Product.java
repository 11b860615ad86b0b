/*
 * Holds one product record mapped from JSON by its SerializedName keys, plus a public color that
 * callers can set. As a Parcelable, writeToParcel writes id, categoryId, name, bannerMedia,
 * description and color in that order, and the nested Creator reads them back in the same order.
 * All six fields, color included, feed equals and hashCode.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.util.ViewUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class Product implements Parcelable {

    @SerializedName("id")
    private final int id;

    @SerializedName("category_id")
    private final int categoryId;

    @SerializedName("name")
    private final String name;

    /**
     * The field bannerMedia is filled from the JSON key media_path, so changing that key string
     * breaks the mapping even though the field name stays the same.
     */
    @SerializedName("media_path")
    private final String bannerMedia;

    @SerializedName("description")
    private final String description;

    /**
     * Public, mutable and compared in equals and hashCode, so setting it changes the object's
     * hash.
     */
    public int color;

    /**
     * name and banner_media must be non-null or Intrinsics.checkNotNullParameter throws.
     * description is not checked and may be null.
     */
    public Product(int id, int categoryId, String name, String banner_media, String description, int color) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(banner_media, "banner_media");
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.bannerMedia = banner_media;
        this.description = description;
        this.color = color;
    }

    public final String getBannerMedia() {
        return this.bannerMedia;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Product)) {
            return false;
        }
        Product product = (Product) obj;
        if (this.id != product.id) {
            return false;
        }
        if (this.categoryId != product.categoryId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, product.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bannerMedia, product.bannerMedia)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, product.description)) {
            return false;
        }
        return this.color == product.color;
    }

    public int hashCode() {
        // The seed is (id * 31 + categoryId) * 31, and then name and bannerMedia are folded in
        // through ViewUtils.hashTimes with 31. With id 3 and categoryId 2 the seed is (93 + 2) *
        // 31 = 2945.
        int hashTimes = ViewUtils.hashTimes(this.bannerMedia, ViewUtils.hashTimes(this.name, ((this.id * 31) + this.categoryId) * 31, 31), 31);
        String description = this.description;
        // A null description counts as 0. The sum is then multiplied by 31 and color is added
        // last.
        return ((hashTimes + (description == null ? 0 : description.hashCode())) * 31) + this.color;
    }

    public String toString() {
        StringBuilder builder = ViewUtils.newBuilder("Product(id=");
        builder.append(this.id);
        builder.append(", category_id=");
        builder.append(this.categoryId);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", banner_media=");
        builder.append(this.bannerMedia);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", color=");
        builder.append(this.color);
        builder.append(')');
        return builder.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeInt(this.id);
        parcel.writeInt(this.categoryId);
        parcel.writeString(this.name);
        parcel.writeString(this.bannerMedia);
        parcel.writeString(this.description);
        parcel.writeInt(this.color);
    }

    public static final Parcelable.Creator<Product> CREATOR = new Creator();

    private static final class Creator implements Parcelable.Creator<Product> {
        public Product createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "parcel");
            // Arguments are read left to right, matching the int, int, string, string, string, int
            // write order. A null name or bannerMedia in the parcel makes the constructor throw.
            return new Product(in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt());
        }

        public Product[] newArray(int size) {
            return new Product[size];
        }
    }
}
