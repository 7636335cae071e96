/*
 * A Thread that, once started, passes the referrer string to StatReporter.reportReferrer, so the
 * report runs off the thread that created it.
 */
package com.action.hero.spin.receiver;

import android.content.Context;

import com.action.hero.spin.analytics.StatReporter;

/**
 * Reports the install referrer off the receiver's thread.
 */
class ReferrerThread extends Thread {

    final RftReceiver receiver;
    final Context context;
    final String referrer;

    ReferrerThread(RftReceiver receiver, Context context, String referrer) {
        this.receiver = receiver;
        this.context = context;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        StatReporter.reportReferrer(context, referrer);
    }
}
