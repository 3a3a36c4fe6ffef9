/*
 * Splash screen that copies fixed app settings into the shared MyApplication object, may load an
 * interstitial ad, and then opens DailyActivity. onCreate reads the subscription flag and posts
 * message 0 to a main-looper handler, which stores the settings. onStart may start an ad load.
 * Tapping the button shows a progress dialog and schedules message 2, the fallback launch of
 * DailyActivity. The ad listener can show the ad and, once it closes, schedule message 3 for the
 * same launch.
 */
package com.norrarix.daily;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dailypedia.DailyActivity;
import com.dailypedia.MyApplication;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class Splash extends Activity {

	private boolean isNextActvityCalled;
	private InterstitialAd interstitial;
	private MyApplication myApplication;
	/**
	 * Read once in onCreate. When true, no interstitial is created or shown.
	 */
	private boolean IsSubscriptionDone;
	final String MasterName = "Albert Einstein Says";
	String dataBaseName = "albertdaily";
	String top_title = "Albert Einstein";
	boolean isHasCategory = false;
	final String about_master = "Albert Einstein teaches that all humans have the capacity to attain enlightenment.";
	String rate_googlePLay_msg = "Rate Albert Einstein Daily now on Google Play Store.";
	String share_msg = "Share Albert Einstein Daily with your fellow devotees!";
	final String adUnitId = "YOUR_BANNER_AD_UNIT_ID";
	private final String adUnitFscreen = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	/**
	 * Message 0 joins these ids into one comma-separated string with a trailing comma, for example
	 * three ids give "a,b,c,".
	 */
	private int[] masterImageAray = new int[] { R.drawable.daily, R.drawable.daily1, R.drawable.daily2 };
	int app_icon = R.drawable.launch_icon;// for launcher icon
	int ringtone_file = R.raw.chinese_music;
	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	String inApp_productId = "make_ad_free_albert";
	private ProgressDialog mProgressDialog = null;
	/**
	 * Controls both whether onStart loads an ad and how long onViewQuote waits before its fallback
	 * launch: 5000 ms when true, 1500 ms when false.
	 */
	private boolean isShowAdAtSplash = true;
	private HandlerClass mHandler = null;
	private String dbFilePath = "albertEinstien/dailypedia.db";// db file path

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		myApplication = MyApplication.getInstance();
		SharedPreferences sharedPreferences = myApplication.getSharedPreferences();
		IsSubscriptionDone = sharedPreferences.getBoolean("IsSubscriptionDone", false);

		if (mHandler == null) {
			// Messages are handled on the main thread, where the dialog and the ad's callbacks run.
			mHandler = new HandlerClass(Looper.getMainLooper(), this);
		}

		// The settings are copied by a separate main-thread message about 100 ms later, not inside
		// onCreate itself.
		mHandler.sendEmptyMessageDelayed(0, 100);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every start, so a return to this screen builds and loads a new
		// interstitial again.
		if (isShowAdAtSplash) {
			displayFullScreenAd();
		}
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		displayToast("onUserLeaveHint");
		// Leaving the app dismisses the dialog and also drops the pending message 2, so the
		// scheduled launch is cancelled until the button is tapped again.
		cancelProgressBar();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void onViewQuote(View view) {
		// Message 2 is the fallback launch if no ad takes over. If the ad opens first,
		// cancelProgressBar removes this message and navigation waits for onAdClosed instead.
		mHandler.sendEmptyMessageDelayed(2, isShowAdAtSplash ? 5000 : 1500);
		progressBar();

		// An ad that has already loaded is shown at once. Otherwise onAdLoaded shows it later, as
		// long as the dialog is still up.
		if ((interstitial != null) && interstitial.isLoaded()) {// ad view
			if (!IsSubscriptionDone) {
				interstitial.show();// show ad
			}
		}

	}

	private void progressBar() {
		try {

			// A non-cancelable, indeterminate dialog blocks the screen until message 2 or an ad
			// callback dismisses it.
			mProgressDialog = ProgressDialog.show(this, "", "", true);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);

		} catch (Exception error) {
			Log.e("", "exception :" + error);
			error.printStackTrace();
		}
	}

	private void cancelProgressBar() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			// Every dismissal also removes any pending message 2, which cancels the fallback
			// launch.
			mHandler.removeMessages(2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isNextActvityCalled = true;

	}

	// display interstitialAd
	private void displayFullScreenAd() {
		try {
			SharedPreferences sharedPreferences = myApplication.getSharedPreferences();
			// The counter defaults to 1. On the first start i=1, so no ad is loaded and 2 is
			// stored. On later starts i=2, so the ad branch runs and the counter stays at 2.
			int i = sharedPreferences.getInt("isShowFulScreenAd", 1);

			if (!IsSubscriptionDone && (i > 1)) {

				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId(adUnitFscreen);
				Bundle extras = new Bundle();
				// Asks for ads rated no higher than PG, passed through the AdMob adapter's network
				// extras.
				extras.putString("max_ad_content_rating", "PG");
				AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

				interstitial.loadAd(adRequest);

				interstitial.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {
						displayToast("onAdLoaded");

						// A non-null dialog means the user has tapped and is waiting, so only then
						// is the freshly loaded ad shown right away.
						if (!IsSubscriptionDone && mProgressDialog != null) {
							cancelProgressBar();
							interstitial.show();
						}

					}

					@Override
					public void onAdClosed() {
						super.onAdClosed();
						isNextActvityCalled = true;
						// The app moves on 800 ms after the ad closes, through message 3. Unlike
						// message 2, message 3 does not touch the dialog.
						mHandler.sendEmptyMessageDelayed(3, 800);
						displayToast("onAdClosed " + isNextActvityCalled);
					}

					@Override
					public void onAdLeftApplication() {
						displayToast("onAdLeftApplication");
						super.onAdLeftApplication();
					}

					@Override
					public void onAdOpened() {
						displayToast("onAdOpened");
						Button viewQuoteBtn = findViewById(R.id.viewQuoteBtn);
						// Hiding the button stops another tap from scheduling a second message 2
						// and a second dialog while the ad is up.
						viewQuoteBtn.setVisibility(View.INVISIBLE);
						cancelProgressBar();
						super.onAdOpened();
					}

				});
			} else if (i < 2) {

				myApplication.getEditor().putInt("isShowFulScreenAd", i + 1);
				myApplication.getEditor().commit();

			}

		} catch (Exception error) {
			Log.e("", "exception :" + error);
			error.printStackTrace();
		}

	}

	// static handler class
	private static class HandlerClass extends Handler {

		private final WeakReference<Splash> mSplash;

		HandlerClass(Looper looper, Splash splash) {
			super(looper);
			this.mSplash = new WeakReference<Splash>(splash);
		}

		@Override
		public void handleMessage(Message msg) {
			// The activity is held only weakly. Once it has been garbage-collected, late messages
			// return here and do nothing.
			Splash localSplashActivity = mSplash.get();
			if (localSplashActivity == null) {
				return;
			}
			switch (msg.what) {

			case 0:
				try {
					StringBuilder background_imgs = new StringBuilder();

					for (int i = 0; i < localSplashActivity.masterImageAray.length; i++) {// append image id
						background_imgs.append(localSplashActivity.masterImageAray[i]).append(",");
					}

					// Every setting is stored on the shared application instance. An exception is
					// logged, and the settings set before it stay in place.
					localSplashActivity.myApplication.setDBFilePath(localSplashActivity.dbFilePath);
					localSplashActivity.myApplication.setShowAdAtSplash(localSplashActivity.isShowAdAtSplash);
					localSplashActivity.myApplication.setDataBaseName_db(localSplashActivity.dataBaseName);
					localSplashActivity.myApplication.setAdUnitId(localSplashActivity.adUnitId);
					localSplashActivity.myApplication.setInterstitalAdsId(localSplashActivity.adUnitFscreen);
					localSplashActivity.myApplication.setMastername(localSplashActivity.MasterName);
					localSplashActivity.myApplication.setAbout_master(localSplashActivity.about_master);
					localSplashActivity.myApplication.setHasCategory(localSplashActivity.isHasCategory);
					localSplashActivity.myApplication.setApp_icon(localSplashActivity.app_icon);
					localSplashActivity.myApplication.setTop_title(localSplashActivity.top_title);
					localSplashActivity.myApplication.setMusic_raw(localSplashActivity.ringtone_file);
					localSplashActivity.myApplication.setMasterImgNames(background_imgs.toString());
					localSplashActivity.myApplication.setRateGooglePlay_msg(localSplashActivity.rate_googlePLay_msg);
					localSplashActivity.myApplication.setShare_msg(localSplashActivity.share_msg);
					localSplashActivity.myApplication.setArrow_left_image(R.drawable.arrow_left);
					localSplashActivity.myApplication.setArrow_right_image(R.drawable.arrow_right);
					localSplashActivity.myApplication.setIn_app_billPublicKey(localSplashActivity.base64EncodedPublicKey);
					localSplashActivity.myApplication.setIn_app_productsId(localSplashActivity.inApp_productId);
				} catch (Exception error) {
					Log.e("", "exception :" + error);
					error.printStackTrace();
				}

				break;
			case 2:
				// Removes the dialog before switching screens. Because this message is the one
				// being handled, removing message 2 again has no further effect.
				localSplashActivity.cancelProgressBar();
				localSplashActivity.displayToast("Load Next Screen: " + localSplashActivity.isNextActvityCalled);
				localSplashActivity.isNextActvityCalled = true;
				Intent intent = new Intent(localSplashActivity, DailyActivity.class);
				// CLEAR_TOP together with finish keeps the splash screen off the back stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				localSplashActivity.startActivity(intent);
				localSplashActivity.finish();
				break;
			case 3:
				intent = new Intent(localSplashActivity, DailyActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				localSplashActivity.startActivity(intent);
				localSplashActivity.finish();
				break;
			}
		}
	}

	private void displayToast(String st) {
	}

	/**
	 * The super call is left out, so the back button does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {

	}
}
