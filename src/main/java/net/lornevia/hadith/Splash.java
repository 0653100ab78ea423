/*
 * Splash screen that stores swipe thresholds in Settings from the screen size, locks the
 * orientation according to the screen_type resource, and creates the database on a background
 * task. When createDataBase finishes, the progress views are hidden and MainActivity starts one
 * second later, closing the splash.
 */
package net.lornevia.hadith;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

public class Splash extends Activity {
	ProgressBar spinner;
	TextView pbText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Display display = ((WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// The thresholds are a third of the width and a fifth of the height. A 1080x1920 screen
		// gives 360 and 384.
		Settings.slidingDiff = width / 3;
		Settings.slidingVerticalDiff = height / 5;

		// Any screen_type value other than phone gets landscape.
		if (getResources().getString(R.string.screen_type).equals("phone"))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		spinner = (ProgressBar) findViewById(R.id.progressBar1);
		pbText = (TextView) findViewById(R.id.progressBarText);
		CreateDatabaseTask task = new CreateDatabaseTask();
		task.execute(new String[] { "" });
	}

	private class CreateDatabaseTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			DatabaseHelper myDbHelper = new DatabaseHelper(
					getApplicationContext());
			try {
				myDbHelper.createDataBase();
			} catch (IOException ioe) {
				// An IOException is turned into an Error, so the task fails instead of going on to
				// open MainActivity without a database.
				throw new Error("Unable to create database");
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				spinner.setVisibility(View.GONE);
				pbText.setVisibility(View.GONE);
				Handler handler = new Handler();
				// The 1000 ms delay keeps the splash visible for one second after the database is
				// ready. finish then removes it from the back stack.
				handler.postDelayed(new Runnable() {
					public void run() {
						Intent i = new Intent(Splash.this, MainActivity.class);
						startActivity(i);
						finish();
					}
				}, 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

	}
}
