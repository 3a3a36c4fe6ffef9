/*
 * Drives Splash under Robolectric, advancing the main looper's clock in exact steps to pin each
 * delay. Settings reach MyApplication 100 ms after create, and View Quote opens DailyActivity 5000
 * ms after the tap behind a dialog that can't be cancelled, or 800 ms after an interstitial
 * closes. The isShowFulScreenAd counter decides whether a tap asks for an ad, and
 * IsSubscriptionDone turns the ad off. The stub ad loads on a later main-looper turn, so whether
 * the looper idled before the tap picks the path.
 */
package com.norrarix.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.dailypedia.DailyActivity;
import com.dailypedia.MyApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * Taken from the static that MyApplication.onCreate sets, so it is non-null only if the
	 * application already exists when this test object is built.
	 */
	private final MyApplication app = MyApplication.getInstance();

	@Test
	public void startHandsSettingsToMyApplicationAfter100ms() throws Exception {
		Robolectric.buildActivity(Splash.class).create();
		// 99 ms leaves masterImgNames unset and one more ms sets it, so the hand-over runs exactly
		// 100 ms after create.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
		assertNull(setting("masterImgNames"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(R.drawable.daily + "," + R.drawable.daily1 + "," + R.drawable.daily2 + ",", setting("masterImgNames"));
		assertEquals(R.drawable.arrow_right, setting("arrow_right_image"));
		assertEquals("albertEinstien/dailypedia.db", setting("dbFilePath"));
	}

	@Test
	public void eachStartLeavesNoThreadRunningOnceDestroyed() {
		Robolectric.buildActivity(Splash.class).setup().destroy();
		// A first launch and destroy comes before the snapshot, so threads made once per process
		// are already in before, and the difference holds only threads a second full launch left
		// alive.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Robolectric.buildActivity(Splash.class).setup().destroy();
		Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
		started.removeAll(before);
		assertEquals(Collections.emptySet(), started);
	}

	@Test
	public void viewQuoteOpensDailyActivityAfter5000msBehindAnUncancelableDialog() {
		Splash splash = Robolectric.setupActivity(Splash.class);
		// Read before the tap so that both waits are measured from the click.
		long tapped = SystemClock.uptimeMillis();
		tap(splash);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		// Nothing starts at 4999 ms, and the start comes on exactly the 5000th.
		idleUntil(tapped + 4999);
		assertNull(nextStarted());
		idleUntil(tapped + 5000);
		Intent intent = nextStarted();
		assertEquals(DailyActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstLaunchStoresCounterAndAsksNoAdTheNextLaunchAsksOne() {
		Splash first = Robolectric.setupActivity(Splash.class);
		// The first launch already stores 2, yet its own tap takes the dialog path, with the
		// button left visible; the second launch reads 2 and hides the button for an ad.
		assertEquals(2, app.getSharedPreferences().getInt("isShowFulScreenAd", 0));
		tap(first);
		assertEquals(View.VISIBLE, button(first).getVisibility());

		Splash next = Robolectric.setupActivity(Splash.class);
		tap(next);
		assertEquals(View.INVISIBLE, button(next).getVisibility());
	}

	@Test
	public void subscriptionDoneAsksNoAd() {
		// A separate Editor with commit puts both values in the file before Splash reads them; the
		// counter alone would ask for an ad, and the subscription flag overrides it.
		app.getSharedPreferences().edit().putInt("isShowFulScreenAd", 2).putBoolean("IsSubscriptionDone", true).commit();
		Splash splash = Robolectric.setupActivity(Splash.class);
		tap(splash);
		assertEquals(View.VISIBLE, button(splash).getVisibility());
	}

	@Test
	public void adLoadedBeforeTapShowsAndDailyActivityOpensOnce800msAfterItCloses() {
		app.getSharedPreferences().edit().putInt("isShowFulScreenAd", 2).commit();
		Splash splash = Robolectric.setupActivity(Splash.class);
		tap(splash);
		// setupActivity idles the looper, so the stub ad loaded before the tap, and the stub's
		// show opens and closes it inside the click, which is why the close time is read right
		// after tap.
		long closed = SystemClock.uptimeMillis();
		assertEquals(View.INVISIBLE, button(splash).getVisibility());
		idleUntil(closed + 799);
		assertNull(nextStarted());
		idleUntil(closed + 800);
		assertEquals(DailyActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Waiting another 5000 ms proves the dialog timer was never armed on this path, so
		// DailyActivity starts only once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertNull(nextStarted());
	}

	@Test
	public void adLoadingWhileTheDialogIsUpReplacesTheDialog() {
		app.getSharedPreferences().edit().putInt("isShowFulScreenAd", 2).commit();
		// Create and start without resume or idle leave the stub's posted load unrun at the tap,
		// so the dialog path is taken first; idle then delivers onAdLoaded, which drops the dialog
		// and shows the ad.
		Splash splash = Robolectric.buildActivity(Splash.class).create().start().get();
		tap(splash);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, button(splash).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(View.INVISIBLE, button(splash).getVisibility());
	}

	@Test
	public void backDoesNothing() {
		Splash splash = Robolectric.setupActivity(Splash.class);
		splash.onBackPressed();
		// Activity's default back handling would finish it, and isFinishing staying false shows
		// Splash does not.
		assertFalse(splash.isFinishing());
	}

	@Test
	public void leavingWhileWaitingCancelsTheDialogAndTheMove() {
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
		tap(controller.get());
		// userLeaving makes Splash dismiss the dialog, and the later 5000 ms idle shows the
		// pending start was removed with it.
		controller.userLeaving();
		assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertNull(nextStarted());
	}

	private static View button(Splash splash) {
		return splash.findViewById(R.id.viewQuoteBtn);
	}

	private static void tap(Splash splash) {
		button(splash).performClick();
	}

	private static void idleUntil(long uptimeMillis) {
		// idleFor takes a span, so the target uptime is turned into the distance from the current
		// clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptimeMillis - SystemClock.uptimeMillis()));
	}

	private static Intent nextStarted() {
		// Removes and returns the oldest recorded start, or null when none is left, so each call
		// consumes one intent.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private Object setting(String name) throws Exception {
		// Looks the field up by exact name, and a renamed field throws NoSuchFieldException.
		Field field = MyApplication.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(app);
	}
}
