/*
 * Passes the purchase-verification timeout message from the activity's verify handler to the
 * current verify listener, using the message object as the purchase token.
 */
package com.action.hero.spin;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler implements Handler.Callback {

    final UnityPlayerActivity activity;

    ActivityMessageHandler(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == UnityPlayerActivity.MSG_VERIFY_IAP_TIMEOUT && activity.mVerifyListener != null) {
            activity.mVerifyListener.onTimeout((String) message.obj);
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
