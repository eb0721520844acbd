/*
 * Shows a full-screen menu whose five text labels act as buttons; all six labels share one font
 * loaded from assets. Each button's touch listener does the same two things. On press it plays one
 * animation and vibrates for 100 ms. On release it plays a second animation and launches an
 * intent: the live wallpaper picker, the Settings activity, this app's store listing, a share
 * sheet, or a store publisher search. After wiring every listener, onCreate calls
 * NewAge.startAppNext with this activity.
 */
package com.lanriro.shock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.xmatrix.mediation.NewAge;

@SuppressLint("ClickableViewAccessibility")
public class About extends Activity {
       @Override
       protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The window feature has to be requested before setContentView adds content. The
			// framework throws if it is requested afterwards, so this call must stay above the
			// layout inflation.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			setContentView(R.layout.about);
			TextView appname=findViewById(R.id.t1);
			final TextView setWallpaperButton=findViewById(R.id.textView1);
			final TextView settingsButton=findViewById(R.id.textView2);
			final TextView rateButton=findViewById(R.id.ret);
			final TextView shareButton=findViewById(R.id.share);
			final TextView moreAppsButton=findViewById(R.id.more);
			// The typeface is created once and applied to every label. The file must exist under
			// assets, because createFromAsset fails when it cannot find it, and onCreate fails
			// with it.
			Typeface font = Typeface.createFromAsset(getAssets(), "flash.ttf");
			appname.setTypeface(font);
			setWallpaperButton.setTypeface(font);
			settingsButton.setTypeface(font);
			rateButton.setTypeface(font);
			shareButton.setTypeface(font);
			moreAppsButton.setTypeface(font);
			// A touch listener, not a click listener, drives each button. It returns true for
			// every event, so it consumes the whole gesture. Only ACTION_DOWN and ACTION_UP do
			// anything, and the release action runs wherever the finger is lifted. Other actions,
			// such as moves, pass through with no effect.
			setWallpaperButton.setOnTouchListener(new View.OnTouchListener() {
				
				@SuppressLint("InlinedApi")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				
					// The same press and release pattern, with anim then anim2 and a 100 ms
					// vibration, is repeated in each of the five listeners. Changing the feedback
					// means editing all five.
					int puff=event.getAction();
					if(puff==MotionEvent.ACTION_DOWN)
					{	
					Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim);	
					setWallpaperButton.startAnimation(animation);
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(100);
					}
					else if(puff==MotionEvent.ACTION_UP)
					{
						Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim2);
						setWallpaperButton.startAnimation(animation);
						// From API 16 on, the intent names this package's MainActivity as the live
						// wallpaper component, so the system opens that wallpaper's preview
						// directly. Older versions lack ACTION_CHANGE_LIVE_WALLPAPER and instead
						// get the general live wallpaper chooser, where the user must find the
						// wallpaper.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
		                     ComponentName cn = new ComponentName(
		                             getPackageName(),
		                             "com.lanriro.shock.MainActivity");

		                     Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		                     intent.putExtra(
		                             WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
		                             cn);
		                     // The intent is started with request code 0.
		                     startActivityForResult(intent, 0);
	                    }
		                     else{
		                    	 Intent q=new Intent();
		                    	 q.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
								 startActivity(q);
		                     }
						
					}
                return true;}});
			
			settingsButton.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				
					int puff=event.getAction();
					if(puff==MotionEvent.ACTION_DOWN)
					{
					Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim);	
					settingsButton.startAnimation(animation);
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(100);
					}
					else if(puff==MotionEvent.ACTION_UP)
					{
						Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim2);
						settingsButton.startAnimation(animation);
						// An explicit intent to the Settings class, so only this app's own
						// activity can receive it.
						Intent settings= new Intent(About.this, Settings.class);
						startActivity(settings);
						
					}
                return true;}});
			rateButton.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				
					int puff=event.getAction();
					if(puff==MotionEvent.ACTION_DOWN)
					{	
						
					Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim);	
					rateButton.startAnimation(animation);
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(100);
					}
					else if(puff==MotionEvent.ACTION_UP)
					{
						Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim2);
						rateButton.startAnimation(animation);
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
					    startActivity(goToMarket);
					} catch (Exception e) {
					    startActivity(new Intent(Intent.ACTION_VIEW,
					        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
					}	
					}
					
                return true;}});
			
			shareButton.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				
					int puff=event.getAction();
					if(puff==MotionEvent.ACTION_DOWN)
					{	
					Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim);	
					shareButton.startAnimation(animation);
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(100);
					
					}
					else if(puff==MotionEvent.ACTION_UP)
					{
						Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim2);
						shareButton.startAnimation(animation);
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						// The shared text is the store web link for this package, and the subject
						// comes from the description string resource. createChooser shows the
						// picker, titled Share via, on every share rather than letting a default
						// app take it.
						String shareBody = "https://play.google.com/store/apps/details?id="+ getPackageName();
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.description));
						sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
						startActivity(Intent.createChooser(sharingIntent, "Share via"));
						
					}
					
                return true;}});
			
			moreAppsButton.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				
					int puff=event.getAction();
					if(puff==MotionEvent.ACTION_DOWN)
					{	
					Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim);	
					moreAppsButton.startAnimation(animation);
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(100);
					
					}
					else if(puff==MotionEvent.ACTION_UP)
					{
						Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim2);
						moreAppsButton.startAnimation(animation);
						// Searches the store for a publisher's apps. It uses the same
						// market-scheme-then-web fallback as the rate button.
						Uri uri = Uri.parse("market://search?q=pub:Sample+Studio");
			    		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			    		try {
			    		    startActivity(goToMarket);
			    		} catch (Exception e) {
			    		    startActivity(new Intent(Intent.ACTION_VIEW,
			    		        Uri.parse("http://play.google.com/store/search?q=pub:Sample+Studio")));
			    		}
						
					}
					
                return true;}});
			
			// Called last, once all listeners are attached, with this activity as the argument.
			NewAge.startAppNext(About.this);
       	}
      
}
