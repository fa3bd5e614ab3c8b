/*
 * Checks the online resources screen and its PDF handling. A resource either lists its PDFs or
 * toasts that it has none. A tapped PDF is downloaded into the PDF cache and handed to a PDF
 * viewer. Reopening a cached PDF asks the server, off the main thread, whether there is a newer
 * version or the PDF was removed. Failure cases cover a download cut off partway through its body,
 * an update answer that cannot be read, and a device with no viewer. edit and remove change the
 * server's data between taps.
 */
package and.dev.cummins.tier4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import and.dev.cummins.db.CumminsDatabase;
import and.dev.cummins.web.PDFLoader;
import and.dev.cummins.web.WebService;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResourceTest extends AppTest {

	/**
	 * An empty parentId selects the top-level resources.
	 */
	static ResourceCategoryActivity resources() throws Exception {
		downloaded();
		return open(ResourceCategoryActivity.class,
				new Intent().putExtra("headername", "ONLINE RESOURCES").putExtra("parentId", ""));
	}

	/**
	 * Registers an activity that resolves PDF view intents, so the screen finds a viewer instead
	 * of offering to install one.
	 */
	static void registerPdfViewer() {
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "org.example.pdfviewer";
		viewer.activityInfo.name = "org.example.pdfviewer.ViewerActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType("application/pdf"), viewer);
	}

	static Intent viewerStarted(ResourceCategoryActivity resources) throws Exception {
		// The viewer starts only after a background download, so the test polls for its intent
		// instead of reading it at once.
		waitFor(() -> shadowOf(resources).peekNextStartedActivity() != null);
		Intent view = shadowOf(resources).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		return view;
	}

	/** Job 8: a resource without PDFs says so; one with several lists them, and back returns. */
	@Test
	public void resourcesListTheirPdfs() throws Exception {
		ResourceCategoryActivity resources = resources();
		assertEquals(3, resources.list.getAdapter().getCount());
		// Row 2 has no PDFs and only toasts. Row 0 replaces the list in place with its two PDFs,
		// and back restores the resource list.
		tap(resources.list, 2);
		assertEquals("No PDF file added yet for this category.", ShadowToast.getTextOfLatestToast());
		tap(resources.list, 0);
		assertEquals(2, resources.list.getAdapter().getCount());
		assertEquals("OPERATOR MANUALS", ((TextView) resources.findViewById(R.id.textViewHeader)).getText().toString());
		assertEquals("Parts Catalog", SubCategoryTest.text(row(resources.list, 1)));
		HomeActivityTest.back(resources);
		assertEquals(3, resources.list.getAdapter().getCount());
		assertEquals("ONLINE RESOURCES", ((TextView) resources.findViewById(R.id.textViewHeader)).getText().toString());
	}

	/**
	 * Job 8: a PDF is downloaded, cached and handed to the viewer; opened again from the cache it is
	 * checked with getFileUpdate, which offers a newer version and then its removal.
	 */
	@Test
	public void pdfIsCachedOpenedAndKeptUpToDate() throws Exception {
		registerPdfViewer();
		ResourceCategoryActivity resources = resources();
		tap(resources.list, 1);
		Uri file = viewerStarted(resources).getData();
		// The cached file must match the served PDF byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/service_bulletin.pdf").toPath()),
				Files.readAllBytes(new File(file.getPath()).toPath()));

		// The check goes to the server off the main thread: the screen does not wait while the
		// server holds its answer.
		CountDownLatch held = new CountDownLatch(1);
		CountDownLatch released = new CountDownLatch(1);
		AtomicBoolean waited = new AtomicBoolean();
		// Holds the lock on server so that its answer is held back. waited records whether the
		// five-second hold ran out instead of being released.
		Thread hold = new Thread(() -> {
			synchronized (server) {
				held.countDown();
				try {
					waited.set(!released.await(5, TimeUnit.SECONDS));
				} catch (InterruptedException e) {
				}
			}
		});
		hold.start();
		// The tap happens only once the lock is held, so the check cannot get through first.
		held.await();
		tap(resources.list, 1);
		// The viewer reopens the same cached file while the server is still held, which shows the
		// tap did not wait for the check.
		assertEquals(file, viewerStarted(resources).getData());
		idle();
		released.countDown();
		hold.join();
		assertFalse(waited.get());
		// The loader's private thread t is read by reflection so that the test can wait for the
		// check to finish.
		Field check = PDFLoader.class.getDeclaredField("t");
		check.setAccessible(true);
		finish((Thread) check.get(resources.pdfLoader));
		// With unchanged data the check asks no question.
		assertNull(question());

		// The text after the modify time anchors the edit to the entry just before pdf 44, which
		// the checks below read as pdf 43.
		edit("<pdf_modifytime>2024-03-01 10:00:00</pdf_modifytime></pdffile>\n  <pdffile><pdf_id>44</pdf_id>",
				"<pdf_modifytime>2024-06-01 09:00:00</pdf_modifytime></pdffile>\n  <pdffile><pdf_id>44</pdf_id>");
		tap(resources.list, 1);
		viewerStarted(resources);
		questionSaying(resources.getString(R.string.pdf_updated_confirm_message))
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Yes downloads the newer file, and the viewer opens again.
		viewerStarted(resources);
		CumminsDatabase db = new CumminsDatabase(resources);
		db.open();
		Cursor pdf = db.fetchPDFSettingInfo(43);
		assertTrue(pdf.moveToFirst());
		// Column 6 holds the modify time in epoch milliseconds. Formatted back, it must match the
		// server's new value.
		assertEquals("2024-06-01 09:00:00", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(pdf.getLong(6)));
		pdf.close();
		db.close();

		// Removing the entry makes the next check offer to delete the cached file and its row.
		remove("<pdf_id>43</pdf_id>");
		tap(resources.list, 1);
		viewerStarted(resources);
		questionSaying(resources.getString(R.string.pdf_deleted_confirm_message))
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(file.getPath()).exists());
		db.open();
		assertEquals(0, count(db.fetchPDFSettingInfo(43)));
		db.close();
	}

	/**
	 * Job 8: a download cut off says so and leaves nothing cached; an update answer that cannot be
	 * read is no success.
	 */
	@Test
	public void failedDownloadOrAnswerIsAFailure() throws Exception {
		// Runs a loopback server on a free port. A length of 0 makes the /files/ body chunked, so
		// throwing after a few bytes cuts the body off before its end. The /api/ answer is 200 but
		// its XML is truncated.
		HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		broken.createContext("/files/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("%PDF-1.4".getBytes());
			exchange.getResponseBody().flush();
			throw new IOException("connection lost");
		});
		broken.createContext("/api/", exchange -> {
			byte[] body = "<root><pdffile><pdf_id>43</pdf_id>".getBytes();
			exchange.getResponseHeaders().set("ResponseCode", "200");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		broken.start();
		String base = "http://127.0.0.1:" + broken.getAddress().getPort();
		try {
			// The PDF URL is pointed at this server, replacing the @BASE@ text where the data
			// names the file host.
			edit("@BASE@/files/service_bulletin.pdf", base + "/files/service_bulletin.pdf");
			ResourceCategoryActivity resources = resources();
			tap(resources.list, 1);
			waitFor(() -> ShadowToast.showedToast("Request time out. Please try again..."));
			// The cache name is the URL's hashCode plus .pdf, and no partial file may remain under
			// that name.
			assertFalse(new File(pdfCache(resources), (base + "/files/service_bulletin.pdf").hashCode() + ".pdf").exists());

			System.setProperty("content.server.url", base + "/api/");
			// An answer that cannot be parsed yields an empty string rather than a time.
			assertEquals("", new WebService().getUpdateTimeForPDF("0", "43", "device", resources));
		} finally {
			broken.stop(0);
		}
	}

	/** Job 8: with no PDF viewer on the device the download ends in the offer to install one. */
	@Test
	public void withoutViewerOffersToInstallOne() throws Exception {
		ResourceCategoryActivity resources = resources();
		tap(resources.list, 1);
		// Without a viewer the screen asks to install one, and Yes starts a market link for a PDF
		// reader app.
		questionSaying("Please install an app to view PDF file.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.adobe.reader", shadowOf(resources).getNextStartedActivity().getDataString());
	}
}
