/*
 * Reads and writes the signed-in user's profile and session values in one preferences file. Each
 * setter writes a single key with apply(), and each getter reads that key back with a fixed
 * default. Several pairs of methods are aliases over the same key. The static instance is the
 * shared handle; it is created lazily by getInstance or by SessionViewModel.
 */
package app.imageutil;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

/**
 * Custom SharedPreferences handler.
 */
public final class UserPrefs {

    /**
     * All reads and writes go through this single preferences object.
     */
    public final SharedPreferences prefs;

    public final MutableLiveData<Integer> usernameLive = new MutableLiveData<>();

    /**
     * Shared handle. It is assigned either here in getInstance or directly by SessionViewModel.
     */
    public static UserPrefs instance;

    public UserPrefs(SharedPreferences preferences) {
        this.prefs = preferences;
    }

    /**
     * The form the callers use; the second argument is unused.
     */
    public UserPrefs(SharedPreferences preferences, Object unused) {
        this(preferences);
    }

    /**
     * The process-wide instance on the "StudioPrefLocal" preferences, created on first use.
     */
    public static synchronized UserPrefs getInstance(Context context) {
        // Synchronized, so concurrent first calls build only one wrapper. The application context
        // is used so that no activity is kept alive.
        if (instance == null) {
            instance = new UserPrefs(context.getApplicationContext().getSharedPreferences("StudioPrefLocal", 0));
        }
        return instance;
    }

    /**
     * Same result as getInstance.
     */
    public static UserPrefs create(Context context) {
        return getInstance(context);
    }

    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    public void setName(String name) {
        // apply() updates the in-memory values at once and writes them to disk in the background.
        prefs.edit().putString("name", name).apply();
    }

    public void setUsername(String userName) {
        // postValue can be called from any thread, so observers are told of the new user name even
        // when this runs off the main thread.
        ImageLoader.userNameLiveData.postValue(userName);
        prefs.edit().putString("user_name", userName).apply();
    }

    public String getUsername() {
        // Empty string when no user name has been stored.
        return prefs.getString("user_name", "");
    }

    /**
     * The sign-in identifier (mobile number or email) is the stored user name.
     */
    public void setMobileOrEmail(String mobileOrEmail) {
        // Shares the "user_name" key with setUsername, so it also notifies the user name
        // observers.
        setUsername(mobileOrEmail);
    }

    public String getMobileOrEmail() {
        return getUsername();
    }

    /**
     * The person's name, as the form fields that ask for it are prefilled with it.
     */
    public String getUserName() {
        // Reads the "name" key, not the "user_name" key that getUsername reads.
        return getName();
    }

    public void setState(String state) {
        prefs.edit().putString("state", state).apply();
    }

    public String getState() {
        return prefs.getString("state", "");
    }

    public void setZipcode(String zipcode) {
        prefs.edit().putString("zipcode", zipcode).apply();
    }

    public String getZipcode() {
        return prefs.getString("zipcode", "");
    }

    public void setZipCode(String zipCode) {
        // Alias over the "zipcode" key.
        setZipcode(zipCode);
    }

    public String getZipCode() {
        return getZipcode();
    }

    public void setPhone(String phone) {
        // Stored under the "mobile" key. setMobile and getMobile are aliases for this key.
        prefs.edit().putString("mobile", phone).apply();
    }

    public String getPhone() {
        return prefs.getString("mobile", "");
    }

    public void setMobile(String mobile) {
        setPhone(mobile);
    }

    public String getMobile() {
        return getPhone();
    }

    public void setAddress1(String addr1) {
        prefs.edit().putString("address1", addr1).apply();
    }

    public String getAddress1() {
        return prefs.getString("address1", "");
    }

    public void setAddress2(String addr2) {
        prefs.edit().putString("address2", addr2).apply();
    }

    public String getAddress2() {
        return prefs.getString("address2", "");
    }

    public void setProfilePicture(String path) {
        prefs.edit().putString("profile_picture", path).apply();
    }

    public void setProfilePic(String path) {
        setProfilePicture(path);
    }

    public String getProfilePic() {
        return getProfilePicture();
    }

    public String getAvatar() {
        return getProfilePicture();
    }

    public void setPassword(String password) {
        // Stored under the "uPass" key. savePassword and savedPassword are aliases for this key.
        prefs.edit().putString("uPass", password).apply();
    }

    public void savePassword(String password) {
        setPassword(password);
    }

    public String savedPassword() {
        return getPassword();
    }

    public void setUserId(int id) {
        // Integer keys default to 0 when unset, except base_category.
        prefs.edit().putInt("user_id", id).apply();
    }

    public void setRoleId(int id) {
        prefs.edit().putInt("role_id", id).apply();
    }

    public void setBaseCategory(int baseCategory) {
        prefs.edit().putInt("base_category", baseCategory).apply();
    }

    public void setCity(String city) {
        prefs.edit().putString("city", city).apply();
    }

    public void setCountry(String country) {
        prefs.edit().putString("country", country).apply();
    }

    public void setEmailAddress(String emailAddress) {
        prefs.edit().putString("email_address", emailAddress).apply();
    }

    public void setEmail(String email) {
        // Alias over the "email_address" key.
        setEmailAddress(email);
    }

    public String getEmail() {
        return getEmailAddress();
    }

    public void setDeviceToken(String deviceToken) {
        prefs.edit().putString("device_token", deviceToken).apply();
    }

    public String getDeviceToken() {
        return prefs.getString("device_token", "");
    }

    public String getDeviceId() {
        // No method in this class writes "DEVICE_ID", so the value comes from whatever else writes
        // this preferences file.
        return prefs.getString("DEVICE_ID", "");
    }

    public String getEmailAddress() {
        return prefs.getString("email_address", "");
    }

    public String getCity() {
        return prefs.getString("city", "");
    }

    public String getCountry() {
        return prefs.getString("country", "");
    }

    public String getProfilePicture() {
        return prefs.getString("profile_picture", "");
    }

    public int getUserId() {
        // 0 when no user id has been stored.
        return prefs.getInt("user_id", 0);
    }

    public int userId() {
        return getUserId();
    }

    public String getPassword() {
        return prefs.getString("uPass", "");
    }

    public String getName() {
        return prefs.getString("name", "");
    }

    public int getRoleId() {
        return prefs.getInt("role_id", 0);
    }

    public int roleId() {
        return getRoleId();
    }

    /**
     * The user type is the role the user signed up with.
     */
    public int getUserType() {
        // Returns the same stored value as getRoleId.
        return getRoleId();
    }

    public int getBaseCategory() {
        // Defaults to 2 when no base category has been stored. getCategoryId returns the same
        // value.
        return prefs.getInt("base_category", 2);
    }

    /**
     * Requests send the base category as data[category_id].
     */
    public int getCategoryId() {
        return getBaseCategory();
    }
}
