/*
 * Checks the wallpaper's behaviour through the pixels it draws on a 720x1280 Screen and through
 * the shadowed media player and vibrator. start() commits the settings to the shared preferences
 * file before it creates the service and binds the engine, so the service sees them from the
 * start. frames() advances the main looper, which runs the drawing the engine schedules. Later
 * preference commits exercise the live reaction to changes.
 */
package com.lanriro.shock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * RED and BLUE are the exact bolt colours the assertions expect for the Red setting and for
	 * the default setting, and CORE is the grey of the bolt's core. Counts compare pixels for
	 * exact equality.
	 */
	private static final int RED = Color.rgb(0xff, 0x3a, 0x3a), BLUE = Color.rgb(102, 168, 255), CORE = Color.rgb(210, 210, 210);

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences(MainActivity.SHARED_PREFS_NAME, 0);
	private final ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
	private final Screen screen = new Screen(720, 1280);
	/**
	 * Set by start(), so every test has to call start() before it uses these two fields.
	 */
	private MainActivity service;
	private WallpaperService.Engine engine;

	/** Stores the given settings as Settings would, then binds the wallpaper. */
	private void start(Object... settings) {
		SharedPreferences.Editor editor = prefs.edit();
		// The arguments alternate key and value. A Boolean is stored with putBoolean and anything
		// else is cast to String, so an odd-length list fails on settings[i + 1].
		for (int i = 0; i < settings.length; i += 2) {
			if (settings[i + 1] instanceof Boolean) editor.putBoolean((String) settings[i], (Boolean) settings[i + 1]);
			else editor.putString((String) settings[i], (String) settings[i + 1]);
		}
		// commit writes the settings synchronously, so they are stored before the service reads
		// them.
		editor.commit();
		service = Screen.startService();
		engine = screen.bind(service);
	}

	private void frames(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(int action, int x, int y) {
		Screen.touch(engine, action, x, y);
	}

	@Test
	public void backgroundIsTheChosenImageOverTheWholeSurfaceDecodedOnlyOnChangeBlankForAnUnknownName() {
		start("Wallpaperkey", "Wallpaper2");
		frames(5);
		// The two opposite corners having the same colour shows that the image is stretched over
		// the whole surface.
		assertEquals(Color.rgb(64, 16, 72), screen.frame.getPixel(0, 0));
		assertEquals(Color.rgb(64, 16, 72), screen.frame.getPixel(719, 1279));
		Bitmap decoded = service.background;
		prefs.edit().putBoolean("soundkey", false).commit();
		frames(5);
		// Changing an unrelated key keeps the very same Bitmap object, so the image is not decoded
		// again.
		assertSame(decoded, service.background);
		prefs.edit().putString("Wallpaperkey", "Wallpaper3").commit();
		frames(5);
		assertEquals(Color.rgb(16, 64, 32), screen.frame.getPixel(360, 640));
		prefs.edit().putString("Wallpaperkey", "Wallpaper9").commit();
		frames(5);
		// A name with no image behind it still draws a uniform background.
		assertEquals(Color.rgb(40, 40, 40), screen.frame.getPixel(360, 640));
	}

	@Test
	public void aFingerDrawsTheBoltInItsColourWithSoundAndVibration() {
		start("shockcolkey", "Red");
		touch(MotionEvent.ACTION_DOWN, 300, 500);
		frames(3);
		assertTrue(screen.count(RED) > 1000);
		assertTrue(screen.count(CORE) > 100);
		assertTrue(service.mp.isPlaying());
		assertTrue(service.mp.isLooping());
		frames(150);
		assertTrue(vibrator.isVibrating());
		assertEquals(100, vibrator.getMilliseconds());
		// A move to 3,4 is recorded as 10,10, so touch coordinates are raised to at least 10. A
		// move to the far corner at 720,1280 must still draw a bolt.
		touch(MotionEvent.ACTION_MOVE, 3, 4);
		frames(3);
		assertEquals(10, service.touchx);
		assertEquals(10, service.touchy);
		assertTrue(screen.count(RED) > 1000);
		touch(MotionEvent.ACTION_MOVE, 720, 1280);
		frames(3);
		assertTrue(screen.count(RED) > 1000);
	}

	@Test
	public void sensitiveShockFlickersOnlyWhileTheFingerIsDown() {
		start("shockkey", true);
		touch(MotionEvent.ACTION_DOWN, 300, 500);
		frames(1);
		// Compares whether the bolt is visible in two consecutive frames. With sensitive shock on,
		// it must be shown in one frame and hidden in the other.
		int first = screen.count(BLUE);
		frames(1);
		assertNotEquals(first > 0, screen.count(BLUE) > 0);
		touch(MotionEvent.ACTION_UP, 300, 500);
		// After the finger lifts, none of the next four frames may show the bolt.
		for (int i = 0; i < 4; i++) {
			frames(1);
			assertEquals(0, screen.count(BLUE));
		}
	}

	@Test
	public void liftingAndHidingStopTheBoltSoundAndVibration() {
		start();
		touch(MotionEvent.ACTION_DOWN, 300, 500);
		frames(3);
		touch(MotionEvent.ACTION_UP, 300, 500);
		frames(150);
		assertEquals(0, screen.count(BLUE));
		assertFalse(service.mp.isPlaying());
		assertFalse(vibrator.isVibrating());

		touch(MotionEvent.ACTION_DOWN, 300, 500);
		frames(3);
		// Hiding the wallpaper stops drawing altogether, so the frame count stays the same over
		// 150 ms, and it also stops the sound and the vibration.
		engine.onVisibilityChanged(false);
		int shown = screen.frames;
		frames(150);
		assertEquals(shown, screen.frames);
		assertFalse(service.mp.isPlaying());
		assertFalse(vibrator.isVibrating());
		// Showing the wallpaper again resumes drawing, without a bolt, although the finger was
		// never lifted.
		engine.onVisibilityChanged(true);
		frames(3);
		assertTrue(screen.frames > shown);
		assertEquals(0, screen.count(BLUE));
	}

	@Test
	public void settingsApplyWhenCreatedAndOnEveryChange() {
		start("fpskey", "10");
		int before = screen.frames;
		frames(100);
		// The stored value behaves as milliseconds between frames: 100 ms / 10 gives about 10
		// frames, and after the change to 50, 100 ms / 50 gives about 2, each within ±1.
		assertEquals(10, screen.frames - before, 1);
		prefs.edit().putString("fpskey", "50").commit();
		before = screen.frames;
		frames(100);
		assertEquals(2, screen.frames - before, 1);
	}

	@Test
	public void soundAndVibrationOffStayQuiet() {
		start("soundkey", false, "vibkey", false);
		touch(MotionEvent.ACTION_DOWN, 300, 500);
		frames(10);
		assertTrue(screen.count(BLUE) > 1000);
		assertFalse(service.mp.isPlaying());
		assertFalse(vibrator.isVibrating());
	}
}
