package app.imageutil;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

/**
 * Custom SharedPreferences handler.
 */
public final class UserPrefs {

    public final SharedPreferences prefs;

    public final MutableLiveData<Integer> usernameLive = new MutableLiveData<>();

    public static UserPrefs instance;

    public UserPrefs(SharedPreferences preferences) {
        this.prefs = preferences;
    }

    public void setName(String name) {
        prefs.edit().putString("name", name).apply();
    }

    public void setUsername(String userName) {
        ImageLoader.stringLiveData.postValue(userName);
        prefs.edit().putString("user_name", userName).apply();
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

    public void setPhone(String phone) {
        prefs.edit().putString("mobile", phone).apply();
    }

    public void setAddress1(String addr1) {
        prefs.edit().putString("address1", addr1).apply();
    }

    public void setAddress2(String addr2) {
        prefs.edit().putString("address2", addr2).apply();
    }

    public void setProfilePicture(String path) {
        prefs.edit().putString("profile_picture", path).apply();
    }

    public void setPassword(String password) {
        prefs.edit().putString("uPass", password).apply();
    }

    public void setUserId(int id) {
        prefs.edit().putInt("user_id", id).apply();
    }

    public void setRoleId(int id) {
        prefs.edit().putInt("role_id", id).apply();
    }

    public void setBaseCategory(int success) {
        prefs.edit().putInt("base_category", success).apply();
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

    public String getDeviceToken() {
        return prefs.getString("device_token", "");
    }

    public String getDeviceId() {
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
        return prefs.getInt("user_id", 0);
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

    public int getBaseCategory() {
        return prefs.getInt("base_category", 2);
    }
}
