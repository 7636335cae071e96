/*
 * Runnable that, once run, hands its stored Context to MgBSS.handleReferrer;
 * RftReceiver.runReferrerTask builds it and runs it on an executor.
 */
package com.action.hero.spin.receiver;

import android.content.Context;

import com.yz.base.ptoes.MgBSS;

class ReferrerTask implements Runnable {

    final Context context;
    final RftReceiver receiver;

    ReferrerTask(RftReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        MgBSS.handleReferrer(context);
    }
}
