package com.lanriro.shock;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/** One entry of the more-apps list: a preference that shows its app's icon beside the title. */
public class IconPreferenceScreen extends Preference {
	public IconPreferenceScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
