/*
 * IntentService that syncs Firebase Cloud Messaging topic subscriptions from two string lists in
 * the incoming Intent. It first unsubscribes from each topic in un_subscriber_list, then
 * subscribes to each topic in subscriber_list. Each name is NFD-normalised, has every character
 * other than an ASCII letter, digit or underscore replaced with an underscore, and is upper-cased,
 * so both loops map a given raw name to the same topic.
 */
package com.brateria.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class FCMSubscribeService extends IntentService {
    public FCMSubscribeService() {
        super(FCMSubscribeService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            ArrayList<String> listSubscriber = intent.getStringArrayListExtra("subscriber_list");
            ArrayList<String> listUnSubscriber = intent.getStringArrayListExtra("un_subscriber_list");
            // Both extras must be present. The unsubscribe list is checked first, so if it is
            // missing the method throws before changing any topic; a missing subscribe list throws
            // only after the unsubscribes.
            Objects.requireNonNull(listUnSubscriber);

            for (String topic : listUnSubscriber) {
                // Empty names and the placeholder no_topic_found, in any letter case, are skipped.
                if (!TextUtils.isEmpty(topic) && !StringsKt.equals(topic, "no_topic_found", true)) {
                    // NFD splits an accented letter into its base letter plus a combining mark,
                    // and the mark then becomes an underscore: "Café" turns into "Cafe_" and then
                    // "CAFE_".
                    String normalized = Normalizer.normalize(topic, Normalizer.Form.NFD);
                    // Topic names may only contain letters, digits and underscores
                    String sanitizedTopic = Pattern.compile("[^a-zA-Z_0-9]").matcher(normalized).replaceAll("_");

                    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                    String upperTopic = sanitizedTopic.toUpperCase(Locale.ROOT);
                    messaging.unsubscribeFromTopic(upperTopic);
                }
            }

            Objects.requireNonNull(listSubscriber);
            for (String topic : listSubscriber) {
                if (!TextUtils.isEmpty(topic) && !StringsKt.equals(topic, "no_topic_found", true)) {
                    String normalized = Normalizer.normalize(topic, Normalizer.Form.NFD);
                    String sanitizedTopic = Pattern.compile("[^a-zA-Z_0-9]").matcher(normalized).replaceAll("_");

                    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                    String upperTopic = sanitizedTopic.toUpperCase(Locale.ROOT);
                    messaging.subscribeToTopic(upperTopic);
                }
            }
        }
    }
}
