/*
 * Runs TveConfigLoader.load on a background thread and brackets it with the listener's onStart
 * before and onComplete after, on the calling side. The loaded JSON is not handed to the listener.
 */
package com.action.hero.spin.task;

import android.content.Context;

import com.action.hero.spin.service.TveConfigLoader;

import org.json.JSONObject;

import sdk.core.base.util.AsyncJob;

/**
 * Loads the activity config in the background; the loader stores it for CheckRiverTask.
 */
public class RiverConfigTask extends AsyncJob<Void, Void, JSONObject> {

    final Context context;
    final LoadingListener listener;

    public RiverConfigTask(Context context, LoadingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return new TveConfigLoader(context).load();
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // onComplete fires even when load returned null, so it marks the end of the attempt, not
        // its success.
        listener.onComplete();
    }

    public interface LoadingListener {
        void onStart();

        void onComplete();
    }
}
