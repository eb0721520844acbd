/*
 * Runs a live wallpaper that draws a chosen background image stretched to the surface. While a
 * finger is on the screen it also draws lightning from each screen corner to the touch point, with
 * optional looping sound and vibration. The engine reads settings from a shared preferences file
 * when it is built and again on every change, and writes them into fields of the outer service
 * that the drawing code reads. Touch and visibility callbacks set touchx, touchy, alpha, isdisplay
 * and isvibrate. draw() runs on a Handler and reschedules itself with postDelayed while the engine
 * is visible.
 */
package com.lanriro.shock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Random;

public class MainActivity extends WallpaperService{

	/**
	 * Cached decoded image; null means the next draw decodes it again, which is how size and
	 * wallpaper changes take effect.
	 */
	public Bitmap background;
	public static String SHARED_PREFS_NAME="wallpapersettings";
	/**
	 * One player shared by every engine this service creates; it is created in onCreate and
	 * released in onDestroy.
	 */
	MediaPlayer mp;
	/**
	 * Surface size, zero until the first onSurfaceChanged; draw() skips frames while either is
	 * zero.
	 */
	int width;
	int height;
	String wallpaperName="Wallpaper1";
	
	boolean isdisplay=false;
	boolean isvibrate=false;
	
	int touchx;
	int touchy;
	/**
	 * 255 from a touch until the finger lifts, the gesture is cancelled or the wallpaper hides,
	 * and 0 otherwise.
	 */
	int alpha;
	/**
	 * Bolt colour; shockcolor overwrites it from the "shockcolkey" setting.
	 */
	int r=102;
	int g=168;
	int b=255;
	/**
	 * Colour of the thin line traced over the thick shape around the touch; shockcolor sets all
	 * three to 210.
	 */
	int r1=0;
	int g1=58;
	int b1=121;
	boolean issensitiveshock=false;
	boolean issound=false;
	/**
	 * Milliseconds between frames, parsed from the "fpskey" setting.
	 */
	int frameDelay=1;
	boolean parentvib = true;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mp = MediaPlayer.create(MainActivity.this, R.raw.zapp);
		
		// Starting strike point, used before any touch arrives.
		touchx=100;
		touchy=100;
		alpha=0;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mp.release();
	}
	
	@Override
	public Engine onCreateEngine() {
		return new MyWallpaperEngine();
	}
	
	private void drawBackground(Canvas c) {
		// Names other than the four listed keep this blank drawable.
		int drawres = R.drawable.blank;
       
       if (background == null) {
			if ("Wallpaper1".equals(wallpaperName)) {
				drawres = R.drawable.wall1;
			}
			else if ("Wallpaper2".equals(wallpaperName)) {
				drawres = R.drawable.wall2;
			}
			else if ("Wallpaper3".equals(wallpaperName)) {
				drawres = R.drawable.wall3;
			}
			else if ("Wallpaper4".equals(wallpaperName)) {
				drawres = R.drawable.wall4;
			}
			
           background = BitmapFactory.decodeResource(getResources(), drawres);
       }

       // Stretches the whole bitmap to width by height without keeping its aspect ratio, so a
       // 1080x1920 image on a 720x1280 surface is scaled to two thirds on each axis.
       Rect srcRect = new Rect(0, 0, background.getWidth(), background.getHeight());
       Rect dstRect = new Rect(0, 0, width, height);
       c.drawBitmap(background, srcRect, dstRect, null);
	}
	
	class MyWallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
	    
		public void onTouchEvent(MotionEvent event)
		{
			// Every action except ACTION_UP and ACTION_CANCEL shows the bolt, so ACTION_DOWN and
			// each ACTION_MOVE update the strike point while a finger is held.
			if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
				touchx = (int) event.getX();
				touchy = (int) event.getY();
				
				// Only the lower bound is clamped: drawLightning passes touchx and touchy to
				// Random.nextInt, which needs a bound of at least 1.
				if(touchx<10){
					touchx=10;
					
				}if(touchy<10){
					touchy=10;
					
				}
				
				alpha=255;
				isdisplay=true;
				isvibrate=true;
				// start() runs on every down and move event; looping keeps the sound going for as
				// long as the finger stays down.
				if (issound) {
					try {
						mp.start();
						mp.setLooping(true);
					} catch (IllegalStateException e){
						e.printStackTrace();
					}
				}
			} else {
				alpha=0;
				isdisplay=false;
				isvibrate=false;
				// pause() keeps the position, so the next touch resumes the sound where it
				// stopped.
				if (mp.isPlaying()) {
					mp.pause();
				}
			}
				
		}
		
		/**
		 * Built with no Looper argument, so it posts to the thread that constructs the engine, and
		 * every frame draws there.
		 */
		private final Handler handler = new Handler();
		private final Runnable drawRunner = new Runnable() {
        		@Override
        		public void run() {
            			draw();
        		}
		};
	    
		
		private boolean visible = true;
		
		MyWallpaperEngine() {
			// Registers for later changes, then calls the listener directly with a null key so the
			// current settings apply at once; the listener ignores the key.
			SharedPreferences mPrefs = getSharedPreferences(SHARED_PREFS_NAME, 0);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			onSharedPreferenceChanged(mPrefs,null);
		}
		
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// The system hands touches to onTouchEvent only once the engine asks for them.
			setTouchEventsEnabled(true);
		}
		
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, MainActivity.this.width, MainActivity.this.height);
			
			// Only a real size change drops the cached bitmap, which makes the next frame decode
			// it again.
			if (MainActivity.this.width != width || MainActivity.this.height != height) {
				MainActivity.this.width = width;
				MainActivity.this.height = height;
				
				MainActivity.this.background = null;
			}
		}
		
		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			// One posted frame starts the loop, because each draw() schedules the next.
			if (visible) {
				handler.post(drawRunner);
			} else {
				// Clears any touch in progress so the lightning, vibration and sound do not resume
				// when the wallpaper shows again.
				alpha=0;
				isdisplay = false;
				isvibrate=false;
				if (mp.isPlaying()) {
					mp.pause();
				}
				handler.removeCallbacks(drawRunner);
			}
		}
		
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// With visible false, a frame already running does not post another.
			this.visible = false;
			handler.removeCallbacks(drawRunner);
		}
		
		/**
		 * Left empty, so the background does not shift when the home screen pages.
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		}
	    

		/*
	     * Draw one frame of the animation. 
	     */
		
		void draw() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = holder.lockCanvas();
			try {
				// Returning inside the try still unlocks the canvas in finally, but it skips the
				// rescheduling below, so the loop stops until the next visibility change posts a
				// frame.
				if (width <= 0 || height <= 0) {
					return;
				}
				if (c != null) {
					// Fills with black so nothing from the last frame is left behind.
					c.drawColor(Color.BLACK);
					drawBackground(c);
					
					if(isdisplay) {	
						drawLightning(c);
					}
					// Sensitive shock flickers the lightning on alternate frames while a finger is
					// down (alpha is 255 from a touch until the finger lifts, the gesture is
					// cancelled or the wallpaper hides).
					if(issensitiveshock && alpha > 0) {
						isdisplay=!isdisplay;
					}
					// While touching, a 100 ms vibration is requested on every frame, so at short
					// frame delays the requests overlap and the buzz runs continuously.
					if (parentvib) {
						if(isvibrate) {
							Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							vibrator.vibrate(100);
						}
					} 
				}
			} finally {
				if (c != null)
					try {
						holder.unlockCanvasAndPost(c);
					}catch (Exception e) {
						e.printStackTrace();
					}
			}
			// Drops any frame already queued, for example one posted by onVisibilityChanged, so
			// that only one chain of frames keeps running.
			handler.removeCallbacks(drawRunner);
			if (visible) {
				// The delay is in milliseconds, so the default "1" schedules the next frame about
				// 1 ms later.
				handler.postDelayed(drawRunner, frameDelay);
			}
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			// Every setting is read again on each change, using these defaults for keys that have
			// never been stored.
			setSensitiveShock(sharedPreferences.getBoolean("shockkey",false));
			setSoundPlay(sharedPreferences.getBoolean("soundkey",true));
			shockcolor(sharedPreferences.getString("shockcolkey","Blue"));
			// A value that is not a decimal integer makes Integer.parseInt throw
			// NumberFormatException, and nothing catches it here.
			setFrameDelay(sharedPreferences.getString("fpskey","1"));
			wallpaper(sharedPreferences.getString("Wallpaperkey","Wallpaper1"));
			setVibrateScreen(sharedPreferences.getBoolean("vibkey",true));
		}
		
		private void setVibrateScreen(boolean vibval) {
			parentvib = vibval;
			
		}

		private void wallpaper(String name) {
			// Re-applying the same name keeps the cached bitmap, so the listener's full re-read
			// does not force a new decode.
			if(name!=null && !name.equals(wallpaperName)) {
				wallpaperName=name;
				background=null;
			}
		}

		private void setFrameDelay(String value) {
			frameDelay = Integer.parseInt(value);
		}

		private void shockcolor(String colour) {
			// The inner line colour is the same grey whatever colour is chosen.
			r1=210;
			g1=210;
			b1=210;
			
			// A name matching no branch leaves r, g and b at their earlier values.
			if(colour.equals("Red")) {
				r=0xff;
				g=0x3a;
				b=0x3a;
			}else if(colour.equals("Pink")) {
				r=0xff;
				b=0xff;
				g=00;
			}else if(colour.equals("Cyan")) {
				r=0x00;
				g=0xfc;
				b=0xff;
			}else if(colour.equals("Blue")) {
				r=102;
				g=168;
				b=255;
			}else if(colour.equals("Yellow")) {
				r=0xfc;
				g=0xff;
				b=0x22;
			}else if(colour.equals("Green")) {
				r=0x46;
				g=0xff;
				b=0x22;
			}else if(colour.equals("Silver")) {
				r=0xbf;
				g=0xbd;
				b=0xbd;
			}else if(colour.equals("White")) {
				r=0xff;
				g=0xff;
				b=0xff;
			}else if(colour.equals("Lavender")) {
				r=0xbe;
				g=0x60;
				b=0xfc;
			}else if(colour.equals("Chocolate")) {
				r=0xbb;
				g=0x5c;
				b=0x18;
			}else if(colour.equals("Brown")) {
				r=0x66;
				g=0x30;
				b=0x00;
			}else if(colour.equals("Dark Green")) {
				g=0x80;
				r=00;
				b=00;
			}else if(colour.equals("Navy Blue")) {
				b=0x80;
				r=0x00;
				g=0x00;
			}else if(colour.equals("Dark Cyan")) {
				g=0x8b;
				b=0x8b;
				r=00;
			}else if(colour.equals("Light Orange")) {
				r=0xff;
				g=0x99;
				b=85;
			}else if(colour.equals("Violet")) {
				r=238;
				g=40;
				b=238;
			}
		}

		private void setSoundPlay(boolean enabled) {
			issound=enabled;
		}

		private void setSensitiveShock(boolean enabled) { 
			issensitiveshock=enabled;
		}
	}
	
	private void drawLightning(Canvas c) {
		Random rand = new Random();
		// Each offset is a random value cut down to a fraction of the space on one side; for
		// touchx 300, nextInt gives 0 to 299 and dividing by 5 gives 0 to 59.
		int x1 = rand.nextInt(touchx)/5;
		int y1 = rand.nextInt(touchy)/4;
		// A touch at or past the right or bottom edge, or a surface that shrank since, leaves no
		// room on that side, and nextInt needs a bound of at least 1.
		int x2 = rand.nextInt(Math.max(1, width-touchx))/6;
		int y2 = rand.nextInt(Math.max(1, height-touchy))/5;
		
		int x3 = rand.nextInt(touchx)/6;
		int y3 = rand.nextInt(Math.max(1, height-touchy))/15;
		int x4 = rand.nextInt(Math.max(1, width-touchx))/6;
		int y4 = rand.nextInt(touchy)/5;
		
		// Thin lines for the forked bolts, with a 1 px glow in the same colour.
		Paint mypaint = new Paint();
		mypaint.setStrokeWidth(2f);
		mypaint.setAlpha(alpha);
		mypaint.setColor(Color.rgb(r, g, b));
		mypaint.setShadowLayer(1, 0, 0, Color.rgb(r, g, b));
		
		// Thick stroke with a wide glow for the shape around the touch point.
		Paint touchpaint = new Paint();
		touchpaint.setStrokeWidth(9f);
		touchpaint.setAlpha(alpha);
		touchpaint.setColor(Color.rgb(r, g, b));
		touchpaint.setShadowLayer(10, 0, 0, Color.rgb(r, g, b));
		
		Paint touchpaint1 = new Paint();
		touchpaint1.setStrokeWidth(2f);
		touchpaint1.setAlpha(alpha);
		touchpaint1.setColor(Color.rgb(r1, g1, b1));
		
		// Three segments from the top-left corner to the touch point, bending near 1/4 and 1/1.7
		// of the touch coordinates. For touch (400, 800) with x1 20 and y1 50, the bends are at
		// (120, 250) and (255, 520).
		c.drawLine(0, 0, touchx/4+x1, touchy/4+y1, mypaint);
		c.drawLine(touchx/4+x1, touchy/4+y1, (int)(touchx/1.7)+x1, (int)(touchy/1.7)+y1, mypaint);
		c.drawLine((int)(touchx/1.7)+x1, (int)(touchy/1.7)+y1, touchx, touchy, mypaint);
		
		// The same path with the x and y offsets swapped, so two strands diverge and then meet at
		// the touch point.
		c.drawLine(0, 0, touchx/4+y1, touchy/4+x1, mypaint);
		c.drawLine(touchx/4+y1, touchy/4+x1, (int)(touchx/1.7)+y1, (int)(touchy/1.7)+x1, mypaint);
		c.drawLine((int)(touchx/1.7)+y1, (int)(touchy/1.7)+x1, touchx, touchy, mypaint);
		
		c.drawLine(0, 0, touchx/2+y1, touchy/2+x1, mypaint);
		c.drawLine(touchx/2+y1, touchy/2+x1, touchx, touchy, mypaint);
		
		c.drawLine(0, 0, touchx/2+x1, touchy/2+y1, mypaint);
		c.drawLine(touchx/2+x1, touchy/2+y1, touchx, touchy, mypaint);
		
		// Strands from the touch point to the bottom-right corner, bending near the midpoint of
		// the two and pushed by x2 and y2.
		c.drawLine(touchx, touchy, (touchx+width)/2+x2, (touchy+height)/2+y2, mypaint);
		c.drawLine((touchx+width)/2+x2, (touchy+height)/2+y2, width, height, mypaint);
		
		c.drawLine(touchx, touchy, (touchx+width)/2+y2, (touchy+height)/2+x2, mypaint);
		c.drawLine((touchx+width)/2+y2, (touchy+height)/2+x2, width, height, mypaint);

		c.drawLine(touchx, touchy, (touchx+width)/2+y2/3, (touchy+height)/2+x2/2, mypaint);
		c.drawLine((touchx+width)/2+y2/3, (touchy+height)/2+x2/2, width, height, mypaint);
		
		c.drawLine(touchx, touchy, (touchx+width)/2+x2, (touchy+height)/2+y2, mypaint);
		c.drawLine((touchx+width)/2+x2, (touchy+height)/2+y2, width, height, mypaint);
		
		// Strands to the bottom-left corner; subtracting the offsets, or scaling them, spreads the
		// bends on both sides of the midpoint.
		c.drawLine(touchx, touchy, touchx/2+x3, (height+touchy)/2+y3, mypaint);
		c.drawLine(touchx/2+x3, (height+touchy)/2+y3, 0, height, mypaint);
		
		c.drawLine(touchx, touchy, touchx/2-y3, (height+touchy)/2-x3, mypaint);
		c.drawLine(touchx/2-y3, (height+touchy)/2-x3, 0, height, mypaint);
		
		c.drawLine(touchx, touchy, touchx/2-x3/2, (height+touchy)/2-y3/3, mypaint);
		c.drawLine(touchx/2-x3/2, (height+touchy)/2-y3/3, 0, height, mypaint);
		
		c.drawLine(touchx, touchy, touchx/2-y3*2, (height+touchy)/2-x3*2, mypaint);
		c.drawLine(touchx/2-y3*2, (height+touchy)/2-x3*2, 0, height, mypaint);
		
		// Strands to the top-right corner, built the same way with x4 and y4.
		c.drawLine(touchx, touchy, (touchx+width)/2+x4, touchy/2+y4, mypaint);
		c.drawLine((touchx+width)/2+x4, touchy/2+y4, width, 0, mypaint);
		
		c.drawLine(touchx, touchy, (touchx+width)/2-y4, touchy/2-x4, mypaint);
		c.drawLine((touchx+width)/2-y4, touchy/2-x4, width, 0, mypaint);
		
		c.drawLine(touchx, touchy, (touchx+width)/2-x4/3, touchy/2-y4/3, mypaint);
		c.drawLine((touchx+width)/2-x4/3, touchy/2-y4/3, width, 0, mypaint);
		
		c.drawLine(touchx, touchy, (touchx+width)/2-y4, touchy/2-x4, mypaint);
		c.drawLine((touchx+width)/2-y4, touchy/2-x4, width, 0, mypaint);
		
		// Jitter of 0 to 119 px that reshapes the shape around the touch point on every frame.
		int tx = rand.nextInt(120);
		int ty = rand.nextInt(120);
		
		// Seven segments forming a closed loop around the touch point whose sizes are fractions of
		// the width, so the shape scales with the screen. At width 1080, width/9.6 is 112 and
		// width/24 is 45.
		c.drawLine(touchx+(int)(width/9.6), touchy+width/24, touchx+width/24-tx, touchy-width/8-ty, touchpaint);
		c.drawLine(touchx+width/24-tx, touchy-width/8-ty, touchx-(int)(width/4.8)+tx, touchy-width/8+ty, touchpaint);
		c.drawLine(touchx-(int)(width/4.8)+tx, touchy-width/8+ty, touchx+width/24+tx, touchy+width/16-ty, touchpaint);
		c.drawLine(touchx+width/24+tx, touchy+width/16-ty, touchx-(int)(width/9.6)+ty, touchy-width/6+tx, touchpaint);
		c.drawLine(touchx-(int)(width/9.6)+ty, touchy-width/6+tx, touchx+width/12-ty, touchy-(int)(width/9.6)+tx, touchpaint);
		c.drawLine(touchx+width/12-ty, touchy-(int)(width/9.6)+tx, touchx-width/16+tx, touchy+width/12-ty, touchpaint);
		c.drawLine(touchx-width/16+tx, touchy+width/12-ty, touchx+(int)(width/9.6), touchy+width/24, touchpaint);
		
		// Retraces the same loop with a thin stroke in the inner colour, on top of the thick
		// glowing one.
		c.drawLine(touchx+(int)(width/9.6), touchy+width/24, touchx+width/24-tx, touchy-width/8-ty, touchpaint1);
		c.drawLine(touchx+width/24-tx, touchy-width/8-ty, touchx-(int)(width/4.8)+tx, touchy-width/8+ty, touchpaint1);
		c.drawLine(touchx-(int)(width/4.8)+tx, touchy-width/8+ty, touchx+width/24+tx, touchy+width/16-ty, touchpaint1);
		c.drawLine(touchx+width/24+tx, touchy+width/16-ty, touchx-(int)(width/9.6)+ty, touchy-width/6+tx, touchpaint1);
		c.drawLine(touchx-(int)(width/9.6)+ty, touchy-width/6+tx, touchx+width/12-ty, touchy-(int)(width/9.6)+tx, touchpaint1);
		c.drawLine(touchx+width/12-ty, touchy-(int)(width/9.6)+tx, touchx-width/16+tx, touchy+width/12-ty, touchpaint1);
		c.drawLine(touchx-width/16+tx, touchy+width/12-ty, touchx+(int)(width/9.6), touchy+width/24, touchpaint1);
}
	
}
