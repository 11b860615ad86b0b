/*
 * Holds one country record read from JSON through the Gson SerializedName keys and passes it
 * between Android components as a Parcelable. The constructor rejects any null field.
 * writeToParcel writes the four strings in a fixed order, and the nested Creator reads them back
 * in that same order to rebuild an equal object. equals, hashCode and toString all cover the same
 * four fields.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.util.ViewUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class Country implements Parcelable {

    @SerializedName("id")
    private final String id;

    @SerializedName("sortname")
    private final String sortName;

    @SerializedName("name")
    private final String name;

    @SerializedName("phonecode")
    private final String phoneCode;

    /**
     * Every argument must be non-null, because Intrinsics.checkNotNullParameter throws on null, so
     * a Country never holds a missing field.
     */
    public Country(String id, String sortname, String name, String phonecode) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(sortname, "sortname");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(phonecode, "phonecode");
        this.id = id;
        this.sortName = sortname;
        this.name = name;
        this.phoneCode = phonecode;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhoneCode() {
        return this.phoneCode;
    }

    public final String getSortName() {
        return this.sortName;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Country)) {
            return false;
        }
        Country country = (Country) obj;
        if (!Intrinsics.areEqual(this.id, country.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sortName, country.sortName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, country.name)) {
            return false;
        }
        return Intrinsics.areEqual(this.phoneCode, country.phoneCode);
    }

    public int hashCode() {
        // Chains id, sortName, name and phoneCode in that order. It seeds with id.hashCode() * 31
        // and passes 31 to each ViewUtils.hashTimes step, so objects that equals accepts hash
        // alike.
        return this.phoneCode.hashCode() + ViewUtils.hashTimes(this.name, ViewUtils.hashTimes(this.sortName, this.id.hashCode() * 31, 31), 31);
    }

    public String toString() {
        StringBuilder builder = ViewUtils.newBuilder("Country(id=");
        builder.append(this.id);
        builder.append(", sortname=");
        builder.append(this.sortName);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", phonecode=");
        builder.append(this.phoneCode);
        builder.append(')');
        return builder.toString();
    }

    /**
     * The order here is id, sortName, name, phoneCode, and createFromParcel must read in exactly
     * this order or values land in the wrong fields.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.id);
        parcel.writeString(this.sortName);
        parcel.writeString(this.name);
        parcel.writeString(this.phoneCode);
    }

    public static final Parcelable.Creator<Country> CREATOR = new Creator();

    private static final class Creator implements Parcelable.Creator<Country> {
        public Country createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "parcel");
            // Java evaluates arguments left to right, so the four readString calls follow the
            // write order. A null string read from the parcel makes the constructor throw.
            return new Country(in.readString(), in.readString(), in.readString(), in.readString());
        }

        public Country[] newArray(int size) {
            return new Country[size];
        }
    }
}
