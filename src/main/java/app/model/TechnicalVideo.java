/*
 * Describes a technical video with a name, a description, a path URL, a nested list of product
 * groups read from the "details" key, and a caller-supplied background resource. It moves through
 * an Android Parcel by writing its strings, then the optional list, then bgRes. CREATOR reads them
 * back in that exact order, decoding each nested group with ProductGroup.CREATOR. Equality
 * compares the nested list element by element through ProductGroup.equals, so a group's bgRes also
 * affects whether two videos match.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public final class TechnicalVideo implements Parcelable {

    @SerializedName("name")
    private final String name;

    @SerializedName("description")
    private final String description;

    @SerializedName("path")
    private final String url;

    /**
     * This list may be null, and the parcel format keeps null distinct from an empty list.
     */
    @SerializedName("details")
    private final ArrayList<ProductGroup> productGroups;

    // Background resource, not read from the response
    public int bgRes;

    public TechnicalVideo(String name, String description, String url, ArrayList<ProductGroup> productGroups, int bgRes) {
        this.name = name;
        this.description = description;
        this.url = url;
        this.productGroups = productGroups;
        this.bgRes = bgRes;
    }

    public final String getName() {
        return name;
    }

    public final ArrayList<ProductGroup> getProductGroups() {
        return productGroups;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TechnicalVideo)) return false;
        TechnicalVideo that = (TechnicalVideo) other;
        if (!Objects.equals(this.name, that.name)) return false;
        if (!Objects.equals(this.description, that.description)) return false;
        if (!Objects.equals(this.url, that.url)) return false;
        if (!Objects.equals(this.productGroups, that.productGroups)) return false;
        if (this.bgRes != that.bgRes) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // name and url are dereferenced directly, while description and productGroups are guarded,
        // so the first two must be non-null when hashing.
        int result = name.hashCode();
        result = 31 * result + (description == null ? 0 : description.hashCode());
        result = 31 * result + url.hashCode();
        result = 31 * result + (productGroups == null ? 0 : productGroups.hashCode());
        result = 31 * result + bgRes;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TechnicalVideo");
        sb.append("(name=").append(this.name);
        sb.append(", description=").append(this.description);
        sb.append(", url=").append(this.url);
        sb.append(", productGroups=").append(this.productGroups);
        sb.append(", bgRes=").append(this.bgRes);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.name);
        out.writeString(this.description);
        out.writeString(this.url);

        // A 0/1 flag marks whether the list is present, followed by its size and items
        if (this.productGroups == null)
            out.writeInt(0);
        else {
            out.writeInt(1);
            out.writeInt(this.productGroups.size());

            // Each group is written inline with no type marker, which is why the reader calls
            // ProductGroup.CREATOR directly for every item.
            for (ProductGroup it : this.productGroups)
                it.writeToParcel(out, flags);
        }

        out.writeInt(this.bgRes);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TechnicalVideo> CREATOR = new Parcelable.Creator<TechnicalVideo>() {
        @Override
        public TechnicalVideo createFromParcel(Parcel in) {
            String name = in.readString();
            String description = in.readString();
            String url = in.readString();

            ArrayList<ProductGroup> productGroups = null;
            // A 0 flag means the list was null and no size follows; flag 1 with size 2 is followed
            // by two encoded groups, while flag 1 with size 0 gives an empty list.
            if (in.readInt() != 0) {
                int size = in.readInt();
                productGroups = new ArrayList<>(size);

                for (int i = 0; i != size; i++)
                    productGroups.add(ProductGroup.CREATOR.createFromParcel(in));
            }

            // bgRes is read last because writeToParcel writes it after the list.
            int bgRes = in.readInt();

            return new TechnicalVideo(name, description, url, productGroups, bgRes);
        }

        @Override
        public TechnicalVideo[] newArray(int size) {
            return new TechnicalVideo[size];
        }
    };
}
