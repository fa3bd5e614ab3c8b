/*
 * Follows the app from launch. The splash screen starts the options screen after a delay and
 * finishes itself. The options screen then downloads all content while a progress dialog shows the
 * loading message. Afterwards the option titles and the number of stored rows in every section are
 * checked against the test server's data.
 */
package and.dev.cummins.tier4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import and.dev.cummins.db.CumminsDatabase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LaunchTest extends AppTest {

	/** Jobs 1 and 2: the launcher shows the splash, then the options screen downloads everything. */
	@Test
	public void launcherReachesOptionsWithEverySectionStored() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advancing the main looper by two seconds runs the splash screen's delayed start; without
		// this no activity would have been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(OptionActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		OptionActivity option = Robolectric.buildActivity(OptionActivity.class, next).setup().get();
		// The download runs on the screen's thread t. Waiting for it guarantees that the dialog is
		// hidden and the rows are stored before anything is read.
		finish(option.t);
		// The first dialog shown is the progress dialog, and it must be hidden again once the
		// download ends.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals(option.getString(R.string.loading_message), shadowOf(progress).getMessage());
		assertFalse(progress.isShowing());

		String top = ((TextView) option.findViewById(R.id.textViewTopImageTitle)).getText().toString();
		String bottom = ((TextView) option.findViewById(R.id.textViewBottomImageTitle)).getText().toString();
		System.out.println("Options screen: [" + top + "] [" + bottom + "]");
		assertEquals("Tier 4 Final", top);
		assertEquals("Tier 4 Interim", bottom);

		CumminsDatabase db = new CumminsDatabase(option);
		db.open();
		// Counts are taken per parent key: an empty key selects top-level rows and other keys
		// select children. For example, there are two lamps at the top level and one under 31.
		assertEquals(4, count(db.fetchAllMenuItems("")));
		assertEquals(2, count(db.fetchAllMenuItems("option")));
		assertEquals(2, count(db.fetchAllInstrumentPanelData("")));
		assertEquals(1, count(db.fetchAllInstrumentPanelData("31")));
		assertEquals(1, count(db.fetchAllCustomerServices()));
		assertEquals(1, count(db.fetchAllServiceInfo()));
		assertEquals(1, count(db.fetchAllSwitchInfo()));
		assertEquals(3, count(db.fetchAllOnlineResources("")));
		assertEquals(1, count(db.fetchAllOnlineResources("34")));
		assertEquals(2, count(db.fetchAllPdfDataForResourceId(21)));
		assertEquals(7, count(db.fetchSubCategoryData("menu_1")));
		assertEquals(3, count(db.fetchSubCategoryData("32")));
		assertEquals(1, count(db.fetchTextDataBasedOnParentId("35")));
		db.close();
	}
}
