/*
 * Handles the Play Store INSTALL_REFERRER broadcast at most once per process. It saves the
 * referrer string in default shared preferences under INSTALL_REFERRER_BACKUP, starts a
 * ReferrerThread with it, and runs a ReferrerTask on a new thread pool. A static flag stops repeat
 * broadcasts from doing this again.
 */
package com.action.hero.spin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RftReceiver extends BroadcastReceiver{
	
	private Handler handler = new Handler();
	
	public static boolean referrerHandled = false;
	
	private void runReferrerTask(Context context){
		// A fresh cached pool is created on each call, so the task runs off the thread that
		// delivered the broadcast.
		ExecutorService executor = Executors.newCachedThreadPool();
		executor.execute(new ReferrerTask(this, context));
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
			if (referrerHandled) {
				return;
			}
			// The flag is set before the empty check, so a broadcast with an empty referrer still
			// blocks every later one in this process.
			referrerHandled = true;
			String referrer = intent.getStringExtra("referrer");
			if (TextUtils.isEmpty(referrer)) {
				return;
			}
			new ReferrerThread(this, context, referrer).start();
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			Editor et = sp.edit();
			// apply writes asynchronously; the value is kept under INSTALL_REFERRER_BACKUP
			// alongside the thread and task started here.
			et.putString("INSTALL_REFERRER_BACKUP", referrer).apply();
			runReferrerTask(context);
		}
	}

}
