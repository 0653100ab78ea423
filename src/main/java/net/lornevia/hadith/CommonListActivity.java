/*
 * Base list screen that wraps its layout in a two-sided drawer. The left drawer lists books that
 * open their table of contents, and the right drawer links to bookmarks, notes and recent
 * searches. Subclasses hand over their layout through setContentView before onCreate runs;
 * onCreate then applies it, loads the stored settings and wires the reading controls. A horizontal
 * swipe seen in dispatchTouchEvent opens a drawer and records its side in openedSlider, which
 * onBackPressed and the dim layer rely on. The reading controls act only while a drawer is open
 * and save each change through updateSettings.
 */
package net.lornevia.hadith;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

import net.lornevia.hadith.transferobject.BookTO;
import net.lornevia.hadith.transferobject.CommonTO;
import net.lornevia.hadith.transferobject.Settings;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class CommonListActivity extends ListActivity {

	MySimpleSideDrawer slide_me;
	private ListView mDrawerList;
	ImageView bookmark;
	ImageView notes;
	ImageView restore;
	ImageView lastsearch;
	SeekBar seekBar;
	ImageView nightlyreading;
	SQLiteRepository sqliteRepository;
	ImageView closingScreen;
	static Settings settings;
	int contentView;
	/**
	 * Side of the drawer opened by the last swipe, "LEFT" or "RIGHT"; empty until the first swipe.
	 */
	String openedSlider="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// contentView is read here, so a subclass must call setContentView before calling
		// super.onCreate, or the id passed on stays 0.
		super.setContentView(contentView);

		dimlayer = findViewById(R.id.dimlayer);
		dimlayer.setBackgroundColor(Color.parseColor(net.lornevia.hadith.Settings.DIM_LAYER_COLOR_INACTIVE));

		// The screen_type string resource picks the orientation: portrait for phones and landscape
		// for anything else.
		if(getResources().getString(R.string.screen_type).equals("phone")) {
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		slide_me = new MySimpleSideDrawer(this);
		slide_me.setLeftBehindContentView(R.layout.left_menu);
		slide_me.setRightBehindContentView(R.layout.right_menu);
		slide_me.setDimlayer(dimlayer);

		LinearLayout share = (LinearLayout) findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				custom_chooser();
			}
			// Builds a chooser of its own instead of the system one: a plain-text send intent with
			// a fixed Arabic subject is matched against the installed activities, and the results
			// are sorted by display name and shown in a centred, transparent dialog.
			private void custom_chooser() {
				final Dialog dialog = new Dialog(CommonListActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
				WMLP.gravity = Gravity.CENTER;
				dialog.getWindow().setAttributes(WMLP);
				dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );

				dialog.setCanceledOnTouchOutside(true);

				dialog.setContentView(R.layout.about_dialog);
				dialog.setCancelable(true);

				ListView lv = (ListView) dialog.findViewById(R.id.listView1);

				final PackageManager pm = getPackageManager();

				// email and adapter are activity fields, so the item listener below reads the same
				// intent and list that were built here.
				email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[]{});
				email.putExtra(Intent.EXTRA_SUBJECT, "موسوعة الحديث الشريف - إسلام ويب");
				email.setType("text/plain");

				List<ResolveInfo> launchables = pm.queryIntentActivities(email, 0);
				Collections.sort(launchables,
						new ResolveInfo.DisplayNameComparator(pm));

				adapter = new AppAdapter(pm, launchables);
				lv.setAdapter(adapter);

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The store link is added only once an app is picked. The intent is then
						// aimed at the exact chosen component and started in a new task.
						ResolveInfo launchable = adapter.getItem(position);
						ActivityInfo activity = launchable.activityInfo;
						ComponentName name = new ComponentName(activity.applicationInfo.packageName,
								activity.name);
						email.putExtra(Intent.EXTRA_TEXT, net.lornevia.hadith.Settings.playStoreURL);
						email.addCategory(Intent.CATEGORY_LAUNCHER);
						email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						email.setComponent(name);

						startActivity(email);
						dialog.cancel();

					}
				});

				dialog.show();
			}
		});

		bookmark = (ImageView) findViewById(R.id.bookmarklist);
		notes = (ImageView) findViewById(R.id.notes);
		lastsearch = (ImageView) findViewById(R.id.lastsearch);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		closingScreen = (ImageView) findViewById(R.id.closingscreen);
		nightlyreading = (ImageView) findViewById(R.id.nightlyreading);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		restore = (ImageView) findViewById(R.id.restore);

		sqliteRepository = new SQLiteRepository(getApplicationContext());

		// The setters and getters below are called statically on the Settings class, and this
		// loaded object is what gets passed to updateSettings each time.
		settings = sqliteRepository.loadSettings();

		// Keep-screen-on is set only when screen closing is enabled; otherwise the window gets
		// dim-behind instead.
		if (Settings.isScreenClosing())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


		restore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every control on this screen ignores taps while the drawer is closed.
				if (!slide_me.isClosed()) {
					Settings.setFontSize(Settings.DEFAULT_FONT_SIZE);
					Settings.setNightReading(Settings.NIGHT_READING);
					Settings.setScreenClosing(Settings.SCREEN_CLOSING);
					sqliteRepository.updateSettings(settings);

					if (Settings.isNightReading()) {
						nightlyreading.setImageResource(R.drawable.settings_reading_s_night);
					} else {
						nightlyreading.setImageResource(R.drawable.settings_reading_n_night);
					}
					if (Settings.isScreenClosing())
						closingScreen.setImageResource(R.drawable.settings_close_s_screen);
					else
						closingScreen.setImageResource(R.drawable.settings_close_n_screen);

					// The seek bar holds the font size minus FONT_SIZE, so restoring sets it to
					// the offset of the default size.
					seekBar.setProgress(Settings.DEFAULT_FONT_SIZE - Settings.FONT_SIZE);

				}

			}
		});


		seekBar.setProgress(Settings.getFontSize() - Settings.FONT_SIZE);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Remembers the last accepted position so that moves made while the drawer is closed
			// can be undone. With a stored size of 18 and FONT_SIZE of 14, it starts at 4.
			int progress = Settings.getFontSize() - Settings.FONT_SIZE;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
				// While the drawer is closed, each change snaps the bar back to the remembered
				// value. Otherwise the new value is only kept here and not yet saved.
				if (slide_me.isClosed())
					seekBar.setProgress(progress);
				else
					progress = progresValue;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// The size is saved only when the drag ends, turning the offset back into a size.
				// For example, progress 4 with FONT_SIZE 14 stores 18.
				if (slide_me.isClosed())
					seekBar.setProgress(progress);
				else {
					Settings.setFontSize(progress + Settings.FONT_SIZE);
					sqliteRepository.updateSettings(settings);
				}
			}
		});


		// The icons start in their other state from the layout, so only the enabled state needs
		// setting here.
		if (Settings.isNightReading())
			nightlyreading.setImageResource(R.drawable.settings_reading_s_night);
		if (Settings.isScreenClosing())
			closingScreen.setImageResource(R.drawable.settings_close_s_screen);

		nightlyreading.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!slide_me.isClosed()) {
					Settings.setNightReading(!Settings.isNightReading());
					sqliteRepository.updateSettings(settings);

					if (Settings.isNightReading()) {
						nightlyreading.setImageResource(R.drawable.settings_reading_s_night);
					} else {
						nightlyreading.setImageResource(R.drawable.settings_reading_n_night);
					}
				}
			}
		});


		closingScreen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!slide_me.isClosed()) {
					Settings.setScreenClosing(!Settings.isScreenClosing());
					sqliteRepository.updateSettings(settings);
					if (Settings.isScreenClosing()) {
						closingScreen.setImageResource(R.drawable.settings_close_s_screen);
						// Turning closing off also clears keep-screen-on, which was set either at
						// start-up or by an earlier toggle.
						getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					} else {
						closingScreen.setImageResource(R.drawable.settings_close_n_screen);
						getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}

				}
			}
		});


		List<CommonTO> listBookTO = sqliteRepository.listAllBook();

		// The list is built from CommonTO items, but the click handler casts each one to BookTO to
		// read its id.
		CommonAdapter adapter = new CommonAdapter(this.getBaseContext(), R.layout.drawer_list_item, listBookTO);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!slide_me.isClosed()) {
					slide_me.closeLeftSide();
					Intent i = new Intent(CommonListActivity.this, TOCActivity.class);
					// The tapped row's text becomes the supperBook title, and the item's id is
					// passed as bookId to the table-of-contents screen.
					i.putExtra("supperBook", ((TextView) view).getText());
					i.putExtra("bookId", ((BookTO) parent.getAdapter().getItem(position)).getId());
					startActivity(i);
				}
			}
		});


		bookmark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!slide_me.isClosed()) {
					slide_me.closeRightSide();
					Intent i = new Intent(CommonListActivity.this, BookmarkActivity.class);
					startActivity(i);
				}

			}
		});

		notes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!slide_me.isClosed()) {
					slide_me.closeRightSide();
					Intent i = new Intent(CommonListActivity.this, NotesListActivity.class);
					startActivity(i);
				}

			}
		});


		lastsearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!slide_me.isClosed()) {
					slide_me.closeRightSide();
					Intent i = new Intent(CommonListActivity.this, LastSearchOperationActivity.class);
					startActivity(i);
				}
			}
		});
		slide_me.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});


	}


	// Only remembers the layout; onCreate applies it before building the drawers.
	@Override
	public void setContentView(int layoutResID) {
		this.contentView = layoutResID;
	}

	/**
	 * Coordinates of the last touch-down (x1, y1) and touch-up (x2, y2), compared to detect
	 * swipes.
	 */
	float x1, x2;
	float y1, y2;
	View dimlayer;
	AppAdapter adapter = null;
	SocialAuthAdapter socialAuthAdapter;
	Intent email;
	ProgressDialog pd;


	@Override
	public boolean dispatchTouchEvent(MotionEvent touchevent) {
		// Sees every touch before the child views do. A swipe that opens a drawer is consumed by
		// returning true, so the list below never treats it as a tap.
		switch (touchevent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				x1 = touchevent.getX();
				y1 = touchevent.getY();
				break;
			}
			case MotionEvent.ACTION_UP: {
				x2 = touchevent.getX();
				y2 = touchevent.getY();

				// A swipe to the right opens the left drawer when the drawer is closed, the
				// sideways travel exceeds slidingDiff and the vertical drift stays under
				// slidingVerticalDiff. For example, down at x 50 and up at x 300 moves 250 points.
				if (x1 < x2 && Math.abs(x1 - x2) > net.lornevia.hadith.Settings.slidingDiff && slide_me.isClosed() && Math.abs(y1 - y2) < net.lornevia.hadith.Settings.slidingVerticalDiff) {
					slide_me.toggleLeftDrawer();
					openedSlider = slide_me.openedSlider = "LEFT";
					dimlayer.setBackgroundColor(Color.parseColor(net.lornevia.hadith.Settings.DIM_LAYER_COLOR));
					return true;

				}
				// A swipe toward the side that is already open only resets the dim colour; the
				// event still goes on to the default dispatch.
				if (x1 < x2 && !slide_me.isClosed()) {
					if (openedSlider == "RIGHT")
						dimlayer.setBackgroundColor(Color.parseColor(net.lornevia.hadith.Settings.DIM_LAYER_COLOR_INACTIVE));
				}
				// Mirror of the left case: a long enough, flat enough leftward swipe opens the
				// right drawer.
				if (x1 > x2 && Math.abs(x1 - x2) > net.lornevia.hadith.Settings.slidingDiff && slide_me.isClosed() && Math.abs(y1 - y2) < net.lornevia.hadith.Settings.slidingVerticalDiff) {
					slide_me.toggleRightDrawer();
					openedSlider = slide_me.openedSlider = "RIGHT";
					dimlayer.setBackgroundColor(Color.parseColor(net.lornevia.hadith.Settings.DIM_LAYER_COLOR));
					return true;

				}
				if (x1 > x2 && !slide_me.isClosed()) {
					if (openedSlider == "LEFT")
						dimlayer.setBackgroundColor(Color.parseColor(net.lornevia.hadith.Settings.DIM_LAYER_COLOR_INACTIVE));
				}
				break;
			}
		}
		return super.dispatchTouchEvent(touchevent);
	}

	@Override
	public void onBackPressed() {
		// Back first closes whichever drawer openedSlider names, and leaves the screen only when
		// both are closed.
		if (!slide_me.isClosed()) {
			if (openedSlider == "LEFT")
				slide_me.closeLeftSide();
			else
				slide_me.closeRightSide();

		} else
			super.onBackPressed();
	}

	/**
	 * Lists the apps that can handle the share intent. A row is inflated only when no recycled
	 * view is given, then refilled with that app's label and icon from the PackageManager.
	 */
	class AppAdapter extends ArrayAdapter<ResolveInfo> {
		private PackageManager pm = null;

		AppAdapter(PackageManager pm, List<ResolveInfo> apps) {
			super(CommonListActivity.this, R.layout.row_sharing, apps);
			this.pm = pm;
		}

		@Override
		public View getView(int position, View convertView,
							ViewGroup parent) {
			if (convertView == null) {
				convertView = newView(parent);
			}

			bindView(position, convertView);

			return (convertView);
		}

		private View newView(ViewGroup parent) {
			return (getLayoutInflater().inflate(R.layout.row_sharing,
					parent, false));
		}

		private void bindView(int position, View row) {
			TextView label = (TextView) row.findViewById(R.id.label);

			label.setText(getItem(position).loadLabel(pm));

			ImageView icon = (ImageView) row.findViewById(R.id.icon);

			icon.setImageDrawable(getItem(position).loadIcon(pm));
		}

	}

	/**
	 * Callback for social sign-in. Once sign-in completes, it posts the message and lets
	 * UploadImageListener report the result. Error, cancel and back each dismiss the progress
	 * dialog if it is showing and log the reason.
	 */
	private class ResponseListener implements DialogListener {
		Bitmap bitmap;
		String message;

		public ResponseListener(Bitmap bitmap, String message) {
			this.bitmap = bitmap;
			this.message = message;
		}

		public ResponseListener(String message) {
			this.message = message;
		}


		@Override
		public void onComplete(Bundle values) {
			try {
				socialAuthAdapter.updateStatus(message, new UploadImageListener(), true);
			} catch (Exception e) {
				e.printStackTrace();
			}


		}

		@Override
		public void onError(SocialAuthError error) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			Log.d("ShareTwitter", "Authentication Error: " + error.getMessage());
		}

		@Override
		public void onCancel() {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			Log.d("ShareTwitter", "Authentication Cancelled");
		}

		@Override
		public void onBack() {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			Log.d("ShareTwitter", "Dialog Closed by pressing Back Key");
		}

	}

	private final class UploadImageListener implements SocialAuthListener<Integer> {
		@Override
		public void onExecute(String providerName, Integer status) {
			try {
				// Statuses 200, 201 and 204 count as success and show a toast; any other status
				// only dismisses the dialog.
				if (status == 200 || status == 201 || status == 204) {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(CommonListActivity.this, "تم مشاركة البرنامج", Toast.LENGTH_SHORT).show();
				} else {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
				}
			} catch (NullPointerException e) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		}

		@Override
		public void onError(SocialAuthError e) {
		}
	}
}
