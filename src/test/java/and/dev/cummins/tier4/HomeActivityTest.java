/*
 * Drives the interim menu screen under Robolectric. home() reaches it from the options screen once
 * the content is downloaded. assertPage and back are shared helpers that other test classes reuse:
 * one checks the in-screen web page, the other presses back. The first test checks that each of
 * the four rows opens its target from stored content. The second empties the database before each
 * tap and checks that the tap shows a dialog and opens its target only after the screen's t has
 * been finished.
 */
package and.dev.cummins.tier4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import and.dev.cummins.db.CumminsDatabase;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class HomeActivityTest extends AppTest {

	/**
	 * The bottom option is the one that starts HomeActivity with parentID 2, as OptionActivityTest
	 * checks, so this returns the interim menu.
	 */
	static HomeActivity home() throws Exception {
		OptionActivity option = downloaded();
		option.findViewById(R.id.rLayoutBottomImagesAndText).performClick();
		return next(option, HomeActivity.class);
	}

	static void assertPage(Activity screen, String header, String text) {
		// Only the most recent loadDataWithBaseURL call is inspected, so this checks whatever page
		// was loaded last. Callers pass either body words or a stylesheet name such as
		// cummins_white.css as the text to find in the page data.
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/", page.baseUrl);
		assertTrue(page.data, page.data.contains(text));
		assertEquals(header, ((TextView) screen.findViewById(R.id.textViewHeader2)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.webLayout).getVisibility());
	}

	static void back(Activity screen) {
		// Only the down event is delivered, straight to onKeyDown, so the screen's own back
		// handling runs without a key dispatcher or an up event.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Job 4 on stored content: row 0 the lamps, 1 the switch page, 2 the service page, 3 the resources. */
	@Test
	public void rowsOpenTheirPages() throws Exception {
		HomeActivity home = home();
		assertEquals(4, home.list.getAdapter().getCount());

		tap(home.list, 0);
		// An empty parentID is what opens the lamp list at its top level.
		assertEquals("", next(home, LampCatogriesActivity.class).getIntent().getStringExtra("parentID"));
		tap(home.list, 1);
		assertPage(home, "INHIBIT SWITCH", "Inhibit Switch");
		back(home);
		// The list container being visible again shows that back closed only the page and not the
		// screen.
		assertEquals(View.VISIBLE, home.findViewById(R.id.container).getVisibility());
		tap(home.list, 2);
		assertPage(home, "SERVICE INFORMATION", "Service intervals");
		back(home);
		tap(home.list, 3);
		// The intent is read without building the resources screen, so only its target and header
		// extra are checked.
		Intent resources = shadowOf(home).getNextStartedActivity();
		assertEquals(ResourceCategoryActivity.class.getName(), resources.getComponent().getClassName());
		assertEquals("ONLINE RESOURCES", resources.getStringExtra("headername"));
	}

	/**
	 * Job 4 with nothing stored: a tap on a row or on the help bar (row 4 here) downloads everything
	 * first, then opens what it asked for.
	 */
	@Test
	public void firstTapDownloadsThenOpens() throws Exception {
		// These are the same extras the bottom option passes, so the screen shows the interim
		// menu.
		Intent intent = new Intent().putExtra("title", "Tier 4 Interim").putExtra("parentID", "2");
		for (int row = 0; row < 5; row++) {
			// All content is cleared on every pass, so each tap finds nothing stored and has to
			// download first.
			CumminsDatabase db = new CumminsDatabase(org.robolectric.RuntimeEnvironment.getApplication());
			db.open();
			db.deleteAllContent();
			db.close();
			HomeActivity home = open(HomeActivity.class, intent);
			if (row < 4)
				tap(home.list, row);
			else
				home.findViewById(R.id.relativeLayoutCustomerService).performClick();
			// The dialog shows that the tap started a download. Finishing home.t lets that
			// download complete before the target is checked.
			assertTrue(home.dialog.isShowing());
			finish(home.t);
			if (row == 0)
				assertEquals("", next(home, LampCatogriesActivity.class).getIntent().getStringExtra("parentID"));
			else if (row == 1)
				assertPage(home, "INHIBIT SWITCH", "Inhibit Switch");
			else if (row == 2)
				assertPage(home, "SERVICE INFORMATION", "Service intervals");
			else if (row == 3)
				// The resource under a sub-category stays there.
				assertEquals(3, next(home, ResourceCategoryActivity.class).list.getAdapter().getCount());
			else {
				// Row 4 is the help bar rather than a list row. After the download the list holds
				// all four menu rows.
				assertPage(home, "NEED ADDITIONAL HELP?", "Call");
				assertEquals(4, home.list.getAdapter().getCount());
			}
		}
	}
}
