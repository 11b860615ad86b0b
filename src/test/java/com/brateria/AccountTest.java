/*
 * Drives the account screens end to end under Robolectric. Each test opens real activities, types
 * and taps through them, and opens whatever intent the previous screen started. It then checks
 * both the views and the server's JSON store, which is always read under a lock on server.data().
 * addUser and unique give each test fresh emails and mobiles. Time moves only when the main looper
 * is idled. Topic changes are read through ShadowFirebaseMessaging's static call list, which
 * topicsHandedToFirebase clears before each read. The UserPrefs session is shared, so tests zero
 * the user id before logging in again.
 */
package com.brateria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brateria.base.SplashScreen;
import com.brateria.fcm.BrateriaMessaging;
import com.brateria.fcm.FCMSubscribeService;
import com.brateria.home.HomeScreen;
import com.brateria.home.SubCategoryScreen;
import com.brateria.international.R;
import com.brateria.login.LoginScreen;
import com.brateria.otp.OTPScreen;
import com.brateria.password.ChangePassword;
import com.brateria.password.ForgotPassword;
import com.brateria.products.ProductScreen;
import com.brateria.products.details.ProductDetailsScreen;
import com.brateria.profile.EditProfile;
import com.brateria.signup.CountryStateScreen;
import com.brateria.signup.SignUp;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import app.imageutil.UserPrefs;

/**
 * The account jobs: login, forgot and change password, sign-up with the OTP, the country/state picker,
 * the profile and its picture, and the push topics, notifications and token.
 */
public class AccountTest extends AppTestBase {

    // ---- login ----

    @Test
    public void logInWithEmailOrMobileOpensHomeWithTheUserInTheDrawer() {
        // An id containing "@" must go out as email_address and anything else as mobile; in both
        // cases the password field carries the MD5 hex of the typed text.
        for (String id : new String[]{"asha.verma@example.com", "9876543210"}) {
            HomeScreen home = open(HomeScreen.class, logIn(id, "Secret123"));
            JsonObject sent = lastRequest("v1/users/login");
            assertEquals(id, field(sent, id.contains("@") ? "email_address" : "mobile"));
            assertEquals(md5("Secret123"), field(sent, "password"));
            assertEquals("Asha Verma", text(home, R.id.tvName));
            assertEquals("asha.verma@example.com", text(home, R.id.tvEmail));
            assertEquals(1, session().getUserId());
            session().setUserId(0);   // signed out for the next way in
        }
        // a password with letters of several bytes is hashed whole
        JsonObject user = addUser("Juergen Gross", "Germany", "Bavaria");
        // The password is changed straight in the server's store, under the same lock the readers
        // take.
        synchronized (server.data()) {
            ContentTest.find("users", "id", str(user, "id")).addProperty("password", md5("Größe2024"));
        }
        open(HomeScreen.class, logIn(str(user, "email_address"), "Größe2024"));
        // Equal hashes show the typed text was encoded as UTF-8 before hashing, as md5 does.
        // Another charset would give different bytes for the non-ASCII letters.
        assertEquals(md5("Größe2024"), field(lastRequest("v1/users/login"), "password"));
    }

    @Test
    public void loginChecksSetTheirFieldErrorAndSendNothingAndAWrongPasswordShowsTheServerMessage() {
        LoginScreen login = loginScreen();
        // Snapshot of the request log; sent(before, ...) later counts only requests made after it.
        List<JsonElement> before = log();
        // Each row holds the mobile text, the password text, the TextInputLayout expected to show
        // the error, and the expected message. The rows run in order on one screen, each typing
        // over the last.
        Object[][] cases = {{"", "Secret123", R.id.mobLay, R.string.enter_mobile_number},
                {"asha.verma@", "Secret123", R.id.mobLay, R.string.enter_valid_email},
                {"98765", "Secret123", R.id.mobLay, R.string.enter_valid_mobile_number},
                {"asha.verma@example.com", "", R.id.passLay, R.string.enter_your_password}};
        for (Object[] c : cases) {
            type(login, R.id.mobile, (String) c[0]);
            type(login, R.id.password, (String) c[1]);
            click(login, R.id.mLogin);
            TextInputLayout layout = login.findViewById((int) c[2]);
            assertEquals(login.getString((int) c[3]), String.valueOf(layout.getError()));
        }
        // Only the password changes. The mobile field still holds the last row's valid email, so
        // this tap passes every check and reaches the server.
        type(login, R.id.password, "Wrong999");
        click(login, R.id.mLogin);
        await(() -> "Invalid credentials".equals(toast()));
        // After the refusal the button is enabled again and the screen stays open for another try.
        assertTrue(login.findViewById(R.id.mLogin).isEnabled());
        assertFalse(login.isFinishing());
        // Exactly one login request in the whole test, so none of the four invalid forms reached
        // the server.
        assertEquals(1, sent(before, "v1/users/login").size());
    }

    // ---- forgot and change password ----

    @Test
    public void forgotPasswordGoesThroughTheEmailedCodeToANewPasswordThatLogsIn() {
        // A fresh user, so changing its password leaves the accounts other tests log in with
        // untouched.
        JsonObject user = addUser("Nisha Rao", "India", "Kerala");
        String email = str(user, "email_address");
        LoginScreen login = loginScreen();
        click(login, R.id.tvForgot);
        // ForgotPassword is started for a result with request code 1; that result is fed back to
        // the login screen at the end.
        IntentForResult toForgot = forResult(login);
        assertEquals(1, toForgot.requestCode);
        // The controller is kept because the final intent is later replayed on this same instance
        // with newIntent.
        ActivityController<ForgotPassword> forgotController = Robolectric.buildActivity(ForgotPassword.class, toForgot.intent).setup();
        ForgotPassword forgot = forgotController.get();
        type(forgot, R.id.email, "nisha@");
        click(forgot, R.id.mForgotPassword);
        assertEquals("Enter valid email address", String.valueOf(((EditText) forgot.findViewById(R.id.email)).getError()));
        type(forgot, R.id.email, email);
        click(forgot, R.id.mForgotPassword);
        Intent toOtp = awaitNext(forgot);
        // The OTP travels in the intent extra and must equal the latest one the server stored for
        // this email.
        assertEquals(lastOtp(email), toOtp.getStringExtra("otp"));

        OTPScreen otp = open(OTPScreen.class, toOtp);
        assertEquals("An OTP has been sent to your email address", text(otp, R.id.header));
        // wrongCode gives a different six-digit code, so the error view appears.
        enterOtp(otp, wrongCode(toOtp.getStringExtra("otp")));
        assertEquals(View.VISIBLE, otp.findViewById(R.id.error).getVisibility());
        // Three idle seconds with a wrong code must start no screen.
        settle(Duration.ofSeconds(3));
        assertNull(shadowOf(otp).getNextStartedActivity());
        enterOtp(otp, toOtp.getStringExtra("otp"));
        // Two idle seconds let the delayed work after the right code run; the started screen is
        // ChangePassword, and the OTP screen finishes.
        settle(Duration.ofSeconds(2));
        Intent toChange = next(otp);
        assertTrue(otp.isFinishing());

        ChangePassword change = open(ChangePassword.class, toChange);
        // Reached from forgot password, the current-password field is hidden; from the profile it
        // is shown, as the next test checks.
        assertEquals(View.GONE, change.findViewById(R.id.currentLay).getVisibility());
        type(change, R.id.password, "Fresh456");
        // The button follows the text as it changes, not only on tap: a mismatched confirmation
        // disables it and a matching one enables it.
        type(change, R.id.confirm_password, "Fresh457");
        assertFalse(change.findViewById(R.id.mChangePassword).isEnabled());
        type(change, R.id.confirm_password, "Fresh456");
        assertTrue(change.findViewById(R.id.mChangePassword).isEnabled());
        click(change, R.id.mChangePassword);
        Intent back = awaitNext(change);
        // The server keeps the new password as the MD5 hex of its plain text.
        assertEquals(md5("Fresh456"), str(user(email), "password"));

        // Android hands the intent to the single-top ForgotPassword, which returns to the login screen
        assertEquals(ForgotPassword.class.getName(), back.getComponent().getClassName());
        // Replaying the intent on the kept controller drives onNewIntent of the existing instance
        // rather than creating a new one.
        forgotController.newIntent(back);
        assertTrue(forgot.isFinishing());
        // Robolectric does not route results between activities, so ForgotPassword's result code
        // and data are passed to login by hand; login then puts the new password in its field.
        shadowOf(login).callOnActivityResult(toForgot.requestCode, shadowOf(forgot).getResultCode(), shadowOf(forgot).getResultIntent());
        assertEquals("Fresh456", text(login, R.id.password));
        type(login, R.id.mobile, email);
        click(login, R.id.mLogin);
        await(login::isFinishing);
        assertEquals(HomeScreen.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void changePasswordFromTheProfileEnablesOnAValidFormAndTheNewOneLogsIn() {
        // Entering from the profile, where the current password must be given.
        JsonObject user = addUser("Arjun Das", "India", "Goa");
        String email = str(user, "email_address");
        EditProfile profile = openProfile(open(HomeScreen.class, logIn(email, "Secret123")));
        click(profile, R.id.tvChangePassword);
        ChangePassword change = open(ChangePassword.class, next(profile));
        View button = change.findViewById(R.id.mChangePassword);
        assertEquals(View.VISIBLE, change.findViewById(R.id.currentLay).getVisibility());
        // Wrong current password, mismatched confirmation, and an empty new password: each form
        // must leave the button disabled.
        String[][] invalid = {{"Wrong123", "Fresh456", "Fresh456"}, {"Secret123", "Fresh456", "Fresh457"},
                {"Secret123", "", ""}};
        for (String[] form : invalid) {
            fill(change, form);
            assertFalse(Arrays.toString(form), button.isEnabled());
        }
        // A new password equal to the current one is refused on tap with the password_msg toast.
        fill(change, new String[]{"Secret123", "Secret123", "Secret123"});
        click(change, R.id.mChangePassword);
        assertEquals(change.getString(R.string.password_msg), toast());
        fill(change, new String[]{"Secret123", "Fresh456", "Fresh456"});
        assertTrue(button.isEnabled());
        List<JsonElement> before = log();
        click(change, R.id.mChangePassword);
        await(change::isFinishing);
        assertEquals("Password changed successfully", toast());
        // The profile's change also goes through v1/users/forgotPassword, once.
        assertEquals(1, sent(before, "v1/users/forgotPassword").size());
        assertEquals(md5("Fresh456"), str(user(email), "password"));
        // The session's saved password follows the change.
        assertEquals("Fresh456", session().savedPassword());
        session().setUserId(0);   // signed out: the next login takes the new password
        logIn(email, "Fresh456");
    }

    // ---- sign-up, OTP and the country/state picker ----

    @Test
    public void signUpPicksRoleCountryAndStateThenTheResentCodeCreatesTheAccount() {
        LoginScreen login = loginScreen();
        click(login, R.id.tvSignUp);
        SignUp signUp = open(SignUp.class, next(login));
        click(signUp, R.id.tvSelectRole);
        // The role list is a popup, and chooseMenuItem taps its entry by title.
        chooseMenuItem("Doctor");
        assertEquals("Doctor", text(signUp, R.id.tvSelectRole));
        // unique() keeps this email apart from other tests and runs; mobile() gives a distinct
        // ten-digit number to match.
        String email = "fiona" + unique() + "@example.com", mobile = mobile();
        type(signUp, R.id.name, "Fiona Grant");
        type(signUp, R.id.email, email);
        type(signUp, R.id.password, "Tartan789");
        type(signUp, R.id.mobile, mobile);
        type(signUp, R.id.address1, "3 Castle Wynd");
        type(signUp, R.id.address2, "Old Town");
        type(signUp, R.id.city, "Edinburgh");
        // The search "united" must leave exactly these three countries, in this order, before
        // United Kingdom is tapped.
        pick(signUp, R.id.country, "united", Arrays.asList("United Arab Emirates", "United Kingdom", "United States"), "United Kingdom");
        assertEquals("United Kingdom", text(signUp, R.id.country));
        // The state picker opens from R.id.vs, lists the chosen country's states filtered by
        // "land", and writes the choice into R.id.state.
        pick(signUp, R.id.vs, "land", Arrays.asList("England", "Northern Ireland", "Scotland"), "Scotland");
        assertEquals("Scotland", text(signUp, R.id.state));
        type(signUp, R.id.zipcode, "10001");
        click(signUp, R.id.mRegister);
        // Registering requests an OTP and starts the OTP screen, carrying the code the server
        // stored.
        Intent toOtp = awaitNext(signUp);
        String first = toOtp.getStringExtra("otp");
        assertEquals(lastOtp(email), first);

        OTPScreen otp = open(OTPScreen.class, toOtp);
        assertEquals("An OTP has been sent to " + email, text(otp, R.id.header));
        // After 61 idle seconds, the resend tap must produce a new code. The screen's expected OTP
        // changes to the server's latest, and the resend request repeats the name and email.
        settle(Duration.ofSeconds(61));
        click(otp, R.id.resentOtp);
        await(() -> !first.equals(otp.getExpectedOtp()));
        String second = otp.getExpectedOtp();
        assertEquals(lastOtp(email), second);
        JsonObject resent = lastRequest("v1/users/sendRegistrationOtp");
        assertEquals("Fiona Grant", field(resent, "name"));
        assertEquals(email, field(resent, "email_address"));
        // The first code is now stale, and entering it shows the error: only the latest code is
        // accepted.
        enterOtp(otp, first);
        assertEquals(View.VISIBLE, otp.findViewById(R.id.error).getVisibility());
        settle(Duration.ofSeconds(1));
        enterOtp(otp, second);
        Intent home = awaitNext(otp);
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());

        JsonObject user = user(email);
        // Pairs of stored field and value. Choosing Doctor stores role_id 2, and the password is
        // stored as its MD5 hex.
        String[][] stored = {{"name", "Fiona Grant"}, {"mobile", mobile}, {"address1", "3 Castle Wynd"},
                {"address2", "Old Town"}, {"city", "Edinburgh"}, {"country", "United Kingdom"}, {"state", "Scotland"},
                {"zip_code", "10001"}, {"role_id", "2"}, {"password", md5("Tartan789")}};
        // The key is the assert message, so a failure names the field.
        for (String[] kv : stored) assertEquals(kv[0], kv[1], str(user, kv[0]));
        // The new account is signed in as soon as it is created.
        assertEquals(user.get("id").getAsInt(), session().getUserId());
        HomeScreen screen = open(HomeScreen.class, home);
        assertEquals("Fiona Grant", text(screen, R.id.tvName));
        assertEquals(email, text(screen, R.id.tvEmail));
    }

    @Test
    public void signUpChecksEachStopTheRequest() {
        // Built directly without an intent, since the checks need no login.
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        List<JsonElement> before = log();
        // With no role chosen, the role toast comes first and nothing else is checked.
        click(signUp, R.id.mRegister);
        assertEquals("Please select your role", toast());
        click(signUp, R.id.tvSelectRole);
        chooseMenuItem("Distributor");
        // each step types one value, taps register, and the next check in order stops it
        Object[][] steps = {{R.id.name, "", R.id.name, "Enter your name"},
                {R.id.name, "Vikram Shah", R.id.email, "Enter valid email address"},
                {R.id.email, "vikram@", R.id.email, "Enter valid email address"},
                {R.id.email, "asha.verma@example.com", R.id.password, "Password required"},
                {R.id.password, "Secret123", R.id.country, "Select your country"},
                {R.id.mobile, "98765", R.id.mobile, "Enter 10 digit mobile number"},
                {R.id.mobile, "9876512345", R.id.country, "Select your country"},
                {R.id.country, "India", R.id.state, "Select your state"},
                {R.id.state, "Gujarat", R.id.zipcode, "Enter zipcode"}};
        // The error is read from the field named in each row, which need not be the field typed.
        // After the password, the mobile is still blank yet the next stop is the country, so an
        // empty mobile passes; a five-digit one does not.
        for (Object[] step : steps) {
            type(signUp, (int) step[0], (String) step[1]);
            click(signUp, R.id.mRegister);
            assertEquals(step[3], String.valueOf(((EditText) signUp.findViewById((int) step[2])).getError()));
        }
        type(signUp, R.id.zipcode, "380001");
        // all checks pass: the one request sent is refused by the server, whose message is shown
        click(signUp, R.id.mRegister);
        await(() -> "This email address is already registered".equals(toast()));
        // One request in the whole test; the nine stops before it sent nothing.
        assertEquals(1, sent(before, "v1/users/sendRegistrationOtp").size());
        // After the refusal the button shows its register label again.
        assertEquals(signUp.getString(R.string.register), text(signUp, R.id.mRegister));
    }

    @Test
    public void pickerSearchResetsAndTheStatesAreThoseOfTheStoredCountry() {
        // A Canadian user, so the state list comes from the stored country, not from a pick made
        // here.
        JsonObject user = addUser("Claire Roy", "Canada", "Quebec");
        HomeScreen home = open(HomeScreen.class, logIn(str(user, "email_address"), "Secret123"));
        openProfile(home).finish();
        EditProfile profile = openProfile(home);   // again, with the lists already loaded
        click(profile, R.id.vs);
        // Tapping the state field starts the picker for a result, and the picker is then opened
        // with that intent.
        IntentForResult request = forResult(profile);
        CountryStateScreen states = open(CountryStateScreen.class, request.intent);
        List<String> provinces = rows(states);
        assertTrue(provinces.toString(), provinces.contains("Quebec") && provinces.contains("Ontario"));
        // "Island" leaves one province. The close button then clears the search, and the full list
        // comes back in the same order.
        type(states, R.id.search, "Island");
        assertEquals(Arrays.asList("Prince Edward Island"), rows(states));
        click(states, R.id.closedbtn);
        assertEquals(provinces, rows(states));

        click(profile, R.id.country);
        CountryStateScreen countries = open(CountryStateScreen.class, forResult(profile).intent);
        // CountryStateScreen.countries is static and shared by every picker. Filtering must only
        // change what the adapter shows, which the last assert checks after the reset.
        int all = CountryStateScreen.countries.size();
        type(countries, R.id.search, "indi");
        assertEquals(Arrays.asList("India"), rows(countries));
        // After a search the close button is visible.
        assertEquals(View.VISIBLE, countries.findViewById(R.id.closedbtn).getVisibility());
        click(countries, R.id.closedbtn);
        // After the reset the adapter shows every country again.
        assertEquals(all, ((RecyclerView) countries.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        assertEquals(all, CountryStateScreen.countries.size());
    }

    // ---- profile and picture ----

    @Test
    public void editProfileSavesFieldsCountryAndStateToTheServerAndTheDrawer() {
        JsonObject user = addUser("Meera Nair", "India", "Kerala");
        String email = str(user, "email_address");
        EditProfile profile = openProfile(open(HomeScreen.class, logIn(email, "Secret123")));
        assertEquals("Meera Nair", text(profile, R.id.name));
        assertEquals("Kerala", text(profile, R.id.state));
        // Drains the topics already queued by the login, so the later call returns only those from
        // this profile save.
        topicsHandedToFirebase();
        List<JsonElement> before = log();
        // A name of only spaces counts as empty and stops the update with the name error.
        type(profile, R.id.name, "  ");
        click(profile, R.id.mUpdate);
        assertEquals("Enter your name", String.valueOf(((EditText) profile.findViewById(R.id.name)).getError()));
        type(profile, R.id.name, "Meera Pillai");
        type(profile, R.id.city, "Glasgow");
        type(profile, R.id.zipcode, "20002");
        pick(profile, R.id.country, "kingdom", Arrays.asList("United Kingdom"), "United Kingdom");
        // Picking a new country empties the state, so the next update stops at the state until one
        // is chosen.
        assertEquals("", text(profile, R.id.state));
        click(profile, R.id.mUpdate);
        assertEquals("Select your state", String.valueOf(((EditText) profile.findViewById(R.id.state)).getError()));
        // An empty search lists all four states of the new country.
        pick(profile, R.id.vs, "", Arrays.asList("England", "Northern Ireland", "Scotland", "Wales"), "Scotland");
        click(profile, R.id.mUpdate);
        Intent home = awaitNext(profile);
        // One edit request, despite the two taps that were stopped.
        assertEquals(1, sent(before, "v1/users/editProfile").size());
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        // Home must be started as a new task with the old one cleared, with no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        JsonObject stored = user(email);
        String[][] fields = {{"name", "Meera Pillai"}, {"city", "Glasgow"}, {"zip_code", "20002"},
                {"country", "United Kingdom"}, {"state", "Scotland"}};
        for (String[] kv : fields) assertEquals(kv[1], str(stored, kv[0]));
        // the region changed: the old region's topics go, the new region's come
        assertEquals(Arrays.asList("-TRANS_APP", "-NATIONAL", "-NATIONAL_USER_2", "+TRANS_APP", "+INTERNATIONAL",
                "+INTERNATIONAL_USER_2"), topicsHandedToFirebase());
        HomeScreen screen = open(HomeScreen.class, home);
        assertEquals("Meera Pillai", text(screen, R.id.tvName));
    }

    @Test
    public void changingThePictureUploadsTheScaledJpegAndTheAvatarUrlFollows() throws Exception {
        JsonObject user = addUser("Kabir Sen", "India", "Delhi");
        EditProfile profile = openProfile(open(HomeScreen.class, logIn(str(user, "email_address"), "Secret123")));
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is granted first, so the first tap's outcome depends only on which
        // apps exist.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // with no app to pick or take a photo, the tap opens nothing
        assertNull(tap(profile.findViewById(R.id.profileImage)));
        // A gallery app is registered for ACTION_PICK on images, so the next tap has an app to
        // offer.
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo galleryApp = new ResolveInfo();
        galleryApp.activityInfo = new ActivityInfo();
        galleryApp.activityInfo.packageName = "com.example.gallery";
        galleryApp.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(gallery, galleryApp);
        Uri chosen = Uri.parse("content://media/external/images/media/42");
        // The picked uri reads back a 1600x1200 JPEG.
        shadowOf(profile.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(jpeg(1600, 1200)));

        click(profile, R.id.profileImage);
        IntentForResult chooser = forResult(profile);
        // The tap opens a chooser that wraps the pick intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The pick is answered as the gallery would; the progress bar shows until the upload
        // finishes.
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.mProgressBar).getVisibility());
        await(() -> profile.findViewById(R.id.mProgressBar).getVisibility() == View.GONE);

        // The stored picture url must differ from the original, and the session must hold the same
        // new url.
        String url = str(user(str(user, "email_address")), "profile_picture");
        assertNotEquals(str(user, "profile_picture"), url);
        assertEquals(url, session().getProfilePicture());
        byte[] bytes = new URL(url).openStream().readAllBytes();
        // The first two bytes FF D8 are the JPEG start-of-image marker.
        assertEquals("a JPEG", 0xFFD8, (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF));
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(bytes));
        // 1600x1200 came back as 640x480, scaled by 0.4 with the 4:3 shape kept.
        assertEquals(640, stored.getWidth());
        assertEquals(480, stored.getHeight());
    }

    // ---- pushes ----

    /** Logout from the drawer clears the session, tells the server and lands on login for good; the topics follow. */
    @Test
    public void logoutEndsTheSessionAndTheTopicsFollowTheRoleAndRegionThroughLoginLogoutAndTheNextLogin() {
        // This user has role 2 in the national region, so login subscribes TRANS_APP, NATIONAL and
        // NATIONAL_USER_2.
        HomeScreen home = open(HomeScreen.class, logIn("asha.verma@example.com", "Secret123"));
        assertEquals(Arrays.asList("+TRANS_APP", "+NATIONAL", "+NATIONAL_USER_2"), topicsHandedToFirebase());
        List<JsonElement> before = log();
        click(home, R.id.tvLogout);
        await(home::isFinishing);
        // The logout request carries the user id as the string "1".
        assertEquals("1", field(sent(before, "v1/users/logout").get(0), "user_id"));
        Intent login = next(home);
        assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());
        int task = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        // Masked, because other flags may be set besides these two.
        assertEquals(task, login.getFlags() & task);
        // The session is wiped: id 0 and an empty name.
        assertEquals(0, session().getUserId());
        assertEquals("", session().getName());
        // Logout unsubscribes exactly the three topics login added.
        assertEquals(Arrays.asList("-TRANS_APP", "-NATIONAL", "-NATIONAL_USER_2"), topicsHandedToFirebase());
        logIn("john.miller@example.com", "Secret123");
        // The next user gets the topics of their own region and role, here international and role
        // 3.
        assertEquals(Arrays.asList("+TRANS_APP", "+INTERNATIONAL", "+INTERNATIONAL_USER_3"), topicsHandedToFirebase());
    }

    @Test
    public void aDataMessagePostsANotificationThatOpensTheScreenItNames() {
        // setupService runs the service's onCreate; messages are then handed to onMessageReceived
        // directly.
        BrateriaMessaging messaging = Robolectric.setupService(BrateriaMessaging.class);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        messaging.onMessageReceived(push("2", "p_id", "101", "p_name", "Alpha DES", "cat_id", "111", "cat_name", "Drug-Eluting Stents"));
        assertEquals("nobody signed in: dropped", 0, shadowOf(manager).size());
        signInAsha();
        // Each row pairs a push with the screen its notification should open: type 3 the splash,
        // type 1 a sub-category, type 1 with cat_type 2 a product list, type 2 the product
        // details.
        Object[][] cases = {{push("3"), SplashScreen.class},
                {push("1", "cat_id", "11", "cat_name", "Coronary"), SubCategoryScreen.class},
                {push("1", "cat_id", "111", "cat_name", "Drug-Eluting Stents", "cat_type", "2"), ProductScreen.class},
                {push("2", "p_id", "101", "p_name", "Alpha DES", "cat_id", "111", "cat_name", "Drug-Eluting Stents"), ProductDetailsScreen.class}};
        Intent target = null;
        for (Object[] c : cases) {
            messaging.onMessageReceived((RemoteMessage) c[0]);
            // get(0) is enough for these checks because push gives every message the same title
            // and sub_title data.
            Notification shown = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("New for you", shown.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Tap to open", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Every notification's PendingIntent must be immutable.
            assertTrue(shadowOf(shown.contentIntent).isImmutable());
        }
        // each push keeps its own notification, and each opens the screen its payload names
        assertEquals(cases.length, shadowOf(manager).size());
        List<String> opened = new ArrayList<>(), expected = new ArrayList<>();
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
            opened.add(opens.getComponent().getClassName());
            // The details intent is the one carrying id 101 as an int extra, though the push sent
            // p_id as the string "101".
            if (opens.getIntExtra("id", 0) == 101) target = opens;
        }
        for (Object[] c : cases) expected.add(((Class<?>) c[1]).getName());
        // Both lists are sorted, so the order in which the manager lists notifications is not
        // relied on.
        opened.sort(null);
        expected.sort(null);
        assertEquals(expected, opened);
        assertEquals(101, target.getIntExtra("id", 0));
        Intent product = target;
        // Opening that intent loads the product by its id and shows its name.
        ProductDetailsScreen details = open(ProductDetailsScreen.class, product);
        await(() -> texts(details).contains("Alpha DES"));
    }

    @Test
    public void aNewTokenIsStoredSentAsDeviceTokenAndRefreshesTheTopicsOfASignedInUser() {
        BrateriaMessaging messaging = Robolectric.setupService(BrateriaMessaging.class);
        // A token arriving while nobody is signed in is stored but changes no topics.
        messaging.onNewToken("token-one");
        assertEquals("token-one", session().getDeviceToken());
        assertEquals(Arrays.asList(), topicsHandedToFirebase());
        logIn("ravi.kumar@example.com", "Welcome123");
        // Login sends the stored token as device_token.
        assertEquals("token-one", field(lastRequest("v1/users/login"), "device_token"));
        assertEquals(Arrays.asList("+TRANS_APP", "+NATIONAL", "+NATIONAL_USER_4"), topicsHandedToFirebase());
        // The same token again changes nothing. A different token is stored and re-subscribes the
        // signed-in user's three topics.
        messaging.onNewToken("token-one");
        assertEquals(Arrays.asList(), topicsHandedToFirebase());
        messaging.onNewToken("token-two");
        assertEquals("token-two", session().getDeviceToken());
        assertEquals(Arrays.asList("+TRANS_APP", "+NATIONAL", "+NATIONAL_USER_4"), topicsHandedToFirebase());
    }

    /** Stands in for Google's topic servers: records the topics the app hands to FirebaseMessaging. */
    @Implements(FirebaseMessaging.class)
    public static class ShadowFirebaseMessaging {
        /**
         * Static, so every shadow instance shares it; topicsHandedToFirebase clears it at the
         * start of each call.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected Task<Void> subscribeToTopic(String topic) {
            // "+" marks a subscribe and "-" an unsubscribe. The task is already complete, so any
            // caller waiting on it continues at once.
            calls.add("+" + topic);
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> unsubscribeFromTopic(String topic) {
            calls.add("-" + topic);
            return Tasks.forResult(null);
        }
    }

    // ---- helpers ----

    private static final AtomicLong COUNTER = new AtomicLong(System.currentTimeMillis() % 1_000_000);

    /**
     * COUNTER is seeded from the clock, so numbers differ between runs; incrementAndGet never
     * returns the same value twice within a run.
     */
    static long unique() {
        return COUNTER.incrementAndGet();
    }

    /**
     * Ten digits starting with 7: for example, unique() 123456 gives 7000123456.
     */
    static String mobile() {
        return "7" + String.format("%09d", unique() % 1_000_000_000L);
    }

    /**
     * The app's shared session, which tests read and reset directly.
     */
    static UserPrefs session() {
        return UserPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The launcher's first handed-over screen must be login.
     */
    static LoginScreen loginScreen() {
        Intent next = StartTest.handOver(StartTest.launcher());
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
        return open(LoginScreen.class, next);
    }

    /** Logs in through the login screen the splash opens; returns the intent of the home screen it starts. */
    static Intent logIn(String id, String password) {
        LoginScreen login = loginScreen();
        type(login, R.id.mobile, id);
        type(login, R.id.password, password);
        click(login, R.id.mLogin);
        // Login finishes only after the server answers, so the test waits for that before reading
        // the next started intent.
        await(login::isFinishing);
        Intent home = next(login);
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** The drawer header opens the profile. */
    static EditProfile openProfile(HomeScreen home) {
        click(home, R.id.headerLay);
        Intent intent = next(home);
        assertEquals(EditProfile.class.getName(), intent.getComponent().getClassName());
        EditProfile profile = open(EditProfile.class, intent);
        // Waits until the country field carries a tag, the point at which the test treats the
        // profile's data as loaded.
        await(() -> profile.findViewById(R.id.country).getTag() != null);
        return profile;
    }

    static void click(Activity screen, int id) {
        // performClick returns true only when a click listener is attached, so the assert also
        // proves the view is wired. The 100 ms idle lets posted work run.
        assertTrue(screen.findViewById(id).performClick());
        settle(Duration.ofMillis(100));
    }

    static void fill(ChangePassword change, String[] form) {
        type(change, R.id.currentPassord, form[0]);
        type(change, R.id.password, form[1]);
        type(change, R.id.confirm_password, form[2]);
    }

    static void settle(Duration time) {
        // Runs all main-looper work due within the span and moves the clock forward, so delays in
        // the app pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static Intent next(Activity screen) {
        // Takes the intent off the queue, so each started intent is read once.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** A screen started for a result (Robolectric also queues it with the plain starts, dropped here). */
    static IntentForResult forResult(Activity screen) {
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no screen started for a result", request);
        // The same intent is also in the plain queue, and taking it here keeps later next() calls
        // from seeing it.
        assertEquals(request.intent, next(screen));
        return request;
    }

    static Intent awaitNext(Activity screen) {
        // peek leaves the intent in place, so next() can take it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen);
    }

    static void enterOtp(OTPScreen otp, String code) {
        int[] boxes = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6};
        // One digit per box in order, so the code must have six digits.
        for (int i = 0; i < 6; i++) type(otp, boxes[i], code.substring(i, i + 1));
    }

    static String wrongCode(String code) {
        // The next code up, wrapping at the top: 123456 gives 123457, and 999999 gives 100000. For
        // codes 100000 to 999999 it is always six digits and never the same code.
        return String.valueOf(100000 + (Integer.parseInt(code) - 99999) % 900000);
    }

    /** Taps the item of the role popup with this title. */
    static void chooseMenuItem(String title) {
        // The role list is read from the latest popup the app showed.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AbsListView list = find(content, AbsListView.class, null);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(String.valueOf(adapter.getItem(i)))) {
                // Clicks by position and id as a tap would; the fail below runs only if no title
                // matched.
                list.performItemClick(null, i, adapter.getItemId(i));
                settle(Duration.ofMillis(100));
                return;
            }
        }
        fail(title + " not offered");
    }

    /** The names the picker shows (laid out on a tall screen, so that every row has its view). */
    static List<String> rows(CountryStateScreen picker) {
        settle(Duration.ofMillis(100));
        RecyclerView list = picker.findViewById(R.id.mRecyclerView);
        // An exact 1000 by 50000 pixel size makes the RecyclerView create a view for every row, so
        // getChildCount equals the number of rows shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 50000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        return names;
    }

    /** Opens the picker from a field, searches, checks the rows shown, taps one and hands the result back. */
    static void pick(Activity form, int field, String search, List<String> shown, String choice) {
        // Waits for the static country and state lists, which the picker shows, to be filled.
        await(() -> !CountryStateScreen.countries.isEmpty() && !CountryStateScreen.states.isEmpty());
        click(form, field);
        IntentForResult request = forResult(form);
        CountryStateScreen picker = open(CountryStateScreen.class, request.intent);
        type(picker, R.id.search, search);
        List<String> names = rows(picker);
        assertEquals(shown, names);
        ((RecyclerView) picker.findViewById(R.id.mRecyclerView)).getChildAt(names.indexOf(choice)).performClick();
        // Tapping a row sets the picker's result and finishes it.
        assertTrue(picker.isFinishing());
        // The picker's result code and data are handed back to the form by hand.
        shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(Duration.ofMillis(100));
    }

    /** Runs the subscribe service on what the app started, as Android would; returns the topics it handed on. */
    static List<String> topicsHandedToFirebase() {
        Application app = RuntimeEnvironment.getApplication();
        // on a device FirebaseInitProvider does this at start; Robolectric doesn't start the manifest's providers
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app);
        // Cleared first, so only topics from services queued since the last call are returned.
        ShadowFirebaseMessaging.calls.clear();
        // Drains every started service. Only FCMSubscribeService is run, and the others are simply
        // removed from the queue.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (FCMSubscribeService.class.getName().equals(started.getComponent().getClassName())) {
                // onHandleIntent runs on this thread, so its topic calls are all recorded when the
                // loop ends.
                Robolectric.setupService(FCMSubscribeService.class).onHandleIntent(started);
            }
        }
        return new ArrayList<>(ShadowFirebaseMessaging.calls);
    }

    static RemoteMessage push(String type, String... kv) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", type).addData("title", "New for you").addData("sub_title", "Tap to open");
        // kv is read in key/value pairs; an odd count makes kv[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) message.addData(kv[i], kv[i + 1]);
        return message.build();
    }

    static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank RGB image of the given size, encoded as JPEG.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    static String md5(String text) {
        try {
            // Signum 1 keeps the digest positive, and %032x pads leading zeros, so a digest whose
            // first byte is 0x0f still gives 32 hex digits.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            // Any failure here becomes an AssertionError and fails the test.
            throw new AssertionError(e);
        }
    }

    // ---- the stand-in server's store ----

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // An absent key and a JSON null both read as "", so asserts compare against "" rather than
        // null.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject user(String email) {
        synchronized (server.data()) {
            for (JsonElement e : server.data().getAsJsonArray("users")) {
                // Emails match ignoring case. A deep copy is returned, so callers never hold store
                // objects outside the lock.
                if (str(e.getAsJsonObject(), "email_address").equalsIgnoreCase(email)) return e.getAsJsonObject().deepCopy();
            }
        }
        // Reached only when no stored user has this email.
        throw new AssertionError("no user " + email);
    }

    static String lastOtp(String email) {
        String otp = null;
        synchronized (server.data()) {
            for (JsonElement e : server.data().getAsJsonArray("otps")) {
                // The loop keeps the last match, so the most recent OTP for the email wins; the
                // result is null when there is none.
                if (str(e.getAsJsonObject(), "email_address").equalsIgnoreCase(email)) otp = str(e.getAsJsonObject(), "otp");
            }
        }
        return otp;
    }

    /** A new doctor (role 2, password Secret123) of this name and region, with a mobile of its own. */
    static JsonObject addUser(String name, String country, String state) {
        JsonObject u = newUser();
        // The fields are set under the lock on server.data(), and the returned deep copy is a
        // snapshot that later store changes don't touch.
        synchronized (server.data()) {
            u.addProperty("name", name);
            // The name is lower-cased with dots for spaces, then followed by the unique number and
            // the example.com domain.
            u.addProperty("email_address", name.toLowerCase().replace(' ', '.') + unique() + "@example.com");
            u.addProperty("mobile", mobile());
            u.addProperty("country", country);
            u.addProperty("state", state);
            return u.deepCopy();
        }
    }
}
