package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class Training implements Parcelable {
    public static final Parcelable.Creator<Training> CREATOR = new ParcelCreator();
    @SerializedName("name")
    private final String name;
    @SerializedName("description")
    private final String description;
    @SerializedName("path")
    private final String path;
    @SerializedName("details")
    private final ArrayList<ProductGroup> productGroups;
    /**
     * Public and mutable; because equals and hashCode include it, changing it while an instance
     * sits in a hash-based collection changes the instance's hash.
     */
    public int bgRes;

    public static final class ParcelCreator implements Creator {
        ParcelCreator() {
        }

        public Training createFromParcel(Parcel parcel) {
            ArrayList productGroups;
            String name = parcel.readString();
            String description = parcel.readString();
            String path = parcel.readString();
            // A flag of 0 leaves the list null; otherwise the next int is the number of groups to
            // read.
            if (parcel.readInt() == 0) {
                productGroups = null;
            } else {
                int count = parcel.readInt();
                productGroups = new ArrayList(count);
                // Each pass reads one group through ProductGroup.CREATOR, and a count of 0 gives
                // an empty, non-null list.
                for (int i = 0; i != count; i++) {
                    productGroups.add(ProductGroup.CREATOR.createFromParcel(parcel));
                }
            }
            // The readInt for bgRes runs after the list block, matching writeToParcel, which
            // writes bgRes last.
            return new Training(name, description, path, productGroups, parcel.readInt());
        }

        public Training[] newArray(int size) {
            return new Training[size];
        }
    }

    public Training(String name, String description, String path, ArrayList<ProductGroup> productGroups, int bgRes) {
        this.name = name;
        this.description = description;
        this.path = path;
        this.productGroups = productGroups;
        this.bgRes = bgRes;
    }

    public final String getName() {
        return this.name;
    }

    public final ArrayList<ProductGroup> getProductGroups() {
        return this.productGroups;
    }

    public final String getPath() {
        return this.path;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Training)) {
            return false;
        }
        Training training = (Training) other;
        if (!Intrinsics.areEqual(this.name, training.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, training.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.path, training.path)) {
            return false;
        }
        // Lists are compared with Intrinsics.areEqual before bgRes, so two null lists count as
        // equal.
        if (!Intrinsics.areEqual(this.productGroups, training.productGroups)) {
            return false;
        }
        if (this.bgRes == training.bgRes) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int hashCode = this.name.hashCode();
        int i = 0;
        if (this.description != null) {
            i = this.description.hashCode();
        }
        // Folds name, description (0 when null) and path with multiplier 31; the list hash (0 when
        // null) and bgRes are then added in the same pattern.
        int hashCode2 = (this.path.hashCode() + ((i + (hashCode * 31)) * 31)) * 31;
        i = this.productGroups != null ? this.productGroups.hashCode() : 0;
        return ((hashCode2 + i) * 31) + this.bgRes;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Training(name=");
        sb.append(this.name);
        sb.append(", description=");
        sb.append(this.description);
        // path is printed under the label "url", which is neither its field name nor its JSON key.
        sb.append(", url=");
        sb.append(this.path);
        sb.append(", productGroups=");
        sb.append(this.productGroups);
        sb.append(", bgRes=");
        sb.append(this.bgRes);
        sb.append(')');
        return sb.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeString(this.path);
        // Uses else rather than an early return, so bgRes is written for both null and non-null
        // lists.
        if (this.productGroups == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(this.productGroups.size());
            for (ProductGroup productGroup : this.productGroups) {
                productGroup.writeToParcel(parcel, flags);
            }
        }
        // Written after the list block so that ParcelCreator can read it as the final int.
        parcel.writeInt(this.bgRes);
    }
}
