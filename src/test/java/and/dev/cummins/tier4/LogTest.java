/*
 * Checks that analytics events are stored locally and sent with the next server call. Opening the
 * calculator writes a log row. Resuming the options screen with a pending download sends that row
 * to the server, and the row is deleted once the server accepts it.
 */
package and.dev.cummins.tier4;

import static org.junit.Assert.assertTrue;

import and.dev.cummins.db.CumminsDatabase;

import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

public class LogTest extends AppTest {

	/**
	 * Opens and closes the database on every call, so it can be polled repeatedly from waitFor.
	 */
	static int logRows(CumminsDatabase db) {
		db.open();
		int rows = count(db.fetchLogAnalyticData());
		db.close();
		return rows;
	}

	/** Job 13: events are stored, uploaded with the next server call and deleted once it answers 200. */
	@Test
	public void eventsGoUpWithTheNextServerCall() throws Exception {
		OptionActivity option = downloaded();
		// Waits out any upload still running from the first download, so the rows counted next are
		// new ones.
		waitFor(() -> !SplashActivity.isLogUploading);
		CumminsDatabase db = new CumminsDatabase(option);
		open(CalculatorActivity.class, new Intent());
		assertTrue(logRows(db) > 0);

		// Setting this flag makes the resumed options screen start another download on t, and that
		// call carries the stored events.
		OptionActivity.isPDFNeedToDownload = true;
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(option);
		finish(option.t);
		waitFor(() -> server.analytics.stream().anyMatch(log -> log.contains("<activity>Calculator</activity>")));
		waitFor(() -> logRows(db) == 0);
	}
}
