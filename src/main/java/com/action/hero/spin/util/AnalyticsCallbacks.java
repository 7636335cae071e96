/*
 * Forwards events from the interface it implements either to AnalyticsHelper or to Firebase
 * Analytics, using the context of the AnalyticsInitializer it was created with.
 */
package com.action.hero.spin.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.action.hero.spin.analytics.AnalyticsHelper;
import com.action.hero.spin.analytics.FirebaseAnalyticsHelper;

class AnalyticsCallbacks implements c.d.b.c.b_2 {
    final AnalyticsInitializer outer;

    AnalyticsCallbacks(AnalyticsInitializer initializer) {

        outer = initializer;
    }

    @Override
    public void a(final String eventType, final String userId, final String extra) {

        AnalyticsHelper.sendEvents(eventType, userId, extra);
    }

    @Override
    public void a(final String eventType, final Bundle bundle) {

        // Null or empty event types are dropped rather than sent to Firebase.
        if (!TextUtils.isEmpty(eventType)) {
            FirebaseAnalyticsHelper.getInstance(outer.context).sendEvent(eventType, bundle);
        }
    }
}
