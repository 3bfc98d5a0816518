package com.game.good.speedjp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a drawable at its own pixel size (baseWidth, baseHeight) and scales it by the screen
 * ratios into bmp (width, height).
 */
public class BasicBitmap {

	Bitmap bmp;
	int baseWidth;
	int baseHeight;
	int width;
	int height;

	public BasicBitmap(Main main, int resId, float ratioX, float ratioY) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inScaled off, the bitmap decodes at the file's own pixel size, so the screen ratios
		// are the only scaling applied.
		options.inScaled = false;
		Bitmap base = BitmapFactory.decodeResource(main.getResources(), resId, options);
		baseWidth = base.getWidth();
		baseHeight = base.getHeight();
		// Sizes are kept at least 1, because createScaledBitmap rejects a zero size. For example,
		// 40 px at ratio 0.02 gives 1, not 0.
		width = Math.max(1, (int) (baseWidth * ratioX));
		height = Math.max(1, (int) (baseHeight * ratioY));
		bmp = Bitmap.createScaledBitmap(base, width, height, true);
		// createScaledBitmap may hand back the source itself, and recycling it then would free
		// bmp.
		if (bmp != base) {
			base.recycle();
		}
	}

	public void recycle() {
		bmp.recycle();
	}
}
