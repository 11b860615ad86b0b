/*
 * Holds the user record from a login response, read through the Gson SerializedName keys on each
 * field. It gives the record value semantics: equals, hashCode and toString all cover the same
 * thirteen fields, so two records with the same JSON content compare equal and hash alike.
 */
package app.login;

import app.util.ViewUtils;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class LoginData {

    /**
     * Each SerializedName gives the JSON key for the field below it, so renaming a Java field does
     * not change what is parsed; for example email is read from email_address and zipCode from
     * zip_code.
     */
    @SerializedName("id")
    private int userId;
    @SerializedName("role_id")
    private int roleId;
    @SerializedName("name")
    private String name;
    @SerializedName("email_address")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("profile_picture")
    private String profilePicture;
    @SerializedName("address1")
    private String address1;
    @SerializedName("address2")
    private String address2;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("zip_code")
    private String zipCode;
    @SerializedName("country")
    private String country;
    /**
     * created has no getter here; it is only reached through equals, hashCode and toString.
     */
    @SerializedName("created")
    private String created;


    public final String getAddress1() {
        return this.address1;
    }

    public final String getAddress2() {
        return this.address2;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getEmail() {
        return this.email;
    }


    /**
     * Compares the two ints first, then each string with Intrinsics.areEqual, which counts two
     * nulls as equal and a null against a value as unequal; the first mismatch returns false.
     */
    public boolean equals( Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginData)) {
            return false;
        }
        LoginData loginData = (LoginData) obj;
        // A differing userId or roleId decides the result before any string is compared.
        if (userId != loginData.userId) {
            return false;
        }
        if (roleId != loginData.roleId) {
            return false;
        }
        if (!Intrinsics.areEqual(name, loginData.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(email, loginData.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(mobile, loginData.mobile)) {
            return false;
        }
        if (!Intrinsics.areEqual(profilePicture, loginData.profilePicture)) {
            return false;
        }
        if (!Intrinsics.areEqual(address1, loginData.address1)) {
            return false;
        }
        if (!Intrinsics.areEqual(address2, loginData.address2)) {
            return false;
        }
        if (!Intrinsics.areEqual(city, loginData.city)) {
            return false;
        }
        if (!Intrinsics.areEqual(state, loginData.state)) {
            return false;
        }
        if (!Intrinsics.areEqual(zipCode, loginData.zipCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(country, loginData.country)) {
            return false;
        }
        if (!Intrinsics.areEqual(created, loginData.created)) {
            return false;
        }
        return true;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getName() {
        return this.name;
    }

    public final String getProfilePicture() {
        return this.profilePicture;
    }

    public final int getRoleId() {
        return this.roleId;
    }

    public final String getState() {
        return this.state;
    }

    public final String getZipCode() {
        return this.zipCode;
    }

    /**
     * Starts from (userId * 31 + roleId) * 31, so userId 2 and roleId 5 give 67 * 31 = 2077. It
     * then folds in name through country with ViewUtils.hashTimes and adds created's hash, or 0
     * when created is null. A field added to equals must be added here too so that equal records
     * keep equal hashes.
     */
    public int hashCode() {
        return (this.created == null ? 0 : this.created.hashCode()) + ViewUtils.hashTimes(this.country, ViewUtils.hashTimes(this.zipCode, ViewUtils.hashTimes(this.state, ViewUtils.hashTimes(this.city, ViewUtils.hashTimes(this.address2, ViewUtils.hashTimes(this.address1, ViewUtils.hashTimes(this.profilePicture, ViewUtils.hashTimes(this.mobile, ViewUtils.hashTimes(this.email, ViewUtils.hashTimes(this.name, ((this.userId * 31) + this.roleId) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    /**
     * Labels each value with its JSON key rather than its Java name, giving text such as
     * LoginData(id=2, role_id=5, name=..., created=null).
     */
    public String toString() {
        StringBuilder stringBuilder = ViewUtils.newBuilder("LoginData(id=");
        stringBuilder.append(userId);
        stringBuilder.append(", role_id=");
        stringBuilder.append(roleId);
        stringBuilder.append(", name=");
        stringBuilder.append(name);
        stringBuilder.append(", email_address=");
        stringBuilder.append(email);
        stringBuilder.append(", mobile=");
        stringBuilder.append(mobile);
        stringBuilder.append(", profile_picture=");
        stringBuilder.append(profilePicture);
        stringBuilder.append(", address1=");
        stringBuilder.append(address1);
        stringBuilder.append(", address2=");
        stringBuilder.append(address2);
        stringBuilder.append(", city=");
        stringBuilder.append(city);
        stringBuilder.append(", state=");
        stringBuilder.append(state);
        stringBuilder.append(", zip_code=");
        stringBuilder.append(zipCode);
        stringBuilder.append(", country=");
        stringBuilder.append(country);
        stringBuilder.append(", created=");
        stringBuilder.append(created);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
