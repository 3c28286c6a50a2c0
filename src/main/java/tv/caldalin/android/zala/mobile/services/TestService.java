/*
 * Shows a small dialog layout as a floating overlay window, added through WindowManager instead of
 * an activity, and lets the user drag it around. onCreate inflates the layout, wires the input
 * field and buttons, adds the window at the top-right corner, and then attaches a drag handler
 * that edits the same layout params in place. OK opens the main screen or the splash screen with
 * fixed channel and item ids, then removes the overlay and stops the service. Close only removes
 * the overlay and stops the service. Every removal path sets mView to null, so onDestroy never
 * removes the same view twice.
 */
package tv.caldalin.android.zala.mobile.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.utils.ToastUtils;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.android.zala.mobile.ui.phone.MainPhoneActivity;
import tv.caldalin.android.zala.mobile.ui.tablet.MainTabletActivity;

public class TestService extends Service {

	/**
	 * The overlay root. It is null once removed from the window manager, and each removal path
	 * checks for that first.
	 */
	View mView;
	/**
	 * inRegion reuses this array on every call, so a touch does not allocate a new one.
	 */
	int[] mCoordBuffer = new int[2];

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mView = LayoutInflater.from(this).inflate(R.layout.dialog_fragment_pin_test, null, false);

		final EditText et = (EditText) mView.findViewById(R.id.etInput);
		et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posting defers the keyboard request until the current click has been dispatched.
				v.post(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
					}
				});
			}
		});

		Button btnOk = (Button) mView.findViewById(R.id.btnDialogOk);
		btnOk.setClickable(true);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				final long CHANNEL_ID = 5279402L;
				final long ITEM_ID = 5279402L;

				// If an app activity already exists, the main screen opens directly. Otherwise the
				// splash screen starts with the same ids.
				if(BaseApp.getInstance().isActivityCreated()) {
					startActivity(buildLauncherIntentMainActivity(TestService.this, CHANNEL_ID, ITEM_ID));
				}
				else {
					startActivity(buildIntentSplashActivity(TestService.this, CHANNEL_ID, ITEM_ID));
				}

				if (mView != null) {
					final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
					windowManager.removeView(mView);

					mView = null;
				}

				stopSelf();
			}
		});

		Button btnCancel = (Button) mView.findViewById(R.id.btnDialogCancel);
		btnCancel.setClickable(true);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Cancel only shows a toast. The overlay stays and the service keeps running.
				ToastUtils.show(TestService.this, "CANCEL!");
			}
		});

		ImageButton btnClose = (ImageButton) mView.findViewById(R.id.btnDialogClose);
		btnClose.setClickable(true);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mView != null) {
					final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
					windowManager.removeView(mView);

					mView = null;
				}

				stopSelf();
			}
		});

		final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// NOT_TOUCH_MODAL lets touches outside the view reach whatever lies
		// underneath. WRAP_CONTENT sizes the window to the layout.
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
		// With RIGHT gravity, params.x is the distance from the right screen edge and params.y the
		// distance from the top.
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		params.setTitle("Load Average");

		wm.addView(mView, params);

		try {
			mView.setOnTouchListener(new View.OnTouchListener() {
				private int initialX;
				private int initialY;
				private float initialTouchX;
				private float initialTouchY;
				// True only between an ACTION_DOWN inside the view and the next ACTION_UP, so
				// moves that did not start on the view are ignored.
				private boolean startMoving = false;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// A press strictly inside the view's screen bounds stores the current
							// window offset and the raw press point as the origin of the drag.
							if (inRegion(event.getRawX(), event.getRawY(), mView)) {
								initialX = params.x;
								initialY = params.y;
								initialTouchX = event.getRawX();
								initialTouchY = event.getRawY();
								startMoving = true;
								return true;
							}
							else {
								return false;
							}

						case MotionEvent.ACTION_UP:
							if (startMoving) {
								startMoving = false;
								return true;
							}
							else {
								return false;
							}

						case MotionEvent.ACTION_MOVE:
							if (startMoving) {
								// x is measured from the right edge, so the horizontal delta is inverted
								params.x = initialX - (int) (event.getRawX() - initialTouchX);
								// Example: with params at (0, 0), a press at raw (500, 300) that
								// moves to (530, 340) gives x = 0 - 30 = -30 and y = 0 + 40 = 40.
								params.y = initialY + (int) (event.getRawY() - initialTouchY);
								wm.updateViewLayout(v, params);
								return true;
							}
							else {
								return false;
							}
					}
					return false;
				}
			});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SplashActivity.buildIntent replaces flags with setFlags, so NEW_TASK is added afterwards. A
	 * Service context needs NEW_TASK to start an activity.
	 */
	private Intent buildIntentSplashActivity(final Context context, long channelId, long itemId) {
		final Intent intent = SplashActivity.buildIntent(context, channelId, itemId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return intent;
	}

	/**
	 * Any mode other than PHONE_MODE gets the tablet screen. NEW_TASK is added because the caller
	 * is a Service.
	 */
	private Intent buildLauncherIntentMainActivity(final Context context, long channelId, long itemId) {
		switch(BaseApp.getInstance().getAppMode()) {
			case PHONE_MODE:
				final Intent intentPhone = MainPhoneActivity.buildLauncherIntent(context, channelId, itemId);
				intentPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				return intentPhone;

			case TABLET_MODE:
			default:
				final Intent intentTablet = MainTabletActivity.buildLauncherIntent(context, channelId, itemId);
				intentTablet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				return intentTablet;
		}
	}

	/**
	 * Bounds are exclusive. For a view at (100, 200) sized 50 by 40, x must lie in (100, 150) and
	 * y in (200, 240), so a touch exactly on an edge gives false.
	 */
	private boolean inRegion(float x, float y, View view) {
		view.getLocationOnScreen(mCoordBuffer);

		if (mCoordBuffer[0] + view.getWidth() > x && mCoordBuffer[1] + view.getHeight() > y && mCoordBuffer[0] < x && mCoordBuffer[1] < y) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Handles a stop that happens before OK or Close has removed the overlay.
		if (mView != null) {
			final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			windowManager.removeView(mView);

			mView = null;
		}
	}
}
