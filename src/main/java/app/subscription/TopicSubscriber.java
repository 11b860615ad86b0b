/*
 * Builds push topic names from the stored role and base category and passes them to
 * FCMSubscribeService in an Intent. refreshSubscriptions appends to the subscribe list.
 * refreshUnsubscriptions clears both lists and fills only the unsubscribe list. Both then start
 * the service with both lists. Either method first creates the shared UserPrefs from
 * StudioPrefLocal preferences if none exists.
 */
package app.subscription;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brateria.fcm.FCMSubscribeService;

import app.imageutil.UserPrefs;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class TopicSubscriber {
    /**
     * Holds the application context weakly, and every method does nothing once get() returns null.
     */
    public WeakReference<Context> contextRef;
    /**
     * Topics sent to the service as subscriber_list.
     */
    public final ArrayList<String> subscribeList = new ArrayList<>();
    /**
     * Topics sent to the service as un_subscriber_list.
     */
    public final ArrayList<String> unsubscribeList = new ArrayList<>();

    public TopicSubscriber(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * The lists are not cleared here, so repeated calls add the same topics again and earlier
     * unsubscribe entries are sent along.
     */
    public final void refreshSubscriptions() {
        Context context = this.contextRef.get();
        if (context != null) {
            if (UserPrefs.instance == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("StudioPrefLocal", Context.MODE_PRIVATE);
                UserPrefs.instance = new UserPrefs(sharedPreferences);
            }

            UserPrefs prefs = UserPrefs.instance;
            this.addTopics(this.subscribeList, prefs.getRoleId(), prefs.getBaseCategory());
            this.startSubscribeService();
        }
    }

    public final void refreshUnsubscriptions() {
        Context context = this.contextRef.get();
        if (context != null) {
            // Clearing both lists first means the service gets only unsubscribe topics and an
            // empty subscribe list.
            this.unsubscribeList.clear();
            this.subscribeList.clear();
            if (UserPrefs.instance == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("StudioPrefLocal", Context.MODE_PRIVATE);
                UserPrefs.instance = new UserPrefs(sharedPreferences);
            }

            UserPrefs prefs = UserPrefs.instance;
            this.addTopics(this.unsubscribeList, prefs.getRoleId(), prefs.getBaseCategory());
            this.startSubscribeService();
        }
    }

    /**
     * Adds exactly three topics: TRANS_APP, then NATIONAL and NATIONAL_USER_<role> when
     * baseCategory is 1, otherwise the INTERNATIONAL pair. For example, role 3 with category 2
     * gives TRANS_APP, INTERNATIONAL and INTERNATIONAL_USER_3. Every value other than 1, including
     * 0, counts as international.
     */
    public final void addTopics(ArrayList<String> subscriberList, int roleId, int baseCategory) {
        subscriberList.add("TRANS_APP");
        if (baseCategory == 1) {
            subscriberList.add("NATIONAL");
            subscriberList.add("NATIONAL_USER_" + roleId);
        } else {
            subscriberList.add("INTERNATIONAL");
            subscriberList.add("INTERNATIONAL_USER_" + roleId);
        }
    }

    /**
     * Both lists are sent on each start, even when one is empty.
     */
    public final void startSubscribeService() {
        try {
            Context context = this.contextRef.get();
            if (context != null) {
                Intent intent = new Intent(context, FCMSubscribeService.class);
                intent.putStringArrayListExtra("subscriber_list", this.subscribeList);
                intent.putStringArrayListExtra("un_subscriber_list", this.unsubscribeList);
                context.startService(intent);
            }
        } catch (Exception e) {
            // A failure from startService, such as Android refusing a background service start, is
            // printed and dropped.
            e.printStackTrace();
        }
    }
}
