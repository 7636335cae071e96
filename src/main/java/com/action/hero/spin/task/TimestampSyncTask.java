/*
 * The load happens in doInBackground, and the single listener is called afterwards from
 * onPostExecute.
 */
package com.action.hero.spin.task;

import android.content.Context;

import com.action.hero.spin.service.ServerTimeLoader;

import sdk.core.base.util.AsyncJob;

/**
 * Asks the server for its time in the background and hands it to the listener, -1 when it failed.
 */
public class TimestampSyncTask extends AsyncJob<Void, Void, Long> {

    final Context context;
    final TimeSyncListener listener;

    public TimestampSyncTask(Context context, TimeSyncListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Long doInBackground(Void... voids) {
        return new ServerTimeLoader(context).load();
    }

    @Override
    protected void onPostExecute(Long timestamp) {
        super.onPostExecute(timestamp);
        // A null result becomes -1L, so the listener always gets a primitive; a load that returns
        // null reaches onTimeSynced as -1.
        listener.onTimeSynced(timestamp != null ? timestamp : -1L);
    }

    public interface TimeSyncListener {
        void onTimeSynced(long timestamp);
    }
}
