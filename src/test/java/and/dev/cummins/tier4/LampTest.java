/*
 * Checks the lamp list screen. Its rows come from stored instrument-panel data, and their images
 * come from the test server's /files/ path. Each image is cached in the lampImages folder under
 * the cache directory, named by its URL's hashCode. The animation each image gets depends on the
 * row's kind. A tap shows the lamp description in the in-screen page, and a parent with no lamps
 * shows the no-data text.
 */
package and.dev.cummins.tier4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import org.junit.Test;

import java.io.File;

public class LampTest extends AppTest {

	/**
	 * Throws if the view does not yet hold a BitmapDrawable, which is why the checks below wait
	 * for loading first.
	 */
	static int width(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	/** Job 7: lamp images fetched from the stand-in, cached, animated by kind; a tap shows the description. */
	@Test
	public void lampsShowTheirCachedImagesAndDescription() throws Exception {
		downloaded();
		LampCatogriesActivity lamps = open(LampCatogriesActivity.class, new Intent().putExtra("parentID", ""));
		assertEquals(2, lamps.list.getAdapter().getCount());
		// Image URLs sit under /files/ beside the /api/ endpoint, and the cache file names are
		// derived from those full URLs.
		String files = server.baseUrl().replace("/api/", "/files/");
		File cache = new File(lamps.getCacheDir(), "lampImages");

		View one = row(lamps.list, 0);
		ImageView centre = one.findViewById(R.id.imageViewLampCentre);
		waitFor(() -> centre.getAnimation() != null);
		// The cache file is named by the decimal hashCode of the whole URL, files plus
		// lamp_amber.png, with no extension.
		assertTrue(new File(cache, "" + (files + "lamp_amber.png").hashCode()).exists());
		// The two test images differ in width, 64 and 128 pixels, so the width proves which file
		// was drawn.
		assertEquals(64, width(centre));
		// The centre lamp repeats in reverse. Row two's left lamp restarts each cycle, and its
		// right lamp has no animation at all.
		assertEquals(Animation.REVERSE, centre.getAnimation().getRepeatMode());
		assertEquals(View.GONE, one.findViewById(R.id.relativeLayoutForLeft).getVisibility());

		View two = row(lamps.list, 1);
		ImageView left = two.findViewById(R.id.imageViewLampLeft);
		ImageView right = two.findViewById(R.id.imageViewLampRight);
		waitFor(() -> left.getAnimation() != null && width(right) == 128);
		assertEquals(Animation.RESTART, left.getAnimation().getRepeatMode());
		assertNull(right.getAnimation());
		assertEquals(250, right.getLayoutParams().width);
		// Row two uses the left and right slots and hides the centre one, while row one hides the
		// left slot.
		assertEquals(View.GONE, two.findViewById(R.id.relativeLayoutForCenter).getVisibility());

		tap(lamps.list, 0);
		// The description page uses the white theme, so its data links cummins_white.css.
		HomeActivityTest.assertPage(lamps, "CHECK ENGINE", "cummins_white.css");
		HomeActivityTest.back(lamps);
		assertEquals(View.VISIBLE, lamps.findViewById(R.id.container).getVisibility());
	}

	/** Job 7: a parent without lamps says so. */
	@Test
	public void noLampsSaysNoData() throws Exception {
		downloaded();
		// No stored lamp has parent 77.
		LampCatogriesActivity lamps = open(LampCatogriesActivity.class, new Intent().putExtra("parentID", "77"));
		assertEquals(View.VISIBLE, lamps.findViewById(R.id.textViewNoDataFound).getVisibility());
	}
}
