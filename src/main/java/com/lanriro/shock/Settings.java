package com.lanriro.shock;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Settings extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The wallpaper reads and listens to this file, so every change here reaches it at once.
		getPreferenceManager().setSharedPreferencesName(MainActivity.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
		new FetchAppsListTask(this, this).execute();
	}
}
