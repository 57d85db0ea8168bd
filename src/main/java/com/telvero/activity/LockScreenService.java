/*
 * Runs a lock screen as a full-screen overlay window that the service adds through WindowManager.
 * The window holds a ViewPager with an optional pattern page first and a widget page with clock,
 * quick-setting controllers, music, storage and a swipeable notification list. onCreate builds and
 * wires every view before adding the window. A correct pattern, a correct security answer or, with
 * no pattern, a swipe calls stopSelf, and onDestroy then removes the window, stops the ticker and
 * listeners and sends any notification intent the user picked. Settings and the wrong-attempt
 * counter live in the AppSetting singleton, and messageHandler carries brightness changes,
 * hide/show requests while another app runs, and toast text.
 */
package com.telvero.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.activity.applock.service.PlayWarringSoundService;
import com.telvero.activity.monitor.TopActivityMonitor;
import com.telvero.internal.Point;
import com.telvero.internal.controllers.AudioController;
import com.telvero.internal.controllers.AutoBrightnessController;
import com.telvero.internal.controllers.BatteryStatusController;
import com.telvero.internal.controllers.BluetoothController;
import com.telvero.internal.controllers.BrightnessController;
import com.telvero.internal.controllers.CalculatorController;
import com.telvero.internal.controllers.CaptureController;
import com.telvero.internal.controllers.ClockController;
import com.telvero.internal.controllers.DataController;
import com.telvero.internal.controllers.FlashController;
import com.telvero.internal.controllers.MusicController;
import com.telvero.internal.controllers.RAMController;
import com.telvero.internal.controllers.RingController;
import com.telvero.internal.controllers.RotateController;
import com.telvero.internal.controllers.SettingController;
import com.telvero.internal.controllers.SoundController;
import com.telvero.internal.controllers.WifiController;
import com.telvero.internal.ui.RecyclingBitmapDrawable;
import com.telvero.internal.ui.RecyclingImageView;
import com.telvero.internal.widget.BluetoothWidget;
import com.telvero.internal.widget.DataWidget;
import com.telvero.internal.widget.KImageButton;
import com.telvero.internal.widget.LockPatternUtils;
import com.telvero.internal.widget.LockPatternView;
import com.telvero.internal.widget.SignalWidget;
import com.telvero.notification.NotificationEvent;
import com.telvero.notification.NotificationManager;
import com.telvero.utils.AppSetting;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.ImageHelper;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.PlatformUtils;
import com.telvero.utils.ToastUtils;
import com.telvero.utils.Utils;

import de.timroes.android.listview.EnhancedListView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The listener interfaces let the controllers call back into the onClick methods below, which
 * launch the matching app or toggle mobile data.
 */
public class LockScreenService extends Service implements
		SettingController.SettingControllerListener, CaptureController.CaptureControllerListener,
		ClockController.ClockControllerListener, CalculatorController.CalculatorControllerListener,
		DataController.DataControllerListener {

	/**
	 * Exact package names matched by isClockPkg; initIntentClock lowercases installed package
	 * names before comparing, so an entry only matches if it is written all in lowercase, as these
	 * are.
	 */
	public static final String[] clock_pkgs = { "com.google.android.deskclock",
			"com.motorola.blur.alarmclock", "com.htc.android.worldclock",
			"com.android.deskclock", "com.sec.android.app.clockpackage",
			"com.sonyericsson.organizer", "com.asus.deskclock",
			"com.lge.alarm.alarmclocknew",
			"com.urbandroid.sleep.alarmclock",
			"com.splunchy.android.alarmclock", "com.lge.clock" };
	String TAG = "LOCK::" + LockScreenService.class.getSimpleName();
	Context mContext;
	TextView wrongPassText;

	// CUSTOM TEXT
	TextView customText;

	private WindowManager windowManager;

	SharedPreferences prefs;

	// TEXT
	TextView tvTime, tvDate;

	// CLOCK
	SimpleDateFormat timeFormat;
	/**
	 * Created with no looper argument, so it is bound to the thread that constructs the service;
	 * it drives the clock ticker and the one-second pattern reset, and onDestroy removes only the
	 * ticker from it.
	 */
	Handler mHandler = new Handler();
	Handler hanlder = new Handler();
	/**
	 * Built only when date and time display is on; it stays null otherwise, and onDestroy checks
	 * for that before removing callbacks.
	 */
	Runnable mTicker;
	String[] fonts;
	DateFormat dateFormat;
	private RelativeLayout timeAreaLayout;

	// Batery
	BatteryStatusController batteryStatusController;

	// SIM SIGNAL
	SignalWidget signalWidget;
	TelephonyManager telephonyManager;
	StateListener localStateListener;

	// SIM DATA
	DataWidget dataWidget;

	// Blutooth Status
	BluetoothWidget bluetoothWidget;
	BluetoothController bltController;

	// pager view setup
	private List<View> listViews;
	private ViewPager viewPager;
	private PagerViewAdapter adapter;

	SlidingUpPanelLayout mLayout;

	EnhancedListView notificationListView;
	NotificationManager.NotificationAdapter notificationAdapter;
	NotificationManager mNotificationManager;
	WindowManager.LayoutParams params;
	/**
	 * Asset file name under fonts/, read once in onCreate; an empty string selects the platform
	 * default typeface everywhere it is used.
	 */
	String currentFont;
	// NOTIFICATION
	PendingIntent pendingNotification;
	/**
	 * Root of the overlay window added in onCreate; the call-state listener and messageHandler
	 * change its visibility rather than removing it, and only onDestroy removes it.
	 */
	private ViewGroup overlayView;
	// PASSWORD
	LockPatternView patternView;
	/**
	 * Time of the latest clock tick, overwritten each second by updateTextView.
	 */
	Date noteTS;
	// FORGET PASSWORD
	String[] questionList;
	private EditText answerEditText;
	private TextView answerInformText;
	private TextView questionText;

	private RelativeLayout forgetPassLayout;
	private RelativeLayout mainPatternLayout;
	private RelativeLayout mainLockLayout;

	boolean shouldShowRate = true;

	// CONTROLER
	PackageManager pm;
	RotateController rotateController;
	DataController dataController;
	WifiController wifiController;
	RingController ringController;
	SoundController soundController;
	AutoBrightnessController autoBrightnessController;
	BrightnessController brightnessController;
	CaptureController cameraController;
	SettingController settingController;
	MusicController musicController;
	ClockController clockController;
	FlashController flashController;
	CalculatorController calculatorController;
	AudioController audioController;
	RAMController ramController;

	/**
	 * An object built here with the application context and called directly, not started; the
	 * pattern listener calls playSound on it after more than five wrong patterns when the alert
	 * option is on.
	 */
	private PlayWarringSoundService playWarringSoundService;

	/**
	 * The service is only started, never bound; returning null refuses any bind request.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Method called every seconds to update the clock
	 */
	private void updateTextView() {
		noteTS = Calendar.getInstance().getTime();

		// The time format is chosen once from the 24-hour setting and then cached, so a change to
		// that setting shows only in a new service instance. Example: a tick at 14:05 shows
		// "14:05" in 24-hour mode, or "2:05 PM" in 12-hour mode under an English locale.
		if (timeFormat == null) {
			if (AppSetting.getInstant(mContext).isShowLock24h()) {
				timeFormat = new SimpleDateFormat("HH:mm");
			} else {
				timeFormat = new SimpleDateFormat("h:mm a");
			}
		}
		String newTime = timeFormat.format(noteTS);
		tvTime.setText(newTime);

		// Cached on the first tick; uses the medium date style of the default locale at that
		// moment.
		if (dateFormat == null) {
			dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM,
					Locale.getDefault());
		}
		String newDate = dateFormat.format(noteTS);
		tvDate.setText(newDate);
		// The typeface is rebuilt from assets on every tick; a missing font file makes
		// createFromAsset throw, which is only logged and leaves the labels with their earlier
		// typeface.
		try {
			Typeface type;
			if (currentFont.isEmpty()) {
				type = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			} else {

				type = Typeface.createFromAsset(getAssets(), "fonts/"
						+ currentFont);
			}
			tvDate.setTypeface(type);
			tvTime.setTypeface(type);
		} catch (Exception e) {
			LoggerFactory.logStackTrace(e);
		}
	}

	/**
	 * Each repeated start snaps the pager to index 1 without animation. With the pattern page
	 * present that is the widget page; with one page the pager clamps the index to that page.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (viewPager != null) {
			viewPager.setCurrentItem(1, false);

		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Builds the overlay in a fixed order: layouts are inflated, the page list is fixed from the
	 * pattern setting, listeners and controllers are wired, and only at the end is the window
	 * added and telephony listening started. setupSlidingMenu, showHighLight and setupNotification
	 * all read main_layout, so it must be inflated before they run.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// This preference file holds KEY_ENABLE_LOCK_SCREEN and KEY_HIDE_STATUS_BAR, read below;
		// everything else comes from AppSetting.
		prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
		fonts = getResources().getStringArray(R.array.fonts);
		// Must be assigned before the first AppSetting.getInstant(mContext) call on the next
		// lines, which would otherwise receive null.
		mContext = this;
		playWarringSoundService = new PlayWarringSoundService(
				getApplicationContext());
		currentFont = AppSetting.getInstant(mContext).getTextFont();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		LayoutInflater li = LayoutInflater.from(this);
		// Inflated without a parent because it becomes the root of its own window when added
		// through windowManager.addView.
		overlayView = (ViewGroup) li.inflate(R.layout.activity_lock, null);

		// Navigation bar hiding through system UI flags is applied only below API 24.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			hiddenNavigationBar();
		}
		viewPager = (ViewPager) overlayView.findViewById(R.id.viewSwitcher);

		forgetPassLayout = (RelativeLayout) overlayView
				.findViewById(R.id.forgetPassLayout);
		mainLockLayout = (RelativeLayout) overlayView
				.findViewById(R.id.mainLockLayout);

		// forget pass init
		questionText = (TextView) overlayView.findViewById(R.id.questionText);
		answerEditText = (EditText) overlayView
				.findViewById(R.id.answerResultEditText);
		answerInformText = (TextView) overlayView
				.findViewById(R.id.answerInformText);

		// Both page layouts are stored in fields declared further down; lock_layout is always
		// inflated and its views wired even when the pattern page is left out of the pager.
		main_layout = li.inflate(R.layout.view_main, null);

		lock_layout = li.inflate(R.layout.view_pattern, null);

		// Turn the pattern off when lock screen is enabled but no pattern is stored
		if (prefs.getBoolean("KEY_ENABLE_LOCK_SCREEN", false)
				&& AppSetting.getInstant(mContext).isUsePattern()
				&& AppSetting.getInstant(mContext).getKeyPattern().isEmpty()) {
			AppSetting.getInstant(mContext).setUsePattern(false);
		}
		// Page order is pattern page at index 0 when the pattern is on, then the widget page.
		// Index 0 means the pattern page only in that case, which is why the page-change listener
		// checks isUsePattern before reading positions.
		listViews = new ArrayList<View>();
		if (AppSetting.getInstant(mContext).isUsePattern()) {
			listViews.add(lock_layout);
		}
		listViews.add(main_layout);
		adapter = new PagerViewAdapter();
		viewPager.setAdapter(adapter);

		// half_transparent shows the blurred wallpaper behind the pattern page and background the
		// sharp one behind the widget page; onPageSelected switches which of the two is visible.
		half_transparent = (RecyclingImageView) overlayView
				.findViewById(R.id.blur_bg);
		background = (RecyclingImageView) overlayView
				.findViewById(R.id.layout_parent);

		// PATTERN

		final TextView customText = (TextView) lock_layout
				.findViewById(R.id.custom_text);
		// These locals shadow the fields customText and wrongPassText; the listeners below capture
		// the locals, and the fields of the same names are never assigned in this class.
		final TextView wrongPassText = (TextView) lock_layout
				.findViewById(R.id.wrong_pass_text);
		final TextView forgetPassText = (TextView) lock_layout
				.findViewById(R.id.forgotPassText);
		mainPatternLayout = (RelativeLayout) lock_layout
				.findViewById(R.id.mainPatternLayout);
		// Must run after questionText, answerEditText and answerInformText are looked up above,
		// because it sets the question text and its button handlers use those views.
		setUpForgetPass(overlayView);

		// Swaps the whole lock layout for the security-question form; the cancel button wired in
		// setUpForgetPass swaps it back.
		forgetPassText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				forgetPassLayout.setVisibility(View.VISIBLE);
				mainLockLayout.setVisibility(View.GONE);
			}
		});

		// Lock pattern view
		patternView = (LockPatternView) lock_layout.findViewById(R.id.pattern);

		patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {

			@Override
			public void onPatternStart() {
			}

			@Override
			public void onPatternCleared() {

			}

			@Override
			public void onPatternCellAdded(List<Point> pattern) {

			}

			@Override
			public void onPatternDetected(List<Point> pattern) {
				// The drawn cells are turned into a string by LockPatternUtils and compared with
				// the stored key string; a null result counts as a wrong attempt.
				String drawnPattern = LockPatternUtils.patternToStringFromPoint(pattern);
				String savedPattern = AppSetting.getInstant(getApplicationContext())
						.getKeyPattern();
				if (drawnPattern != null && drawnPattern.equals(savedPattern)) {
					AppSetting.getInstant(mContext).setWrongPassCount(0);
					FabricAnswerUtils
							.logEvent("KEY_UNLOCK_SCREEN_SUCCESSFULL");
					// Stopping the service is the unlock itself: onDestroy removes the overlay
					// window and sends any pending notification intent.
					stopSelf();
				} else {
					// The counter is persisted through AppSetting, so failures carry over between
					// lock screen sessions until a correct pattern or security answer is given.
					int wrongPassCount = AppSetting.getInstant(mContext)
							.getWrongPassCount() + 1;
					AppSetting.getInstant(mContext).setWrongPassCount(
							wrongPassCount);

					// With a security question stored, attempts one to five vibrate if enabled and
					// show the wrong-pattern text; from the sixth on, the alert sound plays if
					// enabled and the forgotten-password link replaces that text. Example: a count
					// of 5 becomes 6, and 6 > 5 takes the first branch.
					if (!AppSetting.getInstant(mContext)
							.getSecurityQuestionKey().isEmpty()) {
						if (wrongPassCount > 5) {

							if (AppSetting.getInstant(mContext)
									.isAlertSoundAppLock()) {
								playWarringSoundService.playSound();
							}
							forgetPassText.setVisibility(View.VISIBLE);
							wrongPassText.setVisibility(View.GONE);
						} else {

							if (AppSetting.getInstant(mContext)
									.isUnlockVibrate()) {
								// Set vibrate
								Utils.setVibrator(mContext);
							}
							wrongPassText.setVisibility(View.VISIBLE);
							forgetPassText.setVisibility(View.GONE);
						}

					} else {

						// Without a security question there is no recovery link; past five
						// failures only the feedback changes from vibration to the alert sound,
						// and the wrong-pattern text is shown either way.
						if (wrongPassCount > 5) {
							if (AppSetting.getInstant(mContext)
									.isAlertSoundAppLock()) {
								playWarringSoundService.playSound();
							}
						} else {
							if (AppSetting.getInstant(mContext)
									.isUnlockVibrate()) {
								// Set vibrate
								Utils.setVibrator(mContext);
							}

						}
						wrongPassText.setVisibility(View.VISIBLE);
						forgetPassText.setVisibility(View.GONE);
					}
					// The custom text is hidden after any failure; selecting the widget page later
					// makes it visible again.
					customText.setVisibility(View.GONE);
					// One second later the displayed wrong pattern is cleared, if the view is
					// still showing a result, so the user can draw again.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							if (patternView.isDisplayPracticeResult()) {
								patternView.resetPractice();
								patternView.invalidate();
							}
						}
					}, 1000);
				}
			}
		});

		// Must follow the lookups of background and half_transparent, which it fills with the
		// sharp and blurred wallpaper.
		setBackground();

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Last offset seen while on page 0, kept only to log the scroll direction.
			float tempPositionOffset = 0;

			@Override
			public void onPageSelected(int position) {
				// Positions are read as pattern or widget pages only when the pattern page exists;
				// otherwise the single page is always treated as the widget page.
				if (AppSetting.getInstant(mContext).isUsePattern()) {
					if (position == 0) {
						FabricAnswerUtils
								.logEvent("KEY_LOCK_SCREEN_PAGER_PATTERN");
						half_transparent.setVisibility(View.VISIBLE);
						background.setVisibility(View.GONE);

					} else if (position == 1) {
						// Reaching the widget page resets the pattern-page messages and clears any
						// notification picked earlier, so that intent is sent only if the user
						// unlocks from the pattern page.
						FabricAnswerUtils
								.logEvent("KEY_LOCK_SCREEN_PAGER_WIDGET");
						// Closes the keyboard that may have been opened for the security answer
						// field.
						hideSoftInput(viewPager);
						background.setVisibility(View.VISIBLE);
						half_transparent.setVisibility(View.GONE);
						customText.setVisibility(View.VISIBLE);
						wrongPassText.setVisibility(View.GONE);
						forgetPassText.setVisibility(View.GONE);

						// PENDING INTENT FOR NOTIFICATION
						pendingNotification = null;
					} else {
						background.setVisibility(View.VISIBLE);
						half_transparent.setVisibility(View.GONE);

					}
				} else {
					FabricAnswerUtils
							.logEvent("KEY_LOCK_SCREEN_PAGER_WIDGET");
					hideSoftInput(viewPager);
					background.setVisibility(View.VISIBLE);
					half_transparent.setVisibility(View.GONE);

					// PENDING INTENT FOR NOTIFICATION
					pendingNotification = null;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if (position == 0) {

					if (tempPositionOffset < positionOffset) {
						Log.d("pager", "scrolling left ...");

					} else {

						Log.d("pager", "scrolling right ...");

					}
					tempPositionOffset = positionOffset;
					Log.d("pager", "position " + position + ";  positionOffset "
							+ positionOffset + ";  positionOffsetPixels "
							+ positionOffsetPixels + ";");
				}
			}

			// Without a pattern, any scroll-state change, such as the start of a drag, ends the
			// service, so a swipe on the single page unlocks the screen.
			@Override
			public void onPageScrollStateChanged(int state) {

				if (!AppSetting.getInstant(mContext).isUsePattern()) {
					FabricAnswerUtils
							.logEvent("KEY_UNLOCK_SCREEN_SUCCESSFULL");
					stopSelf();
				}

			}
		});
		// Needs main_layout and currentFont, both set earlier in onCreate.
		showHighLight();

		// sliding menu
		setupSlidingMenu();

		// DATE TIME
		tvTime = (TextView) overlayView.findViewById(R.id.hourMinute);
		tvDate = (TextView) overlayView.findViewById(R.id.fullDate);
		timeAreaLayout = (RelativeLayout) overlayView.findViewById(R.id.timeArea);
		// When date and time display is off, the labels stay invisible rather than gone, so the
		// layout keeps their space, and no ticker is created.
		if (AppSetting.getInstant(mContext).isShowDateTime())

		{

			tvTime.setTextColor(AppSetting.getInstant(mContext)
					.getKeyClockColor());
			tvDate.setTextColor(AppSetting.getInstant(mContext).getKeyDateColor());
			// Reschedules itself on the uptime clock at the next whole second. Example: at uptime
			// 12,340 ms, 1000 - 340 = 660, so the next run is posted for 13,000 ms.
			mTicker = new Runnable() {
				@Override
				public void run() {
					updateTextView();
					long now = SystemClock.uptimeMillis();
					long next = now + (1000 - now % 1000);
					mHandler.postAtTime(mTicker, next);
				}
			};

			// The first run is synchronous so the time appears as soon as the overlay is shown.
			mTicker.run();
		} else {
			tvTime.setVisibility(View.INVISIBLE);
			tvDate.setVisibility(View.INVISIBLE);
		}

		// custom Text
		if (AppSetting.getInstant(mContext).isEnableKeyCustomText()) {
			String text = AppSetting.getInstant(mContext).getKeyCustomText();

			customText.setTextColor(AppSetting.getInstant(mContext)
					.getKeyCustomTextColor());
			customText.setText(text);
		} else {
			customText.setVisibility(View.GONE);
		}
		// If loading the font throws, both labels fall back to the default typeface instead of
		// keeping the layout's own.
		try {
			Typeface type;
			if (currentFont.isEmpty()) {
				type = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

			} else {

				type = Typeface.createFromAsset(getAssets(), "fonts/"
						+ currentFont);
			}
			customText.setTypeface(type);
			wrongPassText.setTypeface(type);
		} catch (Exception e) {
			LoggerFactory.logStackTrace(e);

			Typeface type = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			customText.setTypeface(type);
			wrongPassText.setTypeface(type);
		}

		// signalWidget is updated later by StateListener; dataWidget and bluetoothWidget are kept
		// so onDestroy can unregister their receivers.
		signalWidget = (SignalWidget) overlayView.findViewById(R.id.signal_widget);
		dataWidget = (DataWidget) overlayView.findViewById(R.id.dataWidget);
		bluetoothWidget = (BluetoothWidget) overlayView
				.findViewById(R.id.bluetoothWidget);

		patternView.setPracticeMode(true);

		// Notification
		setupNotification();

		// The layout is never limited to the screen decor; when KEY_HIDE_STATUS_BAR is true, which
		// is its default, the window uses TYPE_SYSTEM_ERROR and lays out in the whole screen,
		// otherwise TYPE_SYSTEM_ALERT.
		int flag = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		int windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		if (prefs.getBoolean("KEY_HIDE_STATUS_BAR", true)) {
			windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			flag |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		}

		// No FLAG_NOT_FOCUSABLE is set, so the overlay can take key input, which the security
		// answer field needs.
		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				windowType,
				flag,
				PixelFormat.RGBA_8888);

		// The overlay window forces portrait orientation while it is shown.
		params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		params.gravity = Gravity.CENTER;
		params.x = 0;
		params.y = 0;
		// Telephony listening is registered only if addView succeeds; if it throws,
		// localStateListener stays null and onDestroy skips unregistering it.
		try {
			windowManager.addView(overlayView, params);
			localStateListener = new StateListener();
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(localStateListener,
					PhoneStateListener.LISTEN_CALL_STATE
							| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
							| PhoneStateListener.LISTEN_SERVICE_STATE);
		} catch (Exception e) {
			LoggerFactory.logStackTrace(e);
		}
	}

	// main screen
	private View main_layout = null;

	// lock screen

	private View lock_layout = null;

	private RecyclingImageView half_transparent = null;

	private RecyclingImageView background = null;

	// Message hander
	public static final int MESSAGE_BRIGHTNESS_CHANGED = 0;
	public static final int MESSAGE_PACKAGE_CHANGED = 1;
	public static final int MESSAGE_REGISTER_NEW_PACKAGE = 2;
	public static final int MESSAGE_SHOW_MESSAGE = 3;

	/**
	 * Handler on the constructing thread, shared with BrightnessController, FlashController and
	 * each TopActivityMonitor created here; its codes apply brightness to this window, show or
	 * hide the overlay, and show toast text inside the overlay.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MESSAGE_BRIGHTNESS_CHANGED:
				if (autoBrightnessController != null)
					autoBrightnessController.refreshView();
				// The window's own screenBrightness takes a fraction from 0 to 1, so the
				// controller value is divided by 255. Example: 128 / 255.0 gives about 0.50.
				if (params != null) {
					params.screenBrightness = BrightnessController
							.getBrightness(mContext) / 255.0f;
					windowManager.updateViewLayout(overlayView, params);
				}
				break;
			case MESSAGE_PACKAGE_CHANGED:
				if (overlayView != null) {
					overlayView.setVisibility(View.VISIBLE);
				}
				break;
			// The overlay is hidden, not removed, while the launched app is in front, and a
			// TopActivityMonitor receives the package name and this handler. A failed cast or
			// monitor setup is only logged.
			case MESSAGE_REGISTER_NEW_PACKAGE:
				try {
					String pkg = (String) msg.obj;
					if (overlayView != null) {
						overlayView.setVisibility(View.GONE);
						new TopActivityMonitor(mContext, pkg, messageHandler);
					}
				} catch (Exception e) {
					LoggerFactory.logStackTrace(e);
				}
				break;
			// The toast is drawn into the R.id.toast view inside the overlay.
			case MESSAGE_SHOW_MESSAGE:
				ToastUtils.show(mContext, (String) msg.obj,
						false,
						(TextView) overlayView.findViewById(R.id.toast));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Wires the widget page: each controller is bound to one view in main_layout, and those with
	 * listener setters report clicks back to this service. Runs from onCreate before the date,
	 * time and notification setup.
	 */
	private void setupSlidingMenu() {

		// init sliding up panel
		mLayout = (SlidingUpPanelLayout) main_layout
				.findViewById(R.id.sliding_layout);
		mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				LoggerFactory.d("onPanelSlide, offset " + slideOffset);
			}

			@Override
			public void onPanelExpanded(View panel) {
				LoggerFactory.d("onPanelExpanded");
			}

			@Override
			public void onPanelCollapsed(View panel) {
				LoggerFactory.d("onPanelCollapsed");
			}

			@Override
			public void onPanelAnchored(View panel) {
				LoggerFactory.d("onPanelAnchored");
			}

			@Override
			public void onPanelHidden(View panel) {
				LoggerFactory.d("onPanelHidden");
			}

		});

		// While the panel is expanded, any touch on the layout collapses it and is consumed; in
		// other states the touch is passed on.
		mLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;
				if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
					mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
					consumed = true;
				}
				return consumed;
			}
		});

		// QUICK CONTROL WIFI
		wifiController = new WifiController(this,
				(KImageButton) main_layout.findViewById(R.id.img_wifi));

		// Bluetoot
		bltController = new BluetoothController(this,
				(KImageButton) main_layout.findViewById(R.id.img_bluethooth));

		// SOUND
		soundController = new SoundController(this, (KImageButton) main_layout
				.findViewById(R.id.img_sound));

		// ROTATE
		rotateController = new RotateController(this,
				(KImageButton) main_layout.findViewById(R.id.img_rotate));

		// Data
		dataController = new DataController(this, (KImageButton) main_layout
				.findViewById(R.id.img_data));
		dataController.setDataControllerListener(this);

		// Auto Brightness
		autoBrightnessController = new AutoBrightnessController(this,
				(CheckBox) main_layout.findViewById(R.id.autoBrightCheckbox));

		// BRIGHNESS LEVEL
		brightnessController = new BrightnessController(this,
				(SeekBar) main_layout.findViewById(R.id.seekbar_birghtness),
				messageHandler);

		// MUSIC CONTROL
		LinearLayout loutMusicPlayList = (LinearLayout) main_layout
				.findViewById(R.id.loutMusicPlayList);
		musicController = new MusicController(this,
				(ViewGroup) main_layout.findViewById(R.id.layout_music));
		musicController.setPlaylistLayout(loutMusicPlayList);
		// Below API 21 the big/small layout switch inside the music widget is hidden, provided the
		// music controller has a view group.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && musicController.getGroup() != null) {
			LinearLayout menu = (LinearLayout) musicController.getGroup()
					.findViewById(R.id.widget_music_big_small_layout);
			menu.setVisibility(View.GONE);
		}

		// Caculator
		calculatorController = new CalculatorController(this,
				(ImageButton) main_layout.findViewById(R.id.img_calcultor));
		calculatorController.setCalculatorControllerListener(this);

		// Flash

		flashController = new FlashController(this,
				(ImageButton) main_layout.findViewById(R.id.img_flash), messageHandler);

		// Camera
		cameraController = new CaptureController(this,
				(ImageButton) main_layout.findViewById(R.id.img_camera));
		cameraController.setCaptureControllerListener(this);
		// Setting
		settingController = new SettingController(this,
				(ImageButton) main_layout.findViewById(R.id.img_setting));
		settingController.setSettingControllerListener(this);

		// Clock
		clockController = new ClockController(this,
				(ImageButton) main_layout.findViewById(R.id.img_clock));
		clockController.setClockControllerListener(this);

		// Volume Seekbar
		audioController = new AudioController(this,
				(SeekBar) main_layout.findViewById(R.id.volumn_seekbar));
		// Ring seekbar
		ringController = new RingController(this,
				(SeekBar) main_layout.findViewById(R.id.ring_seekbar));

		// Battery status
		batteryStatusController = new BatteryStatusController(this,
				(TextView) main_layout.findViewById(R.id.battery_status_text),
				(TextView) main_layout.findViewById(R.id.battery_text));

		// RAM status
		ramController = new RAMController(this,
				(TextView) main_layout.findViewById(R.id.ram_status_text),
				(TextView) main_layout.findViewById(R.id.ram_text));

		setStorageStatus();
	}

	/**
	 * Shows used and total internal storage in whole gigabytes, with 1073741824 bytes per
	 * gigabyte. Free space comes from Utils.getFreeStorage and the total from the data partition's
	 * block size times block count. A negative free value hides the whole device-status block
	 * instead.
	 */
	public void setStorageStatus() {
		long bytesAvailable = Utils.getFreeStorage();
		if(bytesAvailable > -1) {
			final float gigAvailable = bytesAvailable / 1073741824f;
			BigDecimal bigAvailableSize = new BigDecimal(gigAvailable);
			bigAvailableSize = bigAvailableSize.setScale(0, BigDecimal.ROUND_HALF_EVEN);

			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			// Both values are held as long before multiplying, so the byte total does not overflow
			// int.
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			final float gigTotal = blockSize * totalBlocks / 1073741824f;
			BigDecimal bigTotalSize = new BigDecimal(gigTotal);
			bigTotalSize = bigTotalSize.setScale(0, BigDecimal.ROUND_HALF_EVEN);
			// Free and total are each rounded half-even to whole numbers before subtracting.
			// Example: 10.6 free of 31.8 total round to 11 and 32, giving the text "21/32G".
			double usedSize = bigTotalSize.doubleValue() - bigAvailableSize.doubleValue();

			BigDecimal bigUsedSize = new BigDecimal(usedSize);
			bigUsedSize = bigUsedSize.setScale(0, BigDecimal.ROUND_HALF_EVEN);
			((TextView) main_layout.findViewById(R.id.storageStatusText))
					.setText(bigUsedSize.intValue() + "/" + bigTotalSize.intValue() + "G");
		}else{
			RelativeLayout deviceStatusID = (RelativeLayout) main_layout.findViewById(R.id.deviceStatusID);
			deviceStatusID.setVisibility(View.GONE);
		}

	}

	/**
	 * The notification list is backed by the NotificationManager's adapter; a swipe in either
	 * direction removes the item with no undo, and a tap picks that notification's intent to be
	 * sent after unlock.
	 */
	private void setupNotification() {
		notificationListView = (EnhancedListView) main_layout
				.findViewById(R.id.list_notification);

		mNotificationManager = new NotificationManager(this);

		notificationAdapter = mNotificationManager.getAdapter();
		notificationListView.setAdapter(notificationAdapter);

		notificationListView
				.setDismissCallback(new EnhancedListView.OnDismissCallback() {

					@Override
					public EnhancedListView.Undoable onDismiss(
							EnhancedListView listView, int position) {

						mNotificationManager.remove(position);

						// No undo support
						return null;

					}
				});

		notificationListView.enableSwipeToDismiss();
		notificationListView.setSwipeDirection(EnhancedListView.SwipeDirection.BOTH);

		notificationListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Stores the event's PendingIntent and scrolls to page 0; with the pattern
						// on that is the pattern page, and onDestroy sends the intent once the
						// service stops.
						NotificationEvent event = (NotificationEvent) notificationAdapter.getItem(position);
						pendingNotification = event.intent;
						viewPager.setCurrentItem(0, true);
					}
				});
	}

	/**
	 * Chooses the wallpaper from AppSetting: null loads the wall1 drawable, a value starting with
	 * "wall" is a drawable resource name, and anything else is a file path. Each source sets both
	 * the sharp image and a blurred copy made by blurRenderScript with 21. Failures, including
	 * out-of-memory errors, are only logged.
	 */
	private void setBackground() {
		try {
			if (AppSetting.getInstant(mContext).getKEY_CURRENT_WALLPAPER_ONE() == null) {
				randomCurrentResource();
			} else {
				String filepath = AppSetting.getInstant(mContext)
						.getKEY_CURRENT_WALLPAPER_ONE();

				if (filepath.startsWith("wall")) {

					// Set image background wallpaper from internal resource
					Resources res = this.getResources();

					LoggerFactory.d(TAG, "FILE PATH " + filepath);
					// An unknown name gives id 0, which makes the drawable lookup throw; that is
					// logged and both views are left without an image.
					int id = res.getIdentifier(filepath, "drawable",
							getPackageName());

					try {
						Drawable image = ResourcesCompat.getDrawable(
								getResources(), id, null);

						background.setImageDrawable(image);
						half_transparent
								.setImageDrawable(new RecyclingBitmapDrawable(
										getResources(), ImageHelper
												.blurRenderScript(
														LockScreenService.this,
														(BitmapDrawable) image,
														21)));
					} catch (Exception | OutOfMemoryError e) {
						LoggerFactory.logStackTrace(e);
					}
				} else {

					// The file is decoded with sampling sized to the display's pixel dimensions.
					android.graphics.Point size = PlatformUtils.getDisplayPixel(this);
					// Set custom user image
					File imgFile = new File(filepath);
					// A missing file leaves both views without an image.
					if (imgFile.exists()) {
						try {
							Bitmap bitmap = ImageHelper
									.decodeSampledBitmapFromFile(filepath,
											size.x, size.y);
							background.setImageDrawable(new RecyclingBitmapDrawable(
									getResources(), bitmap));

							half_transparent.setImageDrawable(new RecyclingBitmapDrawable(
									getResources(), ImageHelper
											.blurRenderScript(
													LockScreenService.this,
													bitmap, 21)));
						} catch (Exception | OutOfMemoryError e) {
							LoggerFactory.logStackTrace(e);
						}
					}
				}
			}

		} catch (Exception | OutOfMemoryError e) {
			LoggerFactory.logStackTrace(e);
		}
	}

	/**
	 * Loads the drawable named wall1 as the sharp background and a blurred copy for the pattern
	 * page.
	 */
	private void randomCurrentResource() {

		try {
			// Set image background wallpaper from internal resource
			Resources res = this.getResources();
			int id = res.getIdentifier("wall1", "drawable", getPackageName());

			Drawable image = ResourcesCompat.getDrawable(getResources(), id,
					null);
			background.setImageDrawable(image);
			half_transparent.setImageDrawable(new RecyclingBitmapDrawable(
					getResources(), ImageHelper.blurRenderScript(
							LockScreenService.this, (BitmapDrawable) image, 21)));

		} catch (Exception | OutOfMemoryError e) {
			LoggerFactory.logStackTrace(e);
		}
	}

	/**
	 * Tears down in order: controller and widget receivers, the overlay window, the ticker,
	 * telephony listening and the notification manager; it then sends any picked notification
	 * intent and lets the Bluetooth controller clean up. Errors in the first two steps are
	 * ignored.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(audioController.mReceiver);
			unregisterReceiver(ringController.mReceiver);
			unregisterReceiver(musicController.playReceiver);
			musicController.stopTrackingPosition();
			unregisterReceiver(dataWidget.mReceiver);
			unregisterReceiver(bluetoothWidget.mReceiver);
			// The battery receiver is unregistered through the application context rather than the
			// service context.
			getApplicationContext().unregisterReceiver(batteryStatusController.mReceiver);

		} catch (Exception e) {
		}

		try {
			if (overlayView != null) {
				windowManager.removeView(overlayView);

			}
		} catch (Exception e) {
		}

		if (mTicker != null) {
			mHandler.removeCallbacks(mTicker);
		}

		if (localStateListener != null) {
			telephonyManager.listen(localStateListener,
					PhoneStateListener.LISTEN_NONE);
		}

		if (mNotificationManager != null) mNotificationManager.onDestroy(this);

		// Sent after the overlay is removed so the notification's target opens on an unlocked
		// screen; a cancelled intent is ignored.
		if (pendingNotification != null) {
			try {
				pendingNotification.send();
			} catch (PendingIntent.CanceledException e) {
			} catch (Exception e1) {

			}
		}

		if(bltController != null) bltController.onDestroy();

		System.gc();
	}

	/**
	 * An empty slide-to-unlock setting falls back to the string resource; the shimmer runs 1500 ms
	 * per pass after a 300 ms delay, and any failure is only logged.
	 */
	private void showHighLight() {
		try {

			ShimmerTextView myShimmerTextView = (ShimmerTextView) main_layout
					.findViewById(R.id.highlight);

			if (AppSetting.getInstant(mContext).getSlideToUnlockText()
					.isEmpty()) {
				myShimmerTextView.setText(getString(R.string.slide_to_unlock));
			} else {
				myShimmerTextView.setText(AppSetting.getInstant(mContext)
						.getSlideToUnlockText());
			}
			Typeface type;
			if (currentFont.isEmpty()) {
				type = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

			} else {

				type = Typeface.createFromAsset(getAssets(), "fonts/"
						+ currentFont);
			}
			myShimmerTextView.setTypeface(type);
			Shimmer shimmer = new Shimmer();
			shimmer.setDuration(1500);
			shimmer.setStartDelay(300);
			shimmer.start(myShimmerTextView);
		} catch (Exception e) {
			LoggerFactory.logStackTrace(e);
		}
	}

	/**
	 * Serves the fixed listViews list; each page's object is the view itself, so isViewFromObject
	 * is an identity check. It uses the older overloads that take a View container.
	 */
	class PagerViewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(listViews.get(position), 0);

			return listViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

	}

	/**
	 * Cancels the alarm that starts this service.
	 */
	private void stopAlarm() {
		Intent intentAlarm = new Intent(this, this.getClass());
		// Builds an equivalent PendingIntent for the same component with request code 0, so
		// AlarmManager.cancel matches an alarm registered with such an intent.
		PendingIntent pintentAlarm = PendingIntent.getService(this, 0,
				intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pintentAlarm);
	}

	/**
	 * The question shown is the entry at the stored question number in R.array.confirm_questions;
	 * a number outside that array throws here during onCreate.
	 */
	public void setUpForgetPass(View mainView) {

		questionList = mContext.getResources().getStringArray(
				R.array.confirm_questions);

		questionText.setText(questionList[AppSetting.getInstant(mContext)
				.getSecurityQuestionNum()]);

		final Button btnCancel = (Button) mainView.findViewById(R.id.cancel_btn);
		Button btnOk = (Button) mainView.findViewById(R.id.ok_btn);

		// Forget pass layout events
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Cancel closes the keyboard and returns to the lock layout without changing the
				// failure counter.
				hideSoftInput(btnCancel);
				mainLockLayout.setVisibility(View.VISIBLE);
				forgetPassLayout.setVisibility(View.GONE);
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String answer = answerEditText.getText().toString();
				String keyPass = AppSetting.getInstant(mContext)
						.getSecurityQuestionKey();
				// The answer must match the stored key exactly, case included. Success resets the
				// failure counter, stops the service and opens TKSetNewPatternActivity, which
				// needs FLAG_ACTIVITY_NEW_TASK because it is started from a Service.
				if (answer.equals(keyPass)) {
					// Success, Change pattern New
					AppSetting.getInstant(mContext).setWrongPassCount(0);
					stopSelf();
					Intent myIntent = new Intent(mContext,
							TKSetNewPatternActivity.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(myIntent);

				} else {
					answerInformText.setVisibility(View.VISIBLE);

				}

			}
		});
	}

	private void hideSoftInput(View view) {

		// A null view is ignored; otherwise focus is cleared before the keyboard is hidden for
		// that view's window.
		if (view != null) {
			view.clearFocus();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Launch flow shared with camera, settings and calculator: start the app, post
	 * MESSAGE_REGISTER_NEW_PACKAGE so the overlay hides while it runs, then either move to page 0
	 * so that returning needs the pattern, or with no pattern stop the service. Nothing happens if
	 * no clock app is found.
	 */
	@Override
	public void onClickClock() {
		FabricAnswerUtils.logEvent("WIDGET_CLOCK");
		Intent intent = initIntentClock();
		if (intent != null) {
			mContext.startActivity(intent);
			Message msg = new Message();
			msg.what = MESSAGE_REGISTER_NEW_PACKAGE;
			msg.obj = intent.getPackage();
			messageHandler.sendMessage(msg);
			if (AppSetting.getInstant(mContext).isUsePattern()) {
				if (viewPager != null) {
					viewPager.setCurrentItem(0, true);
				}
			} else {
				stopSelf();
			}
		}

	}

	/**
	 * Without a pattern this opens system settings and ends the service; with one it flips mobile
	 * data, since 1 - state maps 1 to 0 and 0 to 1.
	 */
	@Override
	public void onClickDataChange() {
		if (!AppSetting.getInstant(mContext).isUsePattern()) {
			stopSelf();
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			this.setState(1 - dataController.getState());
		}
	}

	@Override
	public void onClickCamera() {
		FabricAnswerUtils.logEvent("WIDGET_CAMERA");
		Intent intent = getIntentCamera();
		if (intent != null) {
			mContext.startActivity(intent);
			Message msg = new Message();
			msg.what = MESSAGE_REGISTER_NEW_PACKAGE;
			msg.obj = intent.getPackage();
			LoggerFactory.d("msg.obj " + msg.obj);
			messageHandler.sendMessage(msg);
			if (AppSetting.getInstant(mContext).isUsePattern()) {
				if (viewPager != null) {
					viewPager.setCurrentItem(0, true);
				}
			} else {
				stopSelf();
			}
		}

	}

	@Override
	public void onClickSettingController() {

		FabricAnswerUtils.logEvent("WIDGET_SETTINGS");
		Intent intent = getIntentSettings();
		if (intent != null) {
			mContext.startActivity(intent);
			Message msg = new Message();
			msg.what = MESSAGE_REGISTER_NEW_PACKAGE;
			msg.obj = intent.getPackage();
			LoggerFactory.d("msg.obj " + msg.obj);
			messageHandler.sendMessage(msg);

			if (AppSetting.getInstant(mContext).isUsePattern()) {
				if (viewPager != null) {
					viewPager.setCurrentItem(0, true);
				}
			} else {
				stopSelf();
			}
		}

	}

	@Override
	public void onClickCalculator() {
		FabricAnswerUtils.logEvent("WIDGET_CALCULATOR");
		Intent intent = getCalculatorIntent();
		if (intent != null) {
			mContext.startActivity(intent);
			Message msg = new Message();
			msg.what = MESSAGE_REGISTER_NEW_PACKAGE;
			msg.obj = intent.getPackage();
			messageHandler.sendMessage(msg);
			if (AppSetting.getInstant(mContext).isUsePattern()) {
				if (viewPager != null) {
					viewPager.setCurrentItem(0, true);
				}
			} else {
				stopSelf();
			}
		} else {
			// No calculator package was found, so a toast message is shown in the overlay instead.
			Message msg = new Message();
			msg.what = MESSAGE_SHOW_MESSAGE;
			msg.obj = mContext.getString(R.string.no_calculator);
			messageHandler.sendMessage(msg);
		}

	}

	/**
	 * clockIntent is rewritten on every initIntentClock scan; calculatorIntent is cached after the
	 * first successful lookup and reused.
	 */
	private Intent clockIntent;
	private Intent calculatorIntent;

	/**
	 * Pins the intent to the package that resolves ACTION_SETTINGS so the handler message can
	 * carry a package name.
	 */
	private Intent getIntentSettings() {
		Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setPackage(intent.resolveActivity(mContext.getPackageManager()).getPackageName());

		return intent;
	}

	/**
	 * Picks the first activity matching ACTION_IMAGE_CAPTURE with the default category and pins
	 * the intent to its package; returns null when none match. The flags are distinct bits, so
	 * adding them equals combining them with OR.
	 */
	private Intent getIntentCamera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		List<ResolveInfo> list = mContext.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list != null && list.size() > 0) {
			ResolveInfo ri = list.get(0);
			intent.setPackage(ri.activityInfo.packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					+ Intent.FLAG_ACTIVITY_NO_ANIMATION
					+ Intent.FLAG_ACTIVITY_TASK_ON_HOME);

		} else {

			intent = null;
		}

		return intent;
	}

	/**
	 * Exact, case-sensitive comparison against clock_pkgs; null returns false.
	 */
	public static boolean isClockPkg(String packageName) {
		for (String clockPkg : clock_pkgs) {
			if (clockPkg.equals(packageName))
				return true;
		}
		return false;
	}

	/**
	 * Scans every installed app and does not stop at a match, so with several known clock apps the
	 * last one in iteration order wins, and a match with no launch intent sets clockIntent to
	 * null. With no match the value left by an earlier call is returned; any exception returns
	 * null.
	 */
	private Intent initIntentClock() {
		try {
			PackageManager packageManager = mContext.getPackageManager();
			List<ApplicationInfo> applications = PlatformUtils.getInstalledPackages(mContext,
					0);
			Iterator<ApplicationInfo> iterator = applications.iterator();
			while (iterator.hasNext()) {
				ApplicationInfo applicationInfo = iterator.next();

				if (isClockPkg(applicationInfo.packageName.toLowerCase())) {

					clockIntent = packageManager
							.getLaunchIntentForPackage(applicationInfo.packageName);

					if (clockIntent != null) {
						clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								+ Intent.FLAG_ACTIVITY_NO_ANIMATION
								+ Intent.FLAG_ACTIVITY_TASK_ON_HOME);

					}

				}
			}

			return clockIntent;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Substring match on "calcul" in the lowercased package name; each hit maps appName to its
	 * label and packageName to its name. It also assigns pm, which getCalculatorIntent then uses.
	 */
	public ArrayList<HashMap<String, Object>> getItemsCalculator() {
		final ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		pm = mContext.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for (PackageInfo pi : packs) {
			if (pi.packageName.toLowerCase().contains("calcul")) {

				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("appName", pi.applicationInfo.loadLabel(pm));
				map.put("packageName", pi.packageName);
				items.add(map);
			}
		}
		return items;
	}

	/**
	 * Uses the first calculator package from getItemsCalculator, which it calls twice. A null
	 * launch intent is returned but not cached, so the next call scans the installed packages
	 * again.
	 */
	private Intent getCalculatorIntent() {

		if (calculatorIntent != null) {
			return calculatorIntent;
		} else {

			if (getItemsCalculator().size() >= 1) {
				final String packageName = (String) getItemsCalculator()
						.get(0).get("packageName");
				calculatorIntent = pm.getLaunchIntentForPackage(packageName);

				return calculatorIntent;
			}

			return null;
		}
	}

	/**
	 * API 19 and up get sticky immersive full screen; API 16 to 18 hide navigation and status bar;
	 * older versions only hide navigation.
	 */
	private void hiddenNavigationBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			overlayView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
			overlayView.setSystemUiVisibility(uiOptions);
		} else {
			overlayView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	/**
	 * Ringing hides the overlay and idle shows it again, so an incoming call can be answered;
	 * off-hook only clears shouldShowRate.
	 */
	class StateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			try {

				LoggerFactory.d("onCallStateChanged " + state);
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					try {
						if (overlayView != null) {
							overlayView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					shouldShowRate = false;
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					if (overlayView != null) {
						overlayView.setVisibility(View.GONE);
					}
					break;
				}
			} catch (Exception e) {
				LoggerFactory.logStackTrace(e);
			}
		}

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			try {
				if (signalWidget != null) {
					// Other phone types leave the signal widget unchanged.
					if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
						// CDMA reports dBm while GSM reports the 0–31 signal scale with 99 for
						// unknown, so the phone type is passed along with the value.
						int signal = signalStrength.getCdmaDbm();
						signalWidget.onCellChanged(signal, TelephonyManager.PHONE_TYPE_CDMA);
					} else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
						int signal = signalStrength.getGsmSignalStrength();
						signalWidget.onCellChanged(signal, TelephonyManager.PHONE_TYPE_GSM);
					}
				}

			} catch (Exception e) {
				LoggerFactory.logStackTrace(e);
			}
		}

		@Override
		public void onServiceStateChanged(ServiceState serviceState) {
			// The operator name is shown only when the SIM state is ready.
			if (signalWidget != null
					&& telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				signalWidget.onOperatorChanged(telephonyManager
						.getNetworkOperatorName());
			}
		}
	}


	/**
	 * Turns mobile data on (state 1) or off through reflection, then refreshes the data button.
	 */
	public void setState(int state) {
		ConnectivityManager conman = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// Reaches the hidden setMobileDataEnabled(boolean) method on the object held in
			// ConnectivityManager's private mService field; any failure is only printed.
			Class conmanClass = Class.forName(conman.getClass().getName());
			Field connectivityManagerField = conmanClass.getDeclaredField("mService");
			connectivityManagerField.setAccessible(true);
			Object connectivityManager = connectivityManagerField.get(conman);
			Class connectivityManagerClass =  Class.forName(connectivityManager.getClass().getName());
			Method setMobileDataEnabledMethod = connectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(connectivityManager, state==1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The refresh runs 300 ms later whether or not the call worked, so the data button shows
		// the state that resulted.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				dataController.refreshView();
			}}, 300);
	}

}
