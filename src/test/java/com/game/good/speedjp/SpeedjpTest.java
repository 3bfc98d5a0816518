/*
 * Opens the Speedjp activity with Robolectric's full setup and checks that it has a Main view, a
 * title reading "Speed" and an AdView as the first child of the ll2 layout.
 */
package com.game.good.speedjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SpeedjpTest {

	@Test
	public void startsWithLayoutTitleAndAd() {
		// setup() runs create, start, resume and visible in one call.
		ActivityController<Speedjp> controller = Robolectric.buildActivity(Speedjp.class).setup();
		Speedjp activity = controller.get();
		Main main = (Main) activity.findViewById(R.id.main);
		assertNotNull(main);
		TextView title = (TextView) activity.findViewById(R.id.title_left_text);
		assertEquals("Speed", title.getText().toString());
		LinearLayout ad = (LinearLayout) activity.findViewById(R.id.ll2);
		assertTrue(ad.getChildAt(0) instanceof AdView);
		// The activity is torn down here because this class has no After method.
		controller.pause().stop().destroy();
	}
}
