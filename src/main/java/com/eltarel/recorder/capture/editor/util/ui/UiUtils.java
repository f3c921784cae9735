/*
 * Static helpers for tinting the status bar, tinting drawables and cropping bitmaps to a centred
 * square.
 */
package com.eltarel.recorder.capture.editor.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

public final class UiUtils {

	// makes the status bar translucent and tints it with the given color
	public static void setStatusBarColor(Activity activity, int colorRes) {
		// The status bar is made translucent before SystemBarTintManager is told to tint it.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(android.support.v4.content.ContextCompat.getColor(activity, colorRes));
	}

	public static Drawable tintDrawable(Context context, int drawableRes,
	                              int colorRes) {
		// mutate gives this drawable its own state, so the color filter does not tint other uses
		// of the same resource.
		Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(context, drawableRes)
				.mutate();
		drawable.setColorFilter(android.support.v4.content.ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
		return drawable;
	}

	public static Bitmap cropToSquare(Bitmap bitmap) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int newWidth = (height > width) ? width : height;
		int newHeight = (height > width) ? height - (height - width) : height;
		int xOffset;
		int yOffset;

		// A 100x300 portrait image gives a 100x100 crop at yOffset 100, and a 400x200 landscape
		// image gives 200x200 at xOffset 100. A square image takes the else branch with both
		// offsets 0.
		if (height > width) {
			xOffset = 0;
			yOffset = (height - width) / 2;
			newHeight = newWidth;
		} else {
			xOffset = (width - height) / 2;
			newWidth = newHeight;
			yOffset = 0;
		}

		return Bitmap.createBitmap(bitmap, xOffset, yOffset, newWidth, newHeight, null, true);
	}

}
