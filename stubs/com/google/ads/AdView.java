// Stand-in for the ad SDK's banner view, which no registry serves: an empty View that shows
// and loads nothing, so that the game's layout can hold it.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	// loads the request: nothing to load here
	public void loadAd(AdRequest request) {
	}
}
