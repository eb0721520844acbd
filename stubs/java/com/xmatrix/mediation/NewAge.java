package com.xmatrix.mediation;

import android.app.Activity;

/**
 * Stand-in for the xmatrix mediation ad SDK, which no package registry serves. It shows no ads
 * and does nothing; it only lets About start as it would with the real SDK.
 */
public class NewAge {
	public static void startAppNext(Activity activity) {
	}
}
