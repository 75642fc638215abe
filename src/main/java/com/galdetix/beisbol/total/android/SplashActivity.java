/*
 * Shows the splash layout in portrait for three seconds, then opens DownloadActivity and finishes
 * itself, recording a "Splash" analytics event along the way. onCreate schedules a Timer task that
 * cancels its own timer on its first run, so the switch happens once; onDestroy cancels the same
 * timer. onResume creates and opens a shared Localytics session if none exists before tagging the
 * event, and onPause uploads it.
 */
package com.galdetix.beisbol.total.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.galdetix.beisbol.total.android.managers.LocalyticsManager;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
	Timer timer;

    public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature must run before setContentView, or the window feature cannot be
		// applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        timer = new Timer();
        // Although scheduled at a fixed rate, the task cancels the timer first, so it fires only
        // once, after 3000 ms, on the timer's background thread.
        timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();

				Intent myIntent = new Intent(SplashActivity.this, DownloadActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing DownloadActivity and drops anything
				// above it.
				myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
				SplashActivity.this.finish();
			}
		}, 3000, 3000);
    }
    
    public void onResume(){
    	super.onResume();
    	if(LocalyticsManager.localyticsSession() == null){
			LocalyticsManager.newLocalytics(getApplicationContext());
			LocalyticsManager.localyticsSession().open();
		}
		LocalyticsManager.localyticsSession().tagEvent("Splash");
    }

    @Override
    public void onPause() {
      overridePendingTransition(R.anim.incoming, R.anim.outgoin);

		if(LocalyticsManager.localyticsSession() != null) {
			LocalyticsManager.localyticsSession().upload();
		}
      super.onPause();
    }

    @Override
    public void onDestroy() {
      // A splash left before its three seconds does not open the next screen.
      timer.cancel();
      super.onDestroy();
    }
}
