/*
 * Schedules a one-off job that runs SyncService.syncAll. The job starts no sooner than one second
 * and no later than sixty seconds after scheduling.
 */
package com.action.hero.spin.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

public class SyncServiceJbS extends JobService {
    /**
     * A fixed id, so scheduling again replaces a pending job instead of adding another.
     */
    private static final int JOB_ID = 8888;

    public static void scheduleSync(Context context) {
        ComponentName componentName = new ComponentName(context, SyncServiceJbS.class);

        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, componentName);
        builder.setMinimumLatency(1 * 1000);
        builder.setOverrideDeadline(60 * 1000);

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        SyncService.syncAll(this);

        // false tells JobScheduler the work finished inside onStartJob, so no jobFinished call is
        // needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // false asks for no reschedule when the job is stopped early.
        return false;
    }
}
