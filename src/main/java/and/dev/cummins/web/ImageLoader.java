/*
 * Loads web images through a file cache and shows them, optionally animated. DisplayImage shows a
 * cached file at once; otherwise it downloads the file on a new thread and shows it on the UI
 * thread, but only if the view still wants that url. cacheImage only fills the cache. Files are
 * named after the url's hash code, so deleteImage and every reader must pass the exact same url
 * string.
 */
package and.dev.cummins.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows web images in image views. Each image is cached as cache/lampImages/<url.hashCode()>,
 * the file the list screens read for their bottom image, and downloaded there when missing.
 */
public class ImageLoader {

	private File cacheDir;
	/** The url each view shows last, so a late download does not land in a recycled row. */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
		// Every image file sits directly in this one folder.
		cacheDir = new File(context.getCacheDir(), "lampImages");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/**
	 * animType 0 glows, 1 blinks and 2 shows the image still.
	 */
	public void DisplayImage(final String url, final Activity activity,
			final ImageView imageView, final int animType, final ProgressBar progressBar) {
		// Recorded before any work, so a later call for the same view replaces the url, and an
		// earlier download still in flight completes without being shown.
		imageViews.put(imageView, url);
		final File f = file(url);
		if (f.exists()) {
			showImage(f, imageView, animType);
			return;
		}
		// Hidden again on the UI thread whether or not the download succeeded.
		progressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				download(url, f);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						progressBar.setVisibility(View.GONE);
						if (url.equals(imageViews.get(imageView)))
							showImage(f, imageView, animType);
					}
				});
			}
		}.start();
	}

	/** Downloads the image into the cache in the background, unless it is there already. */
	public void cacheImage(final String url) {
		final File f = file(url);
		if (f.exists())
			return;
		new Thread() {
			public void run() {
				download(url, f);
			}
		}.start();
	}

	public void deleteImage(String url) {
		file(url).delete();
	}

	private File file(String url) {
		// Hash codes may be negative, so names such as "-12345" occur.
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	/** Downloads into a file of its own first, so no view reads a half-written image. */
	private void download(String url, File f) {
		File part = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			// A non-200 answer leaves no file behind, so the next call tries again.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return;
			part = File.createTempFile("part", null, cacheDir);
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1)
				out.write(buffer, 0, len);
			out.close();
			in.close();
			// The finished image only appears under its final name here, so the f.exists() checks
			// see whole files only.
			part.renameTo(f);
		} catch (Exception e) {
			Log.e("ImageLoader", "Download failed: " + url, e);
			if (part != null)
				part.delete();
		}
	}

	private void showImage(File f, ImageView imageView, int animType) {
		Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
		// A file that does not decode leaves the view unchanged.
		if (bitmap == null)
			return;
		imageView.setImageBitmap(bitmap);
		if (animType == 2) {
			// Removes a glow or blink left on the view by an earlier image.
			imageView.clearAnimation();
			return;
		}
		// A glow fades in and out smoothly; a blink switches the lamp fully off and on again.
		Animation animation = animType == 0 ? new AlphaAnimation(0.3f, 1.0f) : new AlphaAnimation(1.0f, 0.0f);
		// Glow runs from 0.3 to 1.0 over 1 s and then reverses, a 2 s cycle; blink runs from 1.0
		// to 0.0 over 0.5 s and then restarts.
		animation.setDuration(animType == 0 ? 1000 : 500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(animType == 0 ? Animation.REVERSE : Animation.RESTART);
		imageView.startAnimation(animation);
	}
}
