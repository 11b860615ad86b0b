/*
 * Static Android helpers that inflate layouts with a null check, show a card-styled toast built
 * from a custom layout, read trimmed text from input fields, and assemble strings, builders and
 * maps for logs or intents. showToastInMiddle ties several of them together. It inflates the card
 * through inflateViewFromActivity, fills the message through makeToastFromText, then hands the
 * toast and card to showCardToast. The builder helpers change the StringBuilder they are given, so
 * repeated calls on one builder add up, and each logged message holds everything appended before
 * it. The class keeps no state of its own.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import app.base.BaseActivity;

import com.brateria.international.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Objects;

public class ViewUtils {
    /**
     * The card becomes the toast's whole view before show is called, and toastLength is passed
     * straight to setDuration, as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showCardToast(Toast toast, CardView cardView, int toastLength) {
        toast.setView(cardView);
        toast.setDuration(toastLength);
        toast.show();
    }

    /**
     * Logs at warning level, with the int joined by string concatenation, so message "id=" with 7
     * logs "id=7".
     */
    public static void logConcatInt(String message, int payloadId, String TAG) {
        Log.w(TAG, message + payloadId);
    }

    public static void logConcat(String message, String payloadId, String TAG) {
        Log.w(TAG, message + payloadId);
    }

    /**
     * The builder keeps the part, and the whole accumulated content is logged: appending "b" to a
     * builder holding "a" logs "ab".
     */
    public static void appendAndLog(StringBuilder builder, String part, String TAG) {
        builder.append(part);
        Log.w(TAG, builder.toString());
    }

    public static void appendTwoAndLog(StringBuilder builder, String first, String second, String TAG) {
        builder.append(first);
        builder.append(second);
        Log.w(TAG, builder.toString());
    }

    /**
     * Only appends, with nothing logged or returned, so the caller reads the builder afterwards.
     */
    public static void appendFourParts(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static void appendThreePartsAndLog(StringBuilder builder, String first, String second, String third, String TAG) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        Log.w(TAG, builder.toString());
    }

    /**
     * The result depends only on activity.isDestroyed(); the three null checks on the argument pairs
     * run first, in this order.
     */
    public static boolean isActivityDestroyed(String tag, String screenClassName, BaseActivity activity, String objectDump, String TAG, String reason) {
        Intrinsics.checkNotNullExpressionValue(tag, screenClassName);
        Intrinsics.checkNotNullParameter(activity, objectDump);
        Intrinsics.checkNotNullParameter(TAG, reason);
        return activity.isDestroyed();
    }

    /**
     * requireNonNull throws NullPointerException carrying the error text if inflate returns null.
     * With attachToRoot true and a non-null root, inflate returns the root rather than the new
     * layout.
     */
    public static View inflateViewChecked(Context context, int layoutResId, ViewGroup root, boolean attachToRoot, String error) {
        View view = LayoutInflater.from(context).inflate(layoutResId, root, attachToRoot);
        Objects.requireNonNull(view, error);
        return view;
    }

    /**
     * The view is null-checked with tag as the message before it is returned.
     */
    public static View inflateViewFromGroup(ViewGroup parent, int layoutResId, ViewGroup root, boolean attachToRoot, String tag) {
        // The inflater comes from the parent's context, and the parent serves only as that source;
        // root and attachToRoot decide where the view attaches.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, root, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(view, tag);
        return view;
    }

    public static View inflateViewFromActivity(BaseActivity activity, int layoutResId, ViewGroup root, boolean attachToRoot, String error) {
        View view = LayoutInflater.from(activity).inflate(layoutResId, root, attachToRoot);
        Objects.requireNonNull(view, error);
        return view;
    }

    public static View inflateViewFromActivity(BaseActivity activity, int layoutResId, ViewGroup root, boolean attachToRoot) {
        // The fixed message matches the CardView cast that showToastInMiddle applies to the
        // result.
        return inflateViewFromActivity(activity, layoutResId, root, attachToRoot, "null cannot be cast to non-null type androidx.cardview.widget.CardView");
    }

    /**
     * The returned toast has no view yet and no link to textView, so the caller must attach the
     * card holding textView, as showCardToast does.
     */
    public static Toast makeToastFromResource(TextView textView, int stringResId, BaseActivity activity) {
        textView.setText(stringResId);
        return new Toast(activity);
    }

    public static Toast makeToastFromText(TextView textView, String text, BaseActivity activity) {
        textView.setText(text);
        return new Toast(activity);
    }

    /**
     * The card toast in the middle of the screen, green unless it reports an error. Skipped once
     * the activity is finishing.
     */
    public static void showToastInMiddle(BaseActivity activity, String message, boolean isError) {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            CardView cardView = (CardView) inflateViewFromActivity(activity, R.layout.custom_toast, null, false);
            // Error toasts keep the card background from the layout, and only success toasts get
            // the parsed ARGB color.
            if (!isError) {
                cardView.setCardBackgroundColor(Color.parseColor("#FF4CAF50"));
            }
            Toast toast = makeToastFromText(cardView.findViewById(R.id.tvMsg), message, activity);
            // Zero x and y offsets leave the toast exactly centered.
            toast.setGravity(Gravity.CENTER, 0, 0);
            showCardToast(toast, cardView, Toast.LENGTH_LONG);
        }
    }

    public static void showToastInMiddle(BaseActivity activity, String message) {
        // Defaults to the error style, so the card keeps its layout background.
        showToastInMiddle(activity, message, true);
    }

    public static void showToastInMiddle(BaseActivity activity, int messageResId) {
        // The resource id is resolved to text first, and the error style is used.
        showToastInMiddle(activity, activity.getString(messageResId), true);
    }

    public static boolean hasInternet(BaseActivity activity) {
        // Delegates to the activity, which passes itself as the context argument.
        return activity.isConnected(activity);
    }

    public static float scaleAndOffset(float distance, float initialDistance, float scaleFactor, float offsetPercentage) {
        // Example: distance 150, initialDistance 100, scaleFactor 0.5, offset 10 gives (50 × 0.5)
        // + 10 = 35. The result goes below the offset when distance is below initialDistance.
        return (distance - initialDistance) * scaleFactor + offsetPercentage;
    }

    public static int getTrimmedLength(TextInputEditText editText) {
        // String.valueOf turns a null Editable into the text "null", so such a field counts 4
        // characters.
        String rawText = String.valueOf(editText.getText());
        // Kotlin's trim removes leading and trailing whitespace, so "  ab " yields length 2.
        String trimmed = StringsKt.trim(rawText).toString();
        return trimmed.length();
    }

    public static String getTrimmedText(TextInputEditText editText) {
        String rawText = String.valueOf(editText.getText());
        return StringsKt.trim(rawText).toString();
    }

    /**
     * The simple name goes on both sides of trace. Type String, trace " -> " and separator ";"
     * append "String -> String;", and the whole builder content is returned.
     */
    public static String appendSimpleNames(Class type, StringBuilder builder, String trace, String separator) {
        builder.append(type.getSimpleName());
        builder.append(trace);
        builder.append(type.getSimpleName());
        builder.append(separator);
        return builder.toString();
    }

    public static String concatInt(String prefix, int suffix) {
        return prefix + suffix;
    }

    public static String concatIntBetween(String first, int middle, String last) {
        return first + middle + last;
    }

    /**
     * Example: ("size ", 3, "x", 4) returns "size 3x4".
     */
    public static String concatTwoInts(String first, int secondFirst, String separator, int secondSecond) {
        return first + secondFirst + separator + secondSecond;
    }

    public static String concatLong(String prefix, long suffix) {
        return prefix + suffix;
    }

    public static String concatUri(String prefix, Uri suffix) {
        // The Uri is joined through its toString, and a null Uri becomes "null".
        return prefix + suffix;
    }

    public static String concatFragment(String prefix, Fragment suffix, String tag) {
        // The fragment is joined through its toString, between prefix and tag.
        return prefix + suffix + tag;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static int hashTimes(String item, int base, int multiplier) {
        // The int arithmetic wraps silently on overflow. "a" has hashCode 97, so base 3 and
        // multiplier 2 give (97 + 3) × 2 = 200.
        return (item.hashCode() + base) * multiplier;
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatType(String type, Type clazz) {
        return type + clazz;
    }

    public static String appendIntAndBuild(StringBuilder builder, int payloadId, String TAG) {
        // The number goes before TAG: a builder holding "id=" with 5 and ";" returns "id=5;".
        builder.append(payloadId);
        builder.append(TAG);
        return builder.toString();
    }

    public static String appendTwoAndBuild(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendThreeAndBuild(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String firstString) {
        // Each builder is new, so the caller owns it and may keep appending.
        return new StringBuilder().append(firstString);
    }

    public static StringBuilder newBuilderWithInt(String firstString, int payloadId, String nextString) {
        return new StringBuilder().append(firstString).append(payloadId).append(nextString);
    }

    public static StringBuilder newBuilderWithInts(String first, int intValueFirst, String second, int intValueSecond, String third) {
        // Example: ("w", 2, "h", 3, "!") builds "w2h3!".
        return new StringBuilder().append(first).append(intValueFirst).append(second).append(intValueSecond).append(third);
    }

    public static StringBuilder newBuilderWithTwo(String firstString, String nextString) {
        return new StringBuilder().append(firstString).append(nextString);
    }

    public static StringBuilder newBuilderWithThree(String one, String two, String three) {
        return new StringBuilder().append(one).append(two).append(three);
    }

    public static Intent putTrimmedExtra(TextInputEditText editText, Intent intent, String tag) {
        // Trims the same way as getTrimmedText, with the same "null" outcome for null text. tag is
        // the extra key, and the intent from putExtra is returned for chaining.
        String rawText = String.valueOf(editText.getText());
        String trimmed = StringsKt.trim(rawText).toString();
        return intent.putExtra(tag, trimmed);
    }

    /**
     * The key is never stored; the map is always empty.
     */
    public static HashMap<String, String> createMap(Object key) {
        return new HashMap<>();
    }

    public static HashMap<String, String> createMap() {
        // Each call returns a new empty map.
        return new HashMap<>();
    }

    public static void putIntEntries(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey, int thirdValue, String thirdKey, int fourthValue, String fourthKey) {
        // Entries are put in parameter order, so when two keys are equal the later value stays.
        // The ints are boxed to Integer.
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
        map.put(thirdKey, thirdValue);
        map.put(fourthKey, fourthValue);
    }
}
