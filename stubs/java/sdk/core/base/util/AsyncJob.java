// Replacement of the in-house SDK's AsyncJob: an AsyncTask that runs on the thread pool.
package sdk.core.base.util;

import android.os.AsyncTask;

public abstract class AsyncJob<P, G, R> extends AsyncTask<P, G, R> {

    /** Runs on the thread pool, so tasks that sleep do not hold up the others. */
    @SafeVarargs
    public final void executeTask(P... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
