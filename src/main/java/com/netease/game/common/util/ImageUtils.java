package com.netease.game.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	/** The longest side of a resized image. */
	public static final int MAX_SIDE = 200;

	/**
	 * Writes a JPEG copy of the image at path, scaled down to fit MAX_SIDE, beside it and returns
	 * the copy's path. Throws IOException when the image can't be read or written.
	 */
	public static String resizeImage(String path) throws IOException {
		Bitmap source = BitmapFactory.decodeFile(path);
		if (source == null) {
			throw new IOException("not an image: " + path);
		}
		float scale = Math.min(1f, (float) MAX_SIDE / Math.max(source.getWidth(), source.getHeight()));
		Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
				Math.max(1, Math.round(source.getHeight() * scale)), true);
		File out = new File(path + ".resized.jpg");
		FileOutputStream stream = new FileOutputStream(out);
		try {
			scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		} finally {
			stream.close();
		}
		return out.getPath();
	}
}
