package com.game.good.speedjp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric does the host's part (create, start, resume, visible, window focus),
 * the panel runs a few seconds, and the window is written as target/speedjp.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		// as on a device, the window gets focus once it has been laid out
		ActivityController<Speedjp> controller = Robolectric.buildActivity(Speedjp.class).create().start().resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		controller.windowFocusChanged(true);
		// About three seconds: 150 rounds of idling plus a 20 ms sleep, so work posted from other
		// threads can land.
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View window = controller.get().getWindow().getDecorView();
		// NATIVE graphics mode lets this drawing produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so a target folder must exist there.
		File file = new File("target/speedjp.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window written to " + file);
		controller.pause().stop().destroy();
	}
}
