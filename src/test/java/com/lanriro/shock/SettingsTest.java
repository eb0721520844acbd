/*
 * Opens Settings against a local catalogue server and checks both that choices are written to the
 * wallpaper's preferences file and how the more-apps category is filled. A fresh server on a free
 * loopback port is started before each test and stopped after it. Inline AsyncTasks plus idling
 * the main looper complete the fetch inside open().
 */
package com.lanriro.shock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceCategory;

import appwall.AppWallServer;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = AppWallServer.start(0, Paths.get("stubs/server"));
		System.setProperty("appwall.server", "http://127.0.0.1:" + server.getAddress().getPort());
		// AsyncTask work then runs synchronously on the calling thread, so only the part posted to
		// the main thread still waits for an idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Settings open() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		idle();
		return settings;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aChoiceLandsInTheWallpapersSettings() {
		Settings settings = open();
		// List positions count every row. Here, position 0 sets shockkey, and position 3 opens a
		// list dialog whose second entry, chosen next, stores Red for shockcolkey.
		settings.getListView().performItemClick(null, 0, 0);
		settings.getListView().performItemClick(null, 3, 0);
		idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		idle();
		SharedPreferences prefs = settings.getSharedPreferences(MainActivity.SHARED_PREFS_NAME, 0);
		assertTrue(prefs.getBoolean("shockkey", false));
		assertEquals("Red", prefs.getString("shockcolkey", null));
	}

	@Test
	public void moreAppsFillFromTheServerWithoutThisApp() throws Exception {
		Settings settings = open();
		PreferenceCategory apps = (PreferenceCategory) settings.findPreference("targetCategory");
		String[] titles = {"Rain Glass", "Fireflies", "Snow Fall"};
		// Three rows are expected, and the test's name says the app's own entry is left out of
		// them.
		assertEquals(titles.length, apps.getPreferenceCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], apps.getPreference(i).getTitle());
			assertNotNull(apps.getPreference(i).getIcon());
		}
		assertEquals("Glowing fireflies that follow your finger.", apps.getPreference(1).getSummary());
		// Position 8 is the second app row. Tapping it starts a market link to that app's package.
		settings.getListView().performItemClick(null, 8, 0);
		assertEquals(Uri.parse("market://details?id=com.example.fireflies"), shadowOf(settings).getNextStartedActivity().getData());
		// A fetch on its own thread hands the new rows to the main thread to add.
		Thread fetch = new Thread(() -> new FetchAppsListTask(settings, settings).doInBackground());
		fetch.start();
		fetch.join();
		// Right after the thread ends, nothing has been added yet. Only idling the main looper
		// adds the rows, and because the same three apps are added again with no check for
		// duplicates, the count doubles.
		assertEquals(titles.length, apps.getPreferenceCount());
		idle();
		assertEquals(2 * titles.length, apps.getPreferenceCount());
	}

	@Test
	public void anUnreachableServerLeavesTheListEmpty() {
		// With the server down before Settings opens, the fetch fails, the category stays empty,
		// and the rest of the preferences still load.
		server.stop(0);
		Settings settings = open();
		assertEquals(0, ((PreferenceCategory) settings.findPreference("targetCategory")).getPreferenceCount());
		assertNotNull(settings.findPreference("fpskey"));
	}
}
