/*
 * Checks the options screen. Each option starts its screen with the title, parent key and image
 * URL of its stored row, and sets the static isFirstButtonTaped flag. The reset setting unwinds
 * all screens, clears the static flags and the PDF cache, and downloads again so that each section
 * holds one copy of its rows. Answering No only writes a log row. Further tests cover the toasts
 * for a failing server and for a missing network, and check that the first download caches
 * background images.
 */
package and.dev.cummins.tier4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import and.dev.cummins.db.CumminsDatabase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class OptionActivityTest extends AppTest {

	/** Job 3: the top option opens the sub-category screen in the gray theme, the bottom one the menu screen. */
	@Test
	public void optionsOpenTheirScreensWithTheirMenuRows() throws Exception {
		OptionActivity option = downloaded();
		String files = server.baseUrl().replace("/api/", "/files/");

		option.findViewById(R.id.rLayoutTopImagesAndText).performClick();
		Intent top = shadowOf(option).getNextStartedActivity();
		assertEquals(SubCategoryActivity.class.getName(), top.getComponent().getClassName());
		// The flag is true after the top option and false after the bottom one, so it records
		// which option was tapped last.
		assertTrue(OptionActivity.isFirstButtonTaped);
		assertEquals("Tier 4 Final", top.getStringExtra("title"));
		assertEquals("1", top.getStringExtra("parentID"));
		assertEquals(files + "option_final.png", top.getStringExtra("menuUrl"));

		option.findViewById(R.id.rLayoutBottomImagesAndText).performClick();
		Intent bottom = shadowOf(option).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), bottom.getComponent().getClassName());
		assertFalse(OptionActivity.isFirstButtonTaped);
		assertEquals("Tier 4 Interim", bottom.getStringExtra("title"));
		assertEquals("2", bottom.getStringExtra("parentID"));
		assertEquals(files + "option_interim.png", bottom.getStringExtra("menuUrl"));

		// Shown through ImageLoader, so cached where the screens read their menuUrl image.
		waitFor(() -> new File(option.getCacheDir(), "lampImages/" + (files + "option_final.png").hashCode()).exists());
	}

	/** Job 11: "reset offline data" unwinds every screen; the options screen discards and downloads once again. */
	@Test
	public void resetUnwindsAndLeavesOneCopyOfEachRow() throws Exception {
		OptionActivity option = downloaded();
		// An extra file placed in the PDF cache shows whether the reset empties the cache.
		File pdfs = pdfCache(option);
		File cachedPdf = new File(pdfs, "123.pdf");
		assertTrue(cachedPdf.createNewFile());
		option.findViewById(R.id.rLayoutTopImagesAndText).performClick();
		SubCategoryActivity sub = next(option, SubCategoryActivity.class);
		// Row 5 of the sub-category list is the fluid calculator.
		tap(sub.list, 5);
		CalculatorActivity calculator = next(sub, CalculatorActivity.class);

		calculator.findViewById(R.id.imageViewSettingButton).performClick();
		calculator.findViewById(R.id.rLayoutForResetData).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(calculator.getString(R.string.reset_offline_data_message), shadowOf(confirm).getMessage());
		// Yes finishes the calculator, and each screen below finishes in turn as it resumes.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(calculator.isFinishing());

		InstrumentationRegistry.getInstrumentation().callActivityOnResume(sub);
		assertTrue(sub.isFinishing());
		// The options screen is resumed last. It clears the flags and the cached PDFs and starts a
		// new download on t.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(option);
		assertFalse(OptionActivity.isHomeButtonPressed);
		assertFalse(OptionActivity.isPDFNeedToDownload);
		assertFalse(OptionActivity.isNotificationDialogVisible);
		assertFalse(cachedPdf.exists());
		finish(option.t);

		CumminsDatabase db = new CumminsDatabase(option);
		db.open();
		// The counts equal those after the first download, so the rows were replaced rather than
		// added to. A second copy would double them, for example 8 menu rows instead of 4.
		assertEquals(4, count(db.fetchAllMenuItems("")));
		assertEquals(2, count(db.fetchAllInstrumentPanelData("")));
		assertEquals(1, count(db.fetchAllCustomerServices()));
		assertEquals(3, count(db.fetchAllOnlineResources("")));
		assertEquals(2, count(db.fetchAllPdfDataForResourceId(21)));
		assertEquals(7, count(db.fetchSubCategoryData("menu_1")));
		assertEquals(1, count(db.fetchTextDataBasedOnParentId("35")));
		db.close();
	}

	/** Job 11: "No" leaves everything as it is and only logs the choice. */
	@Test
	public void resetNoOnlyLogs() throws Exception {
		HomeActivity home = HomeActivityTest.home();
		home.findViewById(R.id.imageViewSettingButton).performClick();
		home.findViewById(R.id.rLayoutForResetData).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(home.isFinishing());
		assertFalse(OptionActivity.isPDFNeedToDownload);
		CumminsDatabase db = new CumminsDatabase(home);
		db.open();
		// The last log row must record the Download event with 0 in column 8 for the No answer.
		android.database.Cursor log = db.fetchLogAnalyticData();
		assertTrue(log.moveToLast());
		assertEquals("Download", log.getString(5));
		assertEquals("0", log.getString(8));
		log.close();
		db.close();
	}

	/** Job 2: a failing server and a missing network each say so, and nothing is stored. */
	@Test
	public void failedDownloadsSayWhy() throws Exception {
		// With the data file gone the server cannot give a proper answer, and the screen reports
		// that as not responding.
		Files.delete(data.toPath());
		OptionActivity option = Robolectric.buildActivity(OptionActivity.class).setup().get();
		finish(option.t);
		assertEquals("Server not responding", ShadowToast.getTextOfLatestToast());

		// Nothing listens on loopback port 1, so the connection is refused, a second way for the
		// server to fail.
		System.setProperty("content.server.url", "http://127.0.0.1:1/api/");
		option = Robolectric.buildActivity(OptionActivity.class).setup().get();
		finish(option.t);
		assertEquals("Server not responding", ShadowToast.getTextOfLatestToast());

		// With no active network the screen never starts its thread, so t stays null and the
		// network toast shows instead.
		shadowOf((ConnectivityManager) option.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		option = Robolectric.buildActivity(OptionActivity.class).setup().get();
		assertNull(option.t);
		assertEquals("Network Problem", ShadowToast.getTextOfLatestToast());
		CumminsDatabase db = new CumminsDatabase(option);
		db.open();
		// Neither failed attempt stored any rows.
		assertFalse(db.isDataExistInTable());
		db.close();
	}

	/** Job 2: the first download fetches each sub-category background image into the image cache. */
	@Test
	public void firstDownloadCachesBackgroundImages() throws Exception {
		OptionActivity option = downloaded();
		// The background image is cached under the hashCode of its full URL in the same lampImages
		// folder as the other images.
		String background = server.baseUrl().replace("/api/", "/files/background_filter.png");
		waitFor(() -> new File(option.getCacheDir(), "lampImages/" + background.hashCode()).exists());
	}
}
