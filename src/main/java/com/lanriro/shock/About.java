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
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			setContentView(R.layout.about);
			TextView appname=(TextView)findViewById(R.id.t1);
			final TextView set1=(TextView)findViewById(R.id.textView1);
			final TextView set2=(TextView)findViewById(R.id.textView2);
			final TextView set3=(TextView)findViewById(R.id.ret);
			final TextView set4=(TextView)findViewById(R.id.share);
			final TextView set5=(TextView)findViewById(R.id.more);
			Typeface font = Typeface.createFromAsset(getAssets(), "flash.ttf");
			appname.setTypeface(font);
			set1.setTypeface(font);
			set2.setTypeface(font);
			set3.setTypeface(font);
			set4.setTypeface(font);
			set5.setTypeface(font);
			set1.setOnTouchListener(new View.OnTouchListener() {
				
				@SuppressLint("InlinedApi")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				
					int puff=event.getAction();
					if(puff==MotionEvent.ACTION_DOWN)
					{	
					Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim);	
					set1.startAnimation(animation);
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(100);
					}
					else if(puff==MotionEvent.ACTION_UP)
					{
						Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim2);
						set1.startAnimation(animation);
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
							Intent q=new Intent();
		                     ComponentName cn = new ComponentName(
		                             getPackageName(),
		                             "com.lanriro.shock.MainActivity");

		                     Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		                     intent.putExtra(
		                             WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
		                             cn);
		                     startActivityForResult(intent, 0);
	                    }
		                     else{
		                    	 Intent q=new Intent();
		                    	 q.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
								 startActivity(q);
		                     }
						
					}
                return true;}});
			
			set2.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				
					int puff=event.getAction();
					if(puff==MotionEvent.ACTION_DOWN)
					{
					Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim);	
					set2.startAnimation(animation);
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(100);
					}
					else if(puff==MotionEvent.ACTION_UP)
					{
						Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim2);
						set2.startAnimation(animation);
						Intent settings= new Intent(About.this, Settings.class);
						startActivity(settings);
						
					}
                return true;}});
			set3.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				
					int puff=event.getAction();
					if(puff==MotionEvent.ACTION_DOWN)
					{	
						
					Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim);	
					set3.startAnimation(animation);
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(100);
					}
					else if(puff==MotionEvent.ACTION_UP)
					{
						Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim2);
						set3.startAnimation(animation);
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
			
			set4.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				
					int puff=event.getAction();
					if(puff==MotionEvent.ACTION_DOWN)
					{	
					Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim);	
					set4.startAnimation(animation);
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(100);
					
					}
					else if(puff==MotionEvent.ACTION_UP)
					{
						Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim2);
						set4.startAnimation(animation);
						Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						String shareBody = "https://play.google.com/store/apps/details?id="+ getPackageName();
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.description));
						sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
						startActivity(Intent.createChooser(sharingIntent, "Share via"));
						
					}
					
                return true;}});
			
			set5.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				
					int puff=event.getAction();
					if(puff==MotionEvent.ACTION_DOWN)
					{	
					Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim);	
					set5.startAnimation(animation);
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(100);
					
					}
					else if(puff==MotionEvent.ACTION_UP)
					{
						Animation animation = AnimationUtils.loadAnimation(About.this,R.anim.anim2);
						set5.startAnimation(animation);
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
			
			NewAge.startAppNext(About.this);
       	}
      
}
