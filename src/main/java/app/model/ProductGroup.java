/*
 * Describes one product group with its name, path URL and description as read by Gson, plus a
 * background resource id supplied by the caller. It can be passed through an Android Parcel:
 * writeToParcel emits the four fields in a fixed order and CREATOR reads them back in that same
 * order to rebuild the object. Equality and hashing include bgRes, so two groups built from the
 * same response data differ once they are given different backgrounds.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class ProductGroup implements Parcelable {

    @SerializedName("name")
    private final String name;

    /**
     * The JSON key is "path", while the field and its getter use the name url.
     */
    @SerializedName("path")
    private final String url;

    @SerializedName("description")
    private final String description;

    // Background resource, not read from the response
    public int bgRes;

    public ProductGroup(String name, String url, String description, int bgRes) {
        this.name = name;
        this.url = url;
        this.description = description;
        this.bgRes = bgRes;
    }

    public final String getName() {
        return name;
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
        if (!(other instanceof ProductGroup)) return false;
        ProductGroup that = (ProductGroup) other;
        if (!Objects.equals(this.name, that.name)) return false;
        if (!Objects.equals(this.url, that.url)) return false;
        if (!Objects.equals(this.description, that.description)) return false;
        if (this.bgRes != that.bgRes) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // name and url are dereferenced directly, while description is guarded, so the first two
        // must be non-null when hashing.
        int result = name.hashCode();
        result = 31 * result + url.hashCode();
        result = 31 * result + (description == null ? 0 : description.hashCode());
        result = 31 * result + bgRes;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ProductGroup");
        sb.append("(name=").append(this.name);
        sb.append(", url=").append(this.url);
        sb.append(", description=").append(this.description);
        sb.append(", bgRes=").append(this.bgRes);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.name);
        out.writeString(this.url);
        out.writeString(this.description);
        out.writeInt(this.bgRes);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ProductGroup> CREATOR = new Parcelable.Creator<ProductGroup>() {
        @Override
        public ProductGroup createFromParcel(Parcel in) {
            // Reads must follow the write order name, url, description, bgRes; changing the order
            // in either method would shift every later value.
            String name = in.readString();
            String url = in.readString();
            String description = in.readString();
            int bgRes = in.readInt();

            return new ProductGroup(name, url, description, bgRes);
        }

        @Override
        public ProductGroup[] newArray(int size) {
            return new ProductGroup[size];
        }
    };
}
