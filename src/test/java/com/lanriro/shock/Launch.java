/*
 * Walks through the app as a user would and prints what each screen shows instead of asserting. It
 * uses the server from -Dappwall.server, or starts one on a free loopback port. AsyncTasks are
 * then made to run inline. About's button labels are printed, and its Settings tap is replayed to
 * build Settings and list its preferences and fetched apps. Last, the wallpaper is bound to a
 * 1080x1920 Screen, and its frame count, its background pixel and its bolt and core pixel counts
 * are printed after a finger goes down and after it lifts.
 */
package com.lanriro.shock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appwall.AppWallServer;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app with Robolectric as its host: the launcher opens About, its Settings button
 * opens Settings, and the system binds the wallpaper on a phone's screen and puts a finger on it.
 * Without -Dappwall.server it runs the more-apps stand-in itself. Run: mvn -q test -Dtest=Launch
 */
@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/**
	 * A press followed by a release at the same point inside the view, which the view handles as a
	 * tap. AboutTest uses it as well.
	 */
	static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void start() throws Exception {
		if (System.getProperty("appwall.server") == null) {
			int port = AppWallServer.start(0, Paths.get("stubs/server")).getAddress().getPort();
			System.setProperty("appwall.server", "http://127.0.0.1:" + port);
		}
		// AsyncTask background work then runs at once on the calling thread, so the apps fetch
		// that Settings.onCreate starts completes while Settings is being set up.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		About about = Robolectric.buildActivity(About.class).setup().get();
		// The buttons are found as the siblings of the title. The cast below expects every child
		// of that parent to be a TextView.
		ViewGroup buttons = (ViewGroup) about.findViewById(R.id.t1).getParent();
		System.out.println("About:");
		for (int i = 0; i < buttons.getChildCount(); i++) {
			System.out.println("  [" + ((TextView) buttons.getChildAt(i)).getText() + "]");
		}

		tap(about.findViewById(R.id.textView2));
		// Builds Settings from the very intent that About started, as the system would when it
		// opens that activity.
		Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(about).getNextStartedActivity()).setup().get();
		// Runs what the fetch posted to the main thread, so the apps are in the category before it
		// is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Settings (more apps from " + System.getProperty("appwall.server") + "):");
		for (int i = 0; i < settings.getPreferenceScreen().getPreferenceCount(); i++) {
			Preference p = settings.getPreferenceScreen().getPreference(i);
			System.out.println("  " + p.getTitle() + " [" + p.getKey() + "]");
		}
		PreferenceCategory apps = (PreferenceCategory) settings.findPreference("targetCategory");
		for (int i = 0; i < apps.getPreferenceCount(); i++) {
			Preference p = apps.getPreference(i);
			System.out.println("    " + p.getTitle() + " - " + p.getSummary() + (p.getIcon() != null ? " (icon)" : ""));
		}

		// Frames drawn on this surface land in a 1080x1920 bitmap, and the surface counts how many
		// frames were posted.
		Screen screen = new Screen(1080, 1920);
		MainActivity service = Screen.startService();
		WallpaperService.Engine engine = screen.bind(service);
		Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
		// 20 ms is enough for some frames to be drawn. The pixel at 5,5 is read as the background
		// colour.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		System.out.println("Wallpaper " + service.wallpaperName + " on 1080x1920: " + screen.frames + " frames, background #"
				+ Integer.toHexString(screen.frame.getPixel(5, 5)));
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
		for (int action : actions) {
			// Screen.touch hands the event over only while the engine has cleared
			// FLAG_NOT_TOUCHABLE.
			Screen.touch(engine, action, 540, 960);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// Bolt pixels are counted in the colour the service currently uses (r, g, b), and core
			// pixels in the fixed grey 210,210,210.
			System.out.println((action == MotionEvent.ACTION_DOWN ? "Finger down" : "Finger lifted") + " at 540,960: "
					+ screen.count(Color.rgb(service.r, service.g, service.b)) + " bolt pixels, "
					+ screen.count(Color.rgb(210, 210, 210)) + " core pixels, sound playing " + service.mp.isPlaying()
					+ ", vibrating " + shadowOf(vibrator).isVibrating() + ", " + screen.frames + " frames so far");
		}
	}
}
