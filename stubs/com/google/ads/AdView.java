package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner view (the service can't be had here): it keeps the
 * banner's room and shows a plain placeholder once an ad is "loaded".
 */
public class AdView extends TextView {
	boolean ready;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new LinearLayout.LayoutParams((int) (size.width * density), (int) (size.height * density)));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
	}

	/**
	 * Ready at once, while the real view loads ads asynchronously.
	 */
	public void loadAd(AdRequest request) {
		setText("Ad");
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public void destroy() {
		ready = false;
	}
}
