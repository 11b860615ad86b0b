/*
 * A region belonging to a country, holding the country id and the name that Gson reads from
 * "country_id" and "name". It travels through an Android Parcel as an int followed by a string,
 * and CREATOR reads them back in that order. Equality and hashing use both fields.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class State implements Parcelable {

    @SerializedName("country_id")
    private final int countryId;

    @SerializedName("name")
    private final String name;

    public State(int countryId, String name) {
        this.countryId = countryId;
        this.name = name;
    }

    public final int getCountryId() {
        return countryId;
    }

    public final String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof State)) return false;
        State that = (State) other;
        if (this.countryId != that.countryId) return false;
        if (!Objects.equals(this.name, that.name)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // For example, countryId 3 and a name hashing to h give 3 * 31 + h; name is dereferenced
        // here, so it must be non-null.
        int result = countryId;
        result = 31 * result + name.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("State");
        // The label uses the JSON key country_id rather than the field name.
        sb.append("(country_id=").append(this.countryId);
        sb.append(", name=").append(this.name);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.countryId);
        out.writeString(this.name);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
        @Override
        public State createFromParcel(Parcel in) {
            // The int must be read before the string because writeToParcel writes countryId first.
            int countryId = in.readInt();
            String name = in.readString();

            return new State(countryId, name);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };
}
