/*
 * Fills a preference screen with rows listing apps read from a remote JSON feed. doInBackground
 * fetches server() plus /api/appwall.php and walks the apps array, skipping the entry whose
 * package matches this app. For each other entry it builds an IconPreferenceScreen with a title, a
 * summary, and a click that opens the store page for that package. Rows are posted to the
 * targetCategory preference on the UI thread. Each row's icon is fetched by its own AsyncTask from
 * setImageAsync, which then redraws the visible list row showing it.
 */
package com.lanriro.shock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchAppsListTask extends AsyncTask {

	/**
	 * context supplies the package name, resources and the new rows. activity supplies the
	 * category lookup, intent launching, UI-thread posting and the list view.
	 */
	Context context = null;
	PreferenceActivity activity = null;

	// The system property appwall.server points the list at another server, such as the
	// stand-in in stubs/server.
	private static String server() {
		// Every request URL is this base with a path appended, unless the appwall.server system
		// property overrides it.
		return System.getProperty("appwall.server", "http://203.0.113.10");
	}

	public FetchAppsListTask(Context c, PreferenceActivity a) {
		context = c;
		activity = a;
	}

	@Override
	protected Object doInBackground(Object... params) {

		// The category is looked up once, before the loop, and is final so the posted runnables
		// can capture it.
		final PreferenceCategory targetCategory = (PreferenceCategory) activity
				.findPreference("targetCategory");
		try {

			JSONArray apps = fetchAppsList();
			if (apps != null) {

				for (int i = 0; i < apps.length(); i++) {

					// Expected shape: {"apps":[{"app":{"id","title","desc","package"}}]}. A
					// missing key throws JSONException. The outer catch handles it, and that also
					// drops every entry after the bad one.
					JSONObject app = apps.getJSONObject(i).getJSONObject("app");
					
					// Skip the entry for this app itself
					String pkname=context.getPackageName() == null?"": context.getPackageName();
							// An entry whose package equals this app's own package is skipped. A
							// null package name from the context becomes an empty string for the
							// comparison.
							if(pkname.equals(app.getString("package"))){continue;}
					final IconPreferenceScreen item = new IconPreferenceScreen(
							context, null);

					item.setTitle(app.getString("title"));
					item.setSummary(app.getString("desc"));

					final String id = app.getString("id");
					// For id 42 the icon URL becomes server() + /images/42.png. The download runs
					// separately, so the row first appears without an icon.
					setImageAsync(item, server() + "/images/" + id
							+ ".png");

					final String p = app.getString("package");
					item.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

						@Override
						public boolean onPreferenceClick(Preference preference) {
							Intent localIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+p));
							activity.startActivity(localIntent);
							return true;
						}
					});

					// The list belongs to the main thread, so the row is added there.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							targetCategory.addPreference(item);
						}
					});
				}

			}
		} catch (Exception e) {
			if (BuildConfig.DEBUG)
				e.printStackTrace();
		}
		// The task produces no result; its work is done through the posted rows and icon tasks.
		return null;
	}

	/**
	 * Reads the whole response body in 1024-character chunks. It decodes with the default charset
	 * of InputStreamReader. The finally block closes the reader even when reading throws, and the
	 * exception still reaches the caller.
	 */
	private static String readUrl(String urlString) throws Exception {
		BufferedReader reader = null;
		try {
			URL url = new URL(urlString);
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			StringBuffer buffer = new StringBuffer();
			int read;
			char[] chars = new char[1024];
			while ((read = reader.read(chars)) != -1)
				buffer.append(chars, 0, read);

			return buffer.toString();
		} finally {
			if (reader != null)
				reader.close();
		}
	}

	private JSONArray fetchAppsList() throws Exception {

		String url = server() + "/api/appwall.php";

		JSONObject jsonObj = new JSONObject(readUrl(url));

		// getJSONArray throws if apps is absent or is not an array. doInBackground catches that,
		// and no rows are added.
		return jsonObj.getJSONArray("apps");
	}

	public void setImageAsync(final IconPreferenceScreen item,final String imageUrl) {
		AsyncTask<String, Integer, Drawable> newTask = new AsyncTask<String, Integer, Drawable>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Drawable doInBackground(String... paths) {
				return loadFromInternet(imageUrl);
			}

			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(Drawable d) {
				if (d != null) {
					item.setIcon(d);
					ListView list = activity.getListView();
					// List child i shows adapter position getFirstVisiblePosition() + i. With the
					// first visible position at 5, child 2 holds position 7. Only a visible child
					// whose item is this row is invalidated, so it redraws with the new icon.
					for (int i = 0; i < list.getChildCount(); i++) {
						if (list.getItemAtPosition(list.getFirstVisiblePosition() + i).equals(item)) {
							list.getChildAt(i).invalidate();
						}
					}

				}
			}
		};
		newTask.execute();
	}

	private Drawable loadFromInternet(final String url) {
		try {
			// The cast relies on the URL's content arriving as an InputStream. The stream is
			// closed in the inner finally whether or not decoding succeeds.
			InputStream in = (InputStream) new URL(url).getContent();
			try {
				Bitmap src = BitmapFactory.decodeStream(in);
				return new BitmapDrawable(context.getResources(), src);
			} finally {
				in.close();
			}
		} catch (MalformedURLException e) {
			if (BuildConfig.DEBUG)
				e.printStackTrace();
		} catch (IOException e) {
			if (BuildConfig.DEBUG)
				e.printStackTrace();
		}
		// Returns null when the URL is malformed or the download fails. onPostExecute then leaves
		// the row's icon unchanged.
		return null;

	}
}
