package com.lanriro.shock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for the wallpaper under Robolectric: the system binding the service, and a
 * phone-sized surface whose frames land in a bitmap.
 */
class Screen extends Surface {
	final Bitmap frame;
	int frames;

	Screen(int width, int height) {
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return new Canvas(frame);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		frames++;
	}

	/** Creates the service as the system does, with a short sound that the player can decode. */
	static MainActivity startService() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		return Robolectric.setupService(MainActivity.class);
	}

	/** Creates the service's engine, gives it this surface at its size and shows it. */
	WallpaperService.Engine bind(MainActivity service) {
		WallpaperService.Engine engine = service.onCreateEngine();
		((BaseSurfaceHolder) engine.getSurfaceHolder()).mSurface = this;
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, frame.getWidth(), frame.getHeight());
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** Hands a finger to the engine as the window manager does: only once it asked for touches. */
	static void touch(WallpaperService.Engine engine, int action, int x, int y) {
		int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
		if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
			engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
	}

	/** How many pixels of the last frame have exactly this colour. */
	int count(int colour) {
		int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
		int n = 0;
		for (int p : pixels) {
			if (p == colour) n++;
		}
		return n;
	}
}
