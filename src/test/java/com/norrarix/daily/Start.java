/*
 * Resolves the launcher intent through the package manager and opens whatever activity it names,
 * then taps View Quote and waits out the delay. It then opens the next started intent the same
 * way, printing each screen's simple name. It asserts nothing; a missing intent or a class that
 * won't load makes it throw.
 */
package com.norrarix.daily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): Robolectric, the app's host here, launches the manifest's launcher activity
 * as Android would, the user taps View Quote, the waiting time passes, and each screen that comes
 * up is printed. Run by its own command, not with the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		splash.findViewById(R.id.viewQuoteBtn).performClick();
		// On a first launch no ad is asked, so this waits out the dialog path's 5000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		open(shadowOf(app).getNextStartedActivity());
	}

	private static Activity open(Intent intent) throws Exception {
		// asSubclass throws ClassCastException if the named class isn't an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("Screen: " + screen.getSimpleName());
		// Passing the intent makes it the one the screen sees from getIntent.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
