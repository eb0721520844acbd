/*
 * Drives the About activity under Robolectric and checks its screen: the labels, the press
 * feedback of each button, and the intent each tap starts. Each test gets its own About and its
 * shadow, and tap() reads back the intent that a tap started. In the last test the shadow
 * application refuses intents that nothing resolves, so Rate and More Apps must switch from the
 * market: scheme to their http pages.
 */
package com.lanriro.shock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts with a freshly set-up About
	 * and with no started intents queued.
	 */
	private final About about = Robolectric.buildActivity(About.class).setup().get();
	private final ShadowActivity shadow = shadowOf(about);

	private Intent tap(int id) {
		Launch.tap(about.findViewById(id));
		return shadow.peekNextStartedActivity();
	}

	@Test
	public void opensFullScreenWithEveryButtonAndPressFeedback() {
		// FLAG_FULLSCREEN is one bit of the window flags, so a non-zero AND means it is set.
		assertTrue((about.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		String[] words = {"Shock Screen", "Set Wallpaper", "Settings", "Rate", "Share", "More Apps"};
		int[] ids = {R.id.t1, R.id.textView1, R.id.textView2, R.id.ret, R.id.share, R.id.more};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(words[i], ((TextView) about.findViewById(ids[i])).getText().toString());
		}
		Vibrator vibrator = (Vibrator) about.getSystemService(Context.VIBRATOR_SERVICE);
		// Starts at index 1, so the title t1 is checked for its text but is never pressed.
		for (int i = 1; i < ids.length; i++) {
			View button = about.findViewById(ids[i]);
			// Lets 200 ms of main-looper time pass before each press, so work queued by the
			// previous press has run before the next press.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			assertTrue(shadowOf(vibrator).isVibrating());
			assertEquals(100, shadowOf(vibrator).getMilliseconds());
			// The animation is read between press and release, so the assertions show that a press
			// starts one animation and a release replaces it with a different one.
			Animation pressed = button.getAnimation();
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
			assertNotNull(pressed);
			assertNotSame(pressed, button.getAnimation());
		}
	}

	@Test
	public void setWallpaperOpensThePickerOnThisWallpaperWhoseSettingsAreSettings() throws Exception {
		tap(R.id.textView1);
		// The picker must be started for a result, so it is read from the for-result queue rather
		// than through tap()'s return value.
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.getAction());
		assertEquals(new ComponentName("com.lanriro.shock", "com.lanriro.shock.MainActivity"),
				started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		// Resolves this package's wallpaper service with its metadata, so WallpaperInfo reads the
		// declared service and settings activity from the manifest and not from the intent.
		ResolveInfo service = about.getPackageManager().resolveService(
				new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(about.getPackageName()), PackageManager.GET_META_DATA);
		WallpaperInfo wallpaper = new WallpaperInfo(about, service);
		assertEquals(MainActivity.class.getName(), wallpaper.getServiceName());
		assertEquals(Settings.class.getName(), wallpaper.getSettingsActivity());
	}

	@Test
	public void settingsOpensSettings() {
		assertEquals(Settings.class.getName(), tap(R.id.textView2).getComponent().getClassName());
	}

	@Test
	public void rateOpensTheStorePage() {
		assertEquals(Uri.parse("market://details?id=com.lanriro.shock"), tap(R.id.ret).getData());
	}

	@Test
	public void shareOffersTheStoreLink() {
		// The send intent is wrapped in a chooser, so its type and extras are read from the
		// chooser's EXTRA_INTENT.
		Intent chooser = tap(R.id.share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals(about.getString(R.string.description), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/details?id=com.lanriro.shock", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreAppsOpensThePublishersApps() {
		assertEquals(Uri.parse("market://search?q=pub:Sample+Studio"), tap(R.id.more).getData());
	}

	@Test
	public void withoutAStoreAppRateAndMoreAppsFallBackToTheWeb() {
		// With checkActivities on, starting an intent that no activity resolves fails. Only the
		// two http URLs are registered below, so a market: link fails and the code has to fall
		// back to them.
		shadowOf(about.getApplication()).checkActivities(true);
		Uri rate = Uri.parse("http://play.google.com/store/apps/details?id=com.lanriro.shock");
		Uri more = Uri.parse("http://play.google.com/store/search?q=pub:Sample+Studio");
		for (Uri web : new Uri[] {rate, more}) {
			shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
		}
		assertEquals(rate, tap(R.id.ret).getData());
		// Clears the queue so that the peek after the next tap sees the More Apps intent and not
		// Rate's.
		shadow.clearNextStartedActivities();
		assertEquals(more, tap(R.id.more).getData());
	}
}
