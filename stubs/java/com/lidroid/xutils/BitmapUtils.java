/*
 * Stand-in for xUtils 2 (not served by any registry): shows an image of the app's assets on a view.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	private static final String ASSETS = "assets/";
	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/**
	 * Reads only assets, on the calling thread; xUtils also loads web and file URIs
	 * asynchronously.
	 */
	public void display(View container, String uri) {
		String name = uri.startsWith(ASSETS) ? uri.substring(ASSETS.length()) : uri;
		try (InputStream in = context.getAssets().open(name)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (container instanceof ImageView) {
				((ImageView) container).setImageBitmap(bitmap);
			} else {
				container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
