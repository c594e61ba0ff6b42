/*
 * onCreate loads the picture, crops and scales it once, and keeps the result in cropped; confirm
 * later writes that bitmap out as a JPEG. A failed load cancels at once. Confirm finishes with the
 * file URI on success, or with a cancel on an IOException.
 */
package com.netease.game.common.picturecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture from "image-path" (a file path, or a content URI when "isContent"), cropped in
 * its centre to aspectX:aspectY and scaled to outputX by outputY. Confirm returns the crop as a file
 * URI in the result's data; discard cancels.
 */
public class CropImage extends Activity {
	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);
		Intent intent = getIntent();
		Bitmap source = load(intent.getStringExtra("image-path"), intent.getBooleanExtra("isContent", false));
		if (source == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The defaults give a 1:1 centre crop with no scaling, because output sizes of 0 skip the
		// scale step.
		cropped = crop(source, intent.getIntExtra("aspectX", 1), intent.getIntExtra("aspectY", 1),
				intent.getIntExtra("outputX", 0), intent.getIntExtra("outputY", 0));
		((ImageView) findViewById(R.id.image)).setImageBitmap(cropped);

		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private Bitmap load(String path, boolean isContent) {
		if (path == null) {
			return null;
		}
		if (!isContent) {
			return BitmapFactory.decodeFile(path);
		}
		// Any failure to open or decode the content URI returns null, which onCreate turns into a
		// cancel.
		try {
			InputStream in = getContentResolver().openInputStream(Uri.parse(path));
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	static Bitmap crop(Bitmap source, int aspectX, int aspectY, int outputX, int outputY) {
		int width = source.getWidth();
		int height = source.getHeight();
		// Aspect values of zero or below keep the whole image. Otherwise the side that is too long
		// is cut: for a 400 by 300 image at 1:1, 400*1 > 300*1, so width becomes 300.
		if (aspectX > 0 && aspectY > 0) {
			// The products are compared as long so that large sizes times aspect values cannot
			// overflow int.
			if ((long) width * aspectY > (long) height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		// The region is centred; in that 400 by 300 example it starts at x 50, y 0.
		Bitmap region = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, width, height);
		if (outputX > 0 && outputY > 0) {
			return Bitmap.createScaledBitmap(region, outputX, outputY, true);
		}
		return region;
	}

	private void confirm() {
		try {
			// createTempFile adds a generated part between "crop" and ".jpg", so repeated confirms
			// do not overwrite each other.
			File file = File.createTempFile("crop", ".jpg", getCacheDir());
			FileOutputStream out = new FileOutputStream(file);
			try {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
