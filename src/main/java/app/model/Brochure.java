package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class Brochure implements Parcelable {
    public static final Parcelable.Creator<Brochure> CREATOR = new ParcelCreator();
    @SerializedName("name")
    private final String name;
    @SerializedName("description")
    private final String description;
    @SerializedName("path")
    private final String url;
    @SerializedName("details")
    private final ArrayList<ProductGroup> productGroups;

    public static final class ParcelCreator implements Creator {
        ParcelCreator() {
        }

        public Brochure createFromParcel(Parcel parcel) {
            ArrayList productGroups;
            String name = parcel.readString();
            String description = parcel.readString();
            String url = parcel.readString();
            // A flag of 0 means the list was null when it was written; any other value means a
            // count follows, and then that many groups.
            if (parcel.readInt() == 0) {
                productGroups = null;
            } else {
                int count = parcel.readInt();
                productGroups = new ArrayList(count);
                // Reads count groups one after another, each consuming its own fields from the
                // parcel; a count of 0 yields an empty but non-null list.
                for (int i = 0; i != count; i++) {
                    productGroups.add(ProductGroup.CREATOR.createFromParcel(parcel));
                }
            }
            return new Brochure(name, description, url, productGroups);
        }

        public Brochure[] newArray(int size) {
            return new Brochure[size];
        }
    }

    public Brochure(String name, String description, String url, ArrayList<ProductGroup> productGroups) {
        this.name = name;
        this.description = description;
        this.url = url;
        this.productGroups = productGroups;
    }

    public final String getName() {
        return this.name;
    }

    public final ArrayList<ProductGroup> getProductGroups() {
        return this.productGroups;
    }

    public final String getUrl() {
        return this.url;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Brochure)) {
            return false;
        }
        Brochure brochure = (Brochure) other;
        if (!Intrinsics.areEqual(this.name, brochure.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, brochure.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, brochure.url)) {
            return false;
        }
        // Compares the lists with Intrinsics.areEqual, so two null lists are equal and two
        // non-null lists match when ArrayList.equals holds element by element.
        if (Intrinsics.areEqual(this.productGroups, brochure.productGroups)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A null description and a null list each contribute 0; with a null list the result is
        // simply the hash of the first three fields multiplied by 31.
        int hashCode = ((this.name.hashCode() * 31) + (this.description == null ? 0 : this.description.hashCode())) * 31;
        int i = (hashCode + this.url.hashCode()) * 31;
        if (this.productGroups != null) {
            i += this.productGroups.hashCode();
        }
        return i;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Brochure(name=");
        sb.append(this.name);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", productGroups=");
        sb.append(this.productGroups);
        sb.append(')');
        return sb.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeString(this.url);
        // A null list writes a single 0 and returns, so nothing more follows it in the parcel.
        if (this.productGroups == null) {
            parcel.writeInt(0);
            return;
        }
        // Writing 1 marks the list as present, and the size that follows tells the reader how many
        // groups to read.
        parcel.writeInt(1);
        parcel.writeInt(this.productGroups.size());
        for (ProductGroup productGroup : this.productGroups) {
            // Each group writes itself with the same flags, so the element layout is whatever
            // ProductGroup writes and its CREATOR reads.
            productGroup.writeToParcel(parcel, flags);
        }
    }
}
